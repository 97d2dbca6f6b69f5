/*
 * Declares one operation that maps an input value to a result.
 */
package com.solberix.spider.impl.utils;

public interface Compressor<DATA, RESULT extends Object> {
    RESULT compress(DATA data);
}
