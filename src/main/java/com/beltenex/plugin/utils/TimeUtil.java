/*
 * Formats seconds as zero-padded minutes:seconds, so 125 gives 02:05.
 */
package com.beltenex.plugin.utils;

public class TimeUtil {

    public static String formatTime(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
