/*
 * Creates String comparators that order texts by the shared Chinese collation keys of
 * UnicodeArrayRepertory.
 */
package com.solberix.utils.comparator;

import com.solberix.utils.comparator.map.UnicodeArrayRepertory;

import java.util.Comparator;

/**
 * Makes comparators that order texts by the pinyin of their Chinese characters.
 */
public class PinYinComparatorFactory {

    public Comparator<String> createComparator() {
        UnicodeArrayRepertory repertory = UnicodeArrayRepertory.getInstance();
        // Each comparison builds two collation keys, one at a time under the repertory's lock.
        return (a, b) -> repertory.getKey(a).compareTo(repertory.getKey(b));
    }
}
