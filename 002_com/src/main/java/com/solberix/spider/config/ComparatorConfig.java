/*
 * Builds the dictionary string comparator afresh on each call from the current pinyin setting, so
 * a changed setting affects the next comparator asked for.
 */
package com.solberix.spider.config;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.utils.comparator.PinYinComparatorFactory;

import java.util.Comparator;

/**
 * The order of text values in the engine's dictionaries: by pinyin when the setting asks for it,
 * else the natural order. Nulls come first.
 */
public enum ComparatorConfig {
    INSTANCE;

    public Comparator<String> getComparator() {
        Comparator<String> comparator = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.USE_PIN_YIN_SORT)
                ? new PinYinComparatorFactory().createComparator()
                : Comparator.<String>naturalOrder();
        // nullsFirst wraps either choice, so a null compares before every string instead of
        // reaching naturalOrder, which would throw on it.
        return Comparator.nullsFirst(comparator);
    }
}
