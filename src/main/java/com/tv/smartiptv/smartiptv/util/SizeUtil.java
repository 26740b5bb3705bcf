package com.tv.smartiptv.smartiptv.util;

/**
 * Estimates the screen diagonal in inches from its width, as on a 16:9 screen, whose width is about 87% of
 * its diagonal
 *
 *
 */

public class SizeUtil {

    public static double getSize(int widthPixels, int heightPixels, int densityDpi) {

        return (double) widthPixels / densityDpi / 87 * 100;
    }
}
