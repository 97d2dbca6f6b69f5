// Stand-in for the host platform: conversion helpers.
package com.fr.general;

import java.math.BigDecimal;

public class GeneralUtils {

    /**
     * The object as a string; "" for null.
     */
    public static String objectToString(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * The object as a number; 0 where it is none.
     */
    public static Number objectToNumber(Object o) {
        return objectToNumber(o, false);
    }

    public static Number objectToNumberReturnNull(Object o) {
        return objectToNumber(o, true);
    }

    /**
     * The object as a number (numbers as they are, booleans as 1/0, strings parsed); where it is
     * none, null if returnNull, else 0.
     */
    public static Number objectToNumber(Object o, boolean returnNull) {
        if (o instanceof Number) {
            return (Number) o;
        }
        if (o instanceof Boolean) {
            return ((Boolean) o) ? 1 : 0;
        }
        Number n = o == null ? null : string2Number(o.toString().trim());
        if (n == null && !returnNull) {
            return 0;
        }
        return n;
    }

    /**
     * The string as an Integer, Long or Double (BigDecimal when out of range); null if it is no
     * number.
     */
    public static Number string2Number(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        if (t.length() == 0) {
            return null;
        }
        try {
            return Integer.valueOf(t);
        } catch (NumberFormatException ignore) {
        }
        try {
            return Long.valueOf(t);
        } catch (NumberFormatException ignore) {
        }
        try {
            double d = Double.parseDouble(t);
            if (Double.isInfinite(d)) {
                return new BigDecimal(t);
            }
            return d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Class<?> classForName(String name) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = GeneralUtils.class.getClassLoader();
        }
        return Class.forName(name, true, loader);
    }
}
