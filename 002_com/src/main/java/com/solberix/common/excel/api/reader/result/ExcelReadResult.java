package com.solberix.common.excel.api.reader.result;

// SKELETON
public class ExcelReadResult {
}
