/*
 * Holds one shared Collator for the China locale and hands out collation keys from it.
 */
package com.solberix.utils.comparator.map;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

/**
 * The sort keys of Chinese characters by their pinyin, from the Chinese collation of the JDK.
 */
public final class UnicodeArrayRepertory {

    /**
     * Created eagerly when the class loads, so every caller shares one collator.
     */
    private static final UnicodeArrayRepertory INSTANCE = new UnicodeArrayRepertory();

    private final Collator collator;

    private UnicodeArrayRepertory() {
        collator = Collator.getInstance(Locale.CHINA);
    }

    public static UnicodeArrayRepertory getInstance() {
        return INSTANCE;
    }

    /**
     * @return the pinyin sort key of the text
     */
    public synchronized CollationKey getKey(String text) {
        return collator.getCollationKey(text);
    }
}
