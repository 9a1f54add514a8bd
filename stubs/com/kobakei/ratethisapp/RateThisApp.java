// Stand-in for the RateThisApp library (com.kobakei.ratethisapp.RateThisApp); a working replacement
// written from the app's callers: a dialog asking to rate the app, whose positive button opens the
// app's store page.
package com.kobakei.ratethisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class RateThisApp {
    private RateThisApp() {}

    /** Positive opens market://details?id=<package> (the web store page if no store app); neutral and negative dismiss. */
    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it?")
                .setPositiveButton("Rate now", (dialog, which) -> openStorePage(context))
                .setNeutralButton("Later", (dialog, which) -> dialog.dismiss())
                .setNegativeButton("No, thanks", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            start(context, Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException noStore) {
            try {
                start(context, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            } catch (ActivityNotFoundException ignored) {
                // No store and no browser: nothing to open.
            }
        }
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
