/*
 * Static string helpers for the engine package, called on the class itself; hasDigit is the only
 * method with logic of its own.
 */
package com.fr.engine.utils;

/**
 * Every method except hasDigit forwards unchanged to com.solberix.utils.StringUtils.
 */
public final class StringUtils {

    public static String join(String split, String ... characters) {
        return com.solberix.utils.StringUtils.join(split, characters);
    }

    public static String toUTF_8(byte[] bytes) {
        return com.solberix.utils.StringUtils.toUTF_8(bytes);
    }

    public static byte[] toBytes(String sourceStr) {
        return com.solberix.utils.StringUtils.toBytes(sourceStr);
    }


    public static boolean isEmpty(String string) {
        return com.solberix.utils.StringUtils.isEmpty(string);
    }

    public static boolean isNotEmpty(String string) {
        return com.solberix.utils.StringUtils.isNotEmpty(string);
    }

    public static String trimSQL(String sql) {
        return com.solberix.utils.StringUtils.trimSQL(sql);
    }


    public static boolean isChineseCharacter(char c) {
        return com.solberix.utils.StringUtils.isChineseCharacter(c);
    }

    public static int length(String str) {
        return com.solberix.utils.StringUtils.length(str);
    }

    public static boolean contains(String str1, String str2) {
        return com.solberix.utils.StringUtils.contains(str1, str2);
    }

    /**
     * Scans from left to right and returns at the first character that Character.isDigit accepts,
     * so "ab3" returns true at index 2. Unicode digits outside ASCII count too.
     */
    public static  boolean hasDigit(String str){
        // A null input is treated as having no digit instead of throwing.
        if (str == null){
            return false;
        }

        for(int i=0; i < str.length(); i++){
            if (Character.isDigit(str.charAt(i))) {
                return true;
            }
        }
        // Reached only when the loop finds no digit, which includes the empty string, where the
        // loop never runs.
        return false;
    }

    public static boolean isNotBlank(String string) {
        return com.solberix.utils.StringUtils.isNotBlank(string);
    }

    public static boolean isBlank(String string) {
        return com.solberix.utils.StringUtils.isBlank(string);
    }
}
