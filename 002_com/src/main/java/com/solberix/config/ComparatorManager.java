/*
 * Keeps one registered PinYinComparatorFactory in a volatile field and builds a String comparator
 * from it, which tolerates null, on each request.
 */
package com.solberix.config;

import com.solberix.utils.comparator.PinYinComparatorFactory;

import java.util.Comparator;

/**
 * Holds the comparator factory that orders text values; without one, texts are in natural order.
 */
public final class ComparatorManager {

    private static volatile PinYinComparatorFactory factory;

    private ComparatorManager() {
    }

    public static void registerComparatorFactory(PinYinComparatorFactory comparatorFactory) {
        factory = comparatorFactory;
    }

    /**
     * @return the comparator of text values; null sorts first
     */
    public static Comparator<String> getComparator() {
        PinYinComparatorFactory current = factory;
        // The field is read once into current, so a concurrent registration cannot swap factories
        // between the null check and the call. Each call builds a fresh comparator.
        Comparator<String> comparator = current == null ? Comparator.<String>naturalOrder() : current.createComparator();
        return Comparator.nullsFirst(comparator);
    }
}
