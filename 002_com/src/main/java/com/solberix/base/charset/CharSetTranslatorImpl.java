/*
 * Re-encodes strings between two fixed charsets by encoding a string to bytes with one charset and
 * decoding those bytes with the other.
 */
package com.solberix.base.charset;

import java.io.UnsupportedEncodingException;

/**
 * 在数据库原编码(oriCharsetName)与新编码(newCharsetName)之间转换文字.
 * translate re-reads the bytes of a value in the original charset as the new charset;
 * reverseTranslate does the opposite. A null value or an empty charset name leaves the value as it is.
 */
public class CharSetTranslatorImpl implements CharSetTranslator {

    private final String oriCharsetName;
    private final String newCharsetName;

    public CharSetTranslatorImpl(String oriCharsetName, String newCharsetName) {
        this.oriCharsetName = oriCharsetName;
        this.newCharsetName = newCharsetName;
    }

    @Override
    public String translate(String value) {
        return convert(value, oriCharsetName, newCharsetName);
    }

    @Override
    public String reverseTranslate(String value) {
        return convert(value, newCharsetName, oriCharsetName);
    }

    private static String convert(String value, String from, String to) {
        // Any missing input means no conversion, so a translator built without charset names
        // behaves like EmptyCharSetTranslator.
        if (value == null || from == null || to == null || from.isEmpty() || to.isEmpty()) {
            return value;
        }
        try {
            // reverseTranslate swaps the two names, so it undoes translate for text that both
            // charsets can represent.
            return new String(value.getBytes(from), to);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name fails only here, at first use, and not in the constructor.
            throw new IllegalArgumentException("unsupported charset: " + e.getMessage(), e);
        }
    }
}
