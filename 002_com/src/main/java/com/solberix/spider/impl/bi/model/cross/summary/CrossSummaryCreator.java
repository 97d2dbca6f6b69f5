/*
 * Builds the array of summaries for a given CrossInfo.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

public interface CrossSummaryCreator {

    CrossSummary[] create(CrossInfo crossInfo);
}
