/*
 * Contract shared by the export services: run an export, and get or replace its workbook.
 */
package com.fr.engine.bi.service;

import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

public interface DirectExportService {
    void export() throws Exception;

    SXSSFWorkbook getWorkBook() throws Exception;

    void setWorkBook(SXSSFWorkbook workBook) throws Exception;
}
