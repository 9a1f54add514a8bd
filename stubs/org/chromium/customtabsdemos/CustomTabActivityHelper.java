// Stand-in for the custom-tabs demo helper (org.chromium.customtabsdemos.CustomTabActivityHelper); a
// working replacement written from the app's callers on androidx.browser: it binds the browser's
// custom-tabs service and opens a custom tab, or hands the URL to a fallback when no browser
// offers custom tabs.
package org.chromium.customtabsdemos;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.util.ArrayList;
import java.util.List;

public class CustomTabActivityHelper {
    private CustomTabsServiceConnection connection;
    private CustomTabsClient client;

    /** Opens the URL some other way (the app starts its WebviewActivity). */
    public interface CustomTabFallback {
        void openUri(Context context, Uri uri);
    }

    /**
     * Launches the custom tab in a browser that offers custom tabs (the default browser first);
     * with none, calls the fallback (if any) with the given context.
     */
    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        String packageName = findCustomTabsPackage(context);
        if (packageName == null) {
            if (fallback != null) fallback.openUri(context, uri);
            return;
        }
        customTabsIntent.intent.setPackage(packageName);
        if (!(context instanceof Activity)) customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        customTabsIntent.launchUrl(context, uri);
    }

    /** Null when no installed browser offers custom tabs. */
    static String findCustomTabsPackage(Context context) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        List<String> browsers = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(view, 0)) {
            browsers.add(info.activityInfo.packageName);
        }
        return CustomTabsClient.getPackageName(context, browsers);
    }

    /** Binds (and warms up) the custom-tabs service; does nothing if bound or if no browser has one. */
    public void bindCustomTabsService(Context context) {
        if (connection != null) return;
        String packageName = findCustomTabsPackage(context);
        if (packageName == null) return;
        CustomTabsServiceConnection newConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient newClient) {
                client = newClient;
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
            }
        };
        if (CustomTabsClient.bindCustomTabsService(context, packageName, newConnection)) {
            connection = newConnection;
        }
    }

    public void unbindCustomTabsService(Context context) {
        if (connection == null) return;
        context.unbindService(connection);
        connection = null;
        client = null;
    }
}
