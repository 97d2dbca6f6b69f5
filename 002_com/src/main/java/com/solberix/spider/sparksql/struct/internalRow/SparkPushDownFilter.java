/*
 * Predicate on a row position; RowFilterIterator keeps a row only when all of these accept it.
 */
package com.solberix.spider.sparksql.struct.internalRow;

public interface SparkPushDownFilter {
    boolean match(int row);
}
