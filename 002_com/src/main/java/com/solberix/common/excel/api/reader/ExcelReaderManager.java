package com.solberix.common.excel.api.reader;

// SKELETON
public enum ExcelReaderManager {
}
