/*
 * Contract for a summary read by tree column and position, plus a flush step.
 */
package com.solberix.spider.impl.tree.model.array;

public interface Summary {
    double getSummary(int col, int pos);

    void flush();
}
