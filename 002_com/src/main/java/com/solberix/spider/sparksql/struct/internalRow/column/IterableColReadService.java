/*
 * A column cursor that advances with next() and reports its row through getRow().
 */
package com.solberix.spider.sparksql.struct.internalRow.column;

public interface IterableColReadService {

    void next();

    int getRow();
}
