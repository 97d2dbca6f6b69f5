/*
 * Contract for building a workbook step by step: append rows, sheets and merged regions, then call
 * getOutPutStream to write it out. getWorkBook exposes the underlying streaming workbook.
 */
package com.solberix.dashboard.excel.executor;

import com.solberix.dashboard.excel.TableRangeAddress;
import com.solberix.dashboard.excel.bean.ExcelCellBean;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.io.OutputStream;
import java.util.List;

public interface ExcelWriterExecutor {
    void appendData(List<ExcelCellBean> cellBeanList);

    void appendSheet(String sheetName);

    void appendAddress(List<TableRangeAddress> tableRangeAddressList);

    OutputStream getOutPutStream();

    SXSSFWorkbook getWorkBook();
}
