/*
 * Kinds of summary value: maximum, minimum, average or total.
 */
package com.solberix.spider.etl.meta.analysisfunction;

public enum SumType {
    MAX, MIN, AVG, SUM
}
