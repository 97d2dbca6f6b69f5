package com.solberix.spider.algorithm.function.summary;

/**
 * A column holding partial summaries, one per row, read back in the reduce stage.
 */
public interface SummaryValueReadable {

    <T extends SummaryValue> T getSummaryValue(int row);
}
