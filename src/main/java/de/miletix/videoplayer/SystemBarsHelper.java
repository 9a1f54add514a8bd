/*
 * Builds system-UI flag sets by API level and applies them to a view, using the window's
 * FLAG_FULLSCREEN attribute on older releases; the display-size helpers are static. The last flag
 * set applied is kept in mFlags for isSystemUIVisible. Delayed show and hide run through one
 * Handler and two runnables that use the activity stored by the latest scheduling call, and each
 * new schedule replaces a pending one of the same kind.
 */
package de.miletix.videoplayer;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows and hides the system bars, optionally with a delay.
 */
public class SystemBarsHelper {

    private Handler mHandler = new Handler();

    /**
     * Overwritten by each scheduling call; a pending runnable acts on whichever activity was
     * stored last.
     */
    private Activity activity;

    /**
     * Last flags passed to a view; 0 until the first call.
     */
    private int mFlags;

    public static int getDisplayWidth(Display display) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            return size.x;
        } else {
            return display.getWidth(); // Deprecated
        }

    }

    public static int getDisplayHeight(Display display) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            return size.y;

        } else {
            return display.getHeight(); // Deprecated
        }
    }

    /**
     * The window attributes are changed by setting or clearing FLAG_FULLSCREEN, and setAttributes
     * writes them back so the change takes effect.
     */
    public void setStatusBarVisibility(Activity activity, boolean visible) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (visible) {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        activity.getWindow().setAttributes(attrs);
        return;
    }

    public void setSystemUIVisibility(View view, boolean visible) {
        int flags;
        Log.i("CHIPVID", "setSystemUIVisibility: " + visible);

        if (visible) {
            flags = getNonFullScreenFlags();
        } else {
            flags = getFullScreenFlags();
        }

        mFlags = flags;
        view.setSystemUiVisibility(mFlags);
    }


    /**
     * True when none of the full-screen bits are in the last applied flags, so before any call it
     * reports visible.
     */
    public boolean isSystemUIVisible() {
        int visibility = (mFlags & getFullScreenFlags());

        return visibility == 0;
    }

    /**
     * Below Ice Cream Sandwich only low-profile mode is available; from there on navigation is
     * hidden, and Jelly Bean adds hiding the status bar.
     */
    public static int getFullScreenFlags() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        return flags;
    }

    /**
     * View.STATUS_BAR_VISIBLE is 0, so the result is 0 on every level and applying it clears all
     * system UI flags.
     */
    public static int getNonFullScreenFlags() {
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            flags |= View.STATUS_BAR_VISIBLE;
        }

        return flags;
    }

    ///////////////// system bars //////////////////////

    public void showSystemBarsWithDelay(Activity act, long intervall) {
        this.activity = act;
        // Removing first keeps only one pending show, restarting the delay.
        mHandler.removeCallbacks(mBarsShower);
        mHandler.postDelayed(mBarsShower, intervall);
    }

    public void hideSystemBarsWithDelay(Activity act, long intervall) {
        Log.i("CPD", "###################hideSystemBarsWithDelay: " + intervall);

        this.activity = act;
        mHandler.removeCallbacks(mBarsHider);
        mHandler.postDelayed(mBarsHider, intervall);
    }

    public void cancelSystemBarsSchedules() {
        mHandler.removeCallbacks(mBarsShower);
        mHandler.removeCallbacks(mBarsHider);

    }

    Runnable mBarsHider = new Runnable() {

        public void run() {
            setSystemBarsVisible(activity, false);
        }
    };

    Runnable mBarsShower = new Runnable() {

        public void run() {
            setSystemBarsVisible(activity, true);
        }
    };

    /**
     * From Honeycomb on, the flags go on the decor view; older releases fall back to the window
     * full-screen flag.
     */
    public void setSystemBarsVisible(Activity activity, boolean visible) {
        Log.i("CPD", "setSystemBarsVisible visible: " + visible);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setSystemUIVisibility(activity.getWindow().getDecorView(), visible);

        } else {
            setStatusBarVisibility(activity, visible);
        }
    }

}
