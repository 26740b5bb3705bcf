/*
 * Recomputes the four derived text sizes in Constant from the current BASE_TEXT_SIZE; with 32 they
 * become 36, 35, 40 and 22.
 */
package com.tv.smartiptv.smartiptv.util;

public class InitTextSize {

    public static void init() {
        Constant.TITLE_TEXT_SIZE = Constant.BASE_TEXT_SIZE + Constant.BASE_TEXT_SIZE / 8;
        Constant.SUBTITLE_TEXT_SIZE = Constant.BASE_TEXT_SIZE + Constant.BASE_TEXT_SIZE / 10;
        Constant.ITEM_TEXT_SIZE_LARGE = Constant.BASE_TEXT_SIZE * 5 / 4;
        Constant.ITEM_TEXT_SIZE_SMALL = Constant.BASE_TEXT_SIZE * 7 / 10;
    }
}
