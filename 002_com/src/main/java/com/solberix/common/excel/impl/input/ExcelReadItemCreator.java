/*
 * Declares the one step that wraps a configured Excel item as a read item the readers can open.
 */
package com.solberix.common.excel.impl.input;

import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;

/**
 * Turns a configured Excel item into something the readers can open.
 */
public interface ExcelReadItemCreator {

    ExcelReadItem createReadItem(ExcelItem excelItem);
}
