/*
 * Wraps one private SharedPreferences file with typed get and put helpers, and names the keys the
 * app stores in it. Every call opens the file again by its name. Writes use apply(), so a later
 * read in the same process sees the new value at once while the disk write happens in the
 * background. getUID and getInstallTime supply the defaults: an empty string and 0 when nothing
 * has been stored yet.
 */
package com.tv.smartiptv.smartiptv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences
 */
public class SharedUtil {

    /**
     * Renaming this file makes every setting saved under the old name unreachable.
     */
    private static final String FILE_NAME = "smart_tv";

    /**
     * These constants are the literal keys on disk, so changing one loses the value stored under
     * it. Readers and writers must pass the same constant.
     */
    public static final String USER_CODE = "USER_CODE";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String WIFI_ALERT = "WIFI_ALERT";
    public static final String INSTALL_TIME = "INSTALL_TIME";
    public static final String SYSTEM_UID = "SYSTEM_UID";
    public static final String ISSUE_EMAIL = "ISSUE_EMAIL";
    public static final String EXPIRE = "EXPIRE";

    /**
     * Looked up on every call, so no preferences instance is held between calls.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * An empty string means no UID has been stored yet.
     */
    public static String getUID(Context context) {
        return getString(context, SYSTEM_UID, "");
    }

    /**
     * 0 means no install time has been stored yet.
     */
    public static int getInstallTime(Context context) {
        return getInt(context, INSTALL_TIME, 0);
    }
}
