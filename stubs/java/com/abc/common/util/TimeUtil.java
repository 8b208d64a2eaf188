/** Stand-in for the private common library (com.abc.common): time formatting. */
package com.abc.common.util;

import java.util.Locale;

public class TimeUtil {

    /** "mm:ss" under one hour, otherwise "HH:mm:ss" (hours not wrapped at 24), e.g. 3723000 -> "01:02:03". */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
