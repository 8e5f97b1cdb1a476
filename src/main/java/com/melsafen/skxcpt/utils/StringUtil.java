/*
 * Tells whether a string is non-null, non-empty and made only of ASCII digits.
 */
package com.melsafen.skxcpt.utils;

public class StringUtil {

    /**
     * 是否全部由数字组成
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
