/*
 * Treats null, empty and whitespace-only text alike as empty.
 */
package com.pro.chelseaut.utils;

public class StringUtility {
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0;
    }
}
