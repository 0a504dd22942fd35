/*
 * Treats null, empty and the literal text "null" all as missing.
 */
package com.dz.everyone.helper;

/**
 * 字符串判断
 */
public class StringHelper {

    public static boolean notEmptyAndNull(String string) {
        return string != null && !string.isEmpty() && !"null".equals(string);
    }
}
