package com.solberix.common.excel.api.reader.exception;

// SKELETON
public class ExcelReaderSheetOutOfLimitException {
}
