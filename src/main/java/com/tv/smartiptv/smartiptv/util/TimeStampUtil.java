/*
 * Returns the current Unix time in whole seconds as an int and logs it; the clock is read twice,
 * so the two values can differ.
 */
package com.tv.smartiptv.smartiptv.util;

import android.util.Log;

public class TimeStampUtil {


    public static int getTimeStamp() {
        Log.i("TimeStampCurrent", "" + (int)(System.currentTimeMillis() / 1000));
        return (int)(System.currentTimeMillis() / 1000);
    }
}
