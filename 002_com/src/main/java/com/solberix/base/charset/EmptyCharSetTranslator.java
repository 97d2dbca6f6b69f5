/*
 * Identity translator: both directions return the value unchanged, null included, for sources that
 * need no re-encoding.
 */
package com.solberix.base.charset;

/**
 * 不做转换
 */
public class EmptyCharSetTranslator implements CharSetTranslator {

    @Override
    public String translate(String value) {
        return value;
    }

    @Override
    public String reverseTranslate(String value) {
        return value;
    }
}
