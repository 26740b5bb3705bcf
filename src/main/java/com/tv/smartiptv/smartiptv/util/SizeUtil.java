package com.tv.smartiptv.smartiptv.util;

/**
 * Scales a size relative to the screen size
 *
 *
 */

public class SizeUtil {

    public static double getSize(int size, int unit, int screenSize) {

        return (double) size / screenSize / 87 * 100;
    }
}
