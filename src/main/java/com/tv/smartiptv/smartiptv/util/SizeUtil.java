package com.tv.smartiptv.smartiptv.util;

/**
 * Scales a size relative to the screen size
 *
 *
 */

public class SizeUtil {

    public static double getSize(int size, int unit, int screenSize) {

        double d = Double.parseDouble("" + size) / Double.parseDouble("" + screenSize) / 87 * 100;

        return d;
    }
}
