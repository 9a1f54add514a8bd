/*
 * Turns an integer rating score into one of five tiers and looks up that tier's color, label
 * string or bar drawable in parallel resource arrays. Every lookup first passes the score through
 * getRatingIndex, so all three agree on the tier for the same score.
 */
package de.miletix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Helper class to get colors and texts for the chip rating of products and hardware items
 *
 */
public class RatingResourceHelper {


    /**
     * Inclusive lower bounds for each tier, checked from the highest down. Any score below 45
     * falls into the worst tier.
     */
    private static final int RATING_VERYGOOD = 90;
    private static final int RATING_GOOD = 75;
    private static final int RATING_ADEQUATE = 60;
    private static final int RATING_BAD = 45;

    /**
     * Positions in the resource arrays below, with the worst tier at 0.
     */
    private static final int INDEX_RATING_VERYGOOD = 4;
    private static final int INDEX_RATING_GOOD = 3;
    private static final int INDEX_RATING_ADEQUATE = 2;
    private static final int INDEX_RATING_BAD = 1;
    private static final int INDEX_RATING_VERYBAD = 0;

    /**
     * All three arrays run from worst to best with five entries, matching the indexes from
     * getRatingIndex; their order and length must stay in step.
     */
    private static final int[] RATING_COLORS =
            {R.color.color_rating_verybad, R.color.color_rating_bad,
                    R.color.color_rating_adequate, R.color.color_rating_good,
                    R.color.color_rating_verygood};

    private static final int[] RATING_STRINGS =
            {R.string.string_rating_verybad, R.string.string_rating_bad,
                    R.string.string_rating_adequate, R.string.string_rating_good,
                    R.string.string_rating_verygood};

    private static final int[] RATING_BAR_DRAWABLES =
            {R.drawable.bar_rating_verybad, R.drawable.bar_rating_bad,
                    R.drawable.bar_rating_adequate, R.drawable.bar_rating_good,
                    R.drawable.bar_rating_verygood};

    public static int getColor(Context context, int rating) {
        int index = getRatingIndex(rating);
        return ContextCompat.getColor(context, RATING_COLORS[index]);
    }

    /**
     * Gets its resource id from getDrawableResourceId, so it always matches the id callers can
     * read directly.
     */
    public static Drawable getProgressBarDrawable(Context context, int rating) {
        return ContextCompat.getDrawable(context, getDrawableResourceId(rating));
    }

    public static int getDrawableResourceId(int rating) {
        int index = getRatingIndex(rating);
        return RATING_BAR_DRAWABLES[index];
    }

    public static String getText(Context context, int rating) {
        int index = getRatingIndex(rating);
        return context.getResources().getString(RATING_STRINGS[index]);
    }

    /**
     * Any int maps to 0 through 4, including negative values or values above 100, so the array
     * reads stay in range. For example, 75 fails the 90 test, meets the 75 test and returns 3, the
     * good tier. 44 fails all four tests and returns 0.
     */
    private static int getRatingIndex(int rating) {
        if (rating >= RATING_VERYGOOD) {
            return INDEX_RATING_VERYGOOD;
        } else if (rating >= RATING_GOOD) {
            return INDEX_RATING_GOOD;
        } else if (rating >= RATING_ADEQUATE) {
            return INDEX_RATING_ADEQUATE;
        } else if (rating >= RATING_BAD) {
            return INDEX_RATING_BAD;
        } else {
            return INDEX_RATING_VERYBAD;
        }
    }
}
