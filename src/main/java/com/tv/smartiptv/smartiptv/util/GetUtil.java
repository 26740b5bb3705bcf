/*
 * Resolves a color resource id to its color value through ContextCompat.
 */
package com.tv.smartiptv.smartiptv.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public class GetUtil {

    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }
}
