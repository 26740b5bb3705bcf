/*
 * Builds a display name for the device from Build.MANUFACTURER and Build.MODEL, upper-casing the
 * first letter of each word.
 */
package com.tv.smartiptv.smartiptv.util;

import android.os.Build;
import android.text.TextUtils;

public class InfoUtil {

    /** Returns the consumer friendly device name */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This check is case-sensitive. With maker abc, model abc box gives Abc Box, while model
        // box 2 gives Abc box 2, because the model is not capitalized in the second branch.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Non-letters such as digits leave the flag set, so 9tv becomes 9Tv; only whitespace
            // sets it again.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }
}
