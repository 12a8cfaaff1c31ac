/*
 * Hashes strings with MD5 through MessageDigest and hex-encodes the digest one byte at a time.
 */
package com.belrevio.client.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具。
 */
public class MD5Utils {

    /** 返回字符串 UTF-8 字节的 32 位小写十六进制 MD5。 */
    public static String MD532(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte into 0..255 so it prints as two digits,
                // e.g. byte -1 becomes 255 and then ff; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
