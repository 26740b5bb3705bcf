/*
 * Stores in Constant.TOKEN the MD5 hex of the user name followed by the password.
 */
package com.tv.smartiptv.smartiptv.util;

public class TokenUtil {

    public static void setToken(String userName, String password) {
        Constant.TOKEN = MD5Util.md5(userName + password);
    }
}
