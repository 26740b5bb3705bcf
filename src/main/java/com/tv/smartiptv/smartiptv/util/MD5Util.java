/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or the empty string if MD5 is
 * unavailable.
 */
package com.tv.smartiptv.smartiptv.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * generate md5 for token
 *
 */
public class MD5Util {

    public final static String md5(String s) {

        try {

            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();

            StringBuilder digest = new StringBuilder();
            for (byte b : md){
                // Masking with 0xff stops negative bytes from sign-extending, and each byte is
                // padded to two digits, so 0x0a gives 0a and the result is always 32 characters.
                String tmp = Integer.toHexString(b&0xff);
                while (tmp.length() <2)
                    tmp = "0"+tmp;

                digest.append(tmp);
            }
            return digest.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return "";
    }
}
