package com.tv.smartiptv.smartiptv.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels
 */
public class DpiUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
