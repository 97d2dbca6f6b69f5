/*
 * Gives one value per cross cell; flush drops any cached results.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

public interface CrossSummary {

    double getSummary(int xColumn, int xPos, int yColumn, int yPos);


    void flush();
}
