/*
 * Hashes a string with SHA-1 and returns the 20-byte digest as 40 lowercase hex characters.
 */
package com.tv.smartiptv.smartiptv.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * generate sha1 for signature
 */
public class SHA1Util {

    public static String encode(String s) {
        try {
            byte[] md = MessageDigest.getInstance("SHA-1").digest(s.getBytes());
            StringBuilder digest = new StringBuilder();
            for (byte b : md) {
                // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 prints as
                // ff, always as two digits.
                digest.append(String.format("%02x", b & 0xff));
            }
            return digest.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-1 is unavailable, in which case callers get an empty string.
        return "";
    }
}
