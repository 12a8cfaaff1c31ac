/*
 * Checks a password against 6 to 18 non-whitespace characters and rejects null before matching.
 */
package com.belrevio.client.utils;

import java.util.regex.Pattern;

/**
 * 输入校验。
 */
public class RegExp {
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,18}$");

    /** 密码：6-18 位非空白字符（字母、数字或符号）。 */
    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
