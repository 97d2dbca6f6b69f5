/*
 * Shared name ordering and matching for search results. One collator-based comparator puts nulls
 * first, a helper sorts copies of lists by a name function, and keyword matching is passed to a
 * base utility.
 */
package com.solberix.common.api.helper;

import com.solberix.base.utils.KeyWordFindUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Sorting and matching of the names users search for.
 */
public class SearchNameSortUtils {

    private static final Comparator<String> CONFIG_NAME_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            if (o1 == null || o2 == null) {
                // Null sorts before any name, and two nulls compare as equal.
                return o1 == null ? (o2 == null ? 0 : -1) : 1;
            }
            // Chinese names are ordered by their pinyin, the way the collator of the language does.
            return Collator.getInstance(Locale.CHINA).compare(o1, o2);
        }
    };

    private SearchNameSortUtils() {
    }

    public static Comparator<String> getConfigNameComparator() {
        return CONFIG_NAME_COMPARATOR;
    }

    /**
     * A new list sorted by the names the function gives.
     */
    public static <T> List<T> getSortedResult(List<T> items, Function<T, String> nameOf) {
        // Sorts a copy, so the caller's list keeps its order; a null list gives an empty list.
        List<T> sorted = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        sorted.sort((a, b) -> CONFIG_NAME_COMPARATOR.compare(nameOf.apply(a), nameOf.apply(b)));
        return sorted;
    }

    /**
     * The name contains the key word, directly or by the first letters of its pinyin.
     */
    public static boolean isMatch(String keyword, String name) {
        // The utility takes its arguments in the other order: the name first, then the keyword.
        return KeyWordFindUtils.isExist(name, keyword);
    }
}
