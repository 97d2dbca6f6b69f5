/*
 * Contract for marking rows deleted, counting deletions and closing without checked exceptions.
 */
package com.solberix.spider.db.mark.output;

public interface MarkOutputStream extends AutoCloseable {
    void next();
    void deleteMark();
    @Override
    void close();
    String getMarkName();

    int countTotalDeleted();
}
