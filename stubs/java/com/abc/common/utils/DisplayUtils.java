/** Stand-in for the private common library (com.abc.common): display unit conversion. */
package com.abc.common.utils;

import android.content.Context;

public class DisplayUtils {

    /** Rounded to the nearest pixel, e.g. 48dp at density 2.0 -> 96. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
