/*
 * Defines the source of Excel data that yields field definitions together with a data model of
 * rows.
 */
package com.solberix.common.excel.api.datamodel;

import com.solberix.common.exception.FineEngineException;

/**
 * Reads Excel data into fields plus a data model.
 */
public interface ExcelDataModelExecutor {

    ExcelFieldData getExcelFieldData() throws FineEngineException;
}
