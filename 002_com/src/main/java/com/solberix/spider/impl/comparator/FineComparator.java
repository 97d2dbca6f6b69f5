/*
 * Base class for CustomComparator; declares nothing beyond Comparator.
 */
package com.solberix.spider.impl.comparator;

import java.util.Comparator;

public abstract class FineComparator<T> implements Comparator<T> {
}
