/*
 * Encrypts and decrypts strings with AES in CBC mode and carries the ciphertext as Base64. Because
 * the cipher adds no padding, zeroPad fills the key, the IV and the plaintext with zero bytes up
 * to a multiple of the block size, and decrypt removes them again with trim. Both methods print
 * any failure and return the empty string.
 */
package com.tv.smartiptv.smartiptv.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UrlUtil {

    public static String encrypt(String content, String key) {

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            // 加密密钥
            byte[] keyBytes = zeroPad(key, blockSize);
            // The padded key length picks the AES variant: up to 16 bytes gives AES-128, 17 to 32
            // bytes give AES-256, and longer keys make init throw.
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // 加密向量
            byte[] ivBytes = zeroPad(IVKEY, blockSize);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encryptedBytes = cipher.doFinal(zeroPad(content, blockSize));
            // Base64.DEFAULT inserts line breaks and ends with a newline; trim removes only the
            // whitespace at the ends.
            String result = new String(Base64.encode(encryptedBytes, Base64.DEFAULT));
            return result.trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static String decrypt(String content, String key) {

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            // 加密密钥
            byte[] keyBytes = zeroPad(key, blockSize);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // 加密向量
            byte[] ivBytes = zeroPad(IVKEY, blockSize);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // The input must decode to a whole number of 16-byte blocks; otherwise doFinal throws
            // and the empty string is returned.
            byte[] encryptedBytes = Base64.decode(content, Base64.DEFAULT);

            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            String result = new String(decryptedBytes);
            // trim removes the zero-byte padding because it strips every character at or below a
            // space, so text that starts or ends with whitespace loses that whitespace too.
            return result.trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static byte[] zeroPad(String content, int blockSize) {
        // 构建字节数组
        byte[] plainBytes = content.getBytes();
        int plaintextLength = plainBytes.length;
        if (plaintextLength % blockSize != 0) {
            // Rounds up to the next multiple of the block size, so with 16, 5 bytes become 16 and
            // 20 become 32; an exact multiple, including 0, is left unchanged.
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }

        byte[] padded = new byte[plaintextLength];
        System.arraycopy(plainBytes, 0, padded, 0, plainBytes.length);

        return padded;
    }

    private static final String IVKEY = "35825a60f46ded36";
}
