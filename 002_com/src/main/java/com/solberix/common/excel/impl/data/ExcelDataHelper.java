/*
 * Generic read contract for one item; its type parameter decides whether callers get all sheets at
 * once, as ExcelData, or row access, as ExcelDataIterator.
 */
package com.solberix.common.excel.impl.data;

import com.solberix.common.exception.FineEngineException;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;

/**
 * Reads one Excel item; a negative limit reads all rows.
 */
public interface ExcelDataHelper<T> {

    T getData(ExcelItem excelItem, int limit) throws FineEngineException;
}
