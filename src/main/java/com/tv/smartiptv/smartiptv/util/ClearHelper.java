/*
 * Resets the shared login fields in Constant: clearAccount empties the credentials, while setDemo
 * switches to the demo user and also nulls TOKEN, which clearAccount leaves as it was.
 */
package com.tv.smartiptv.smartiptv.util;

public class ClearHelper {

    public static void clearAccount() {
        Constant.USER_NAME = "";
        Constant.PASSWORD = "";
        Constant.USER_ID = "";
        Constant.EXPIRE_TIME = 0;
    }

    public static void setDemo() {
        Constant.USER_NAME = "demo";
        Constant.PASSWORD = "";
        Constant.USER_ID = "";
        Constant.TOKEN = null;
        Constant.EXPIRE_TIME = 0;
    }
}
