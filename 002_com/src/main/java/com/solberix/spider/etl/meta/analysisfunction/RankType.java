/*
 * Rank direction: ascending or descending.
 */
package com.solberix.spider.etl.meta.analysisfunction;

public enum RankType {
    ASC, DESC;
}
