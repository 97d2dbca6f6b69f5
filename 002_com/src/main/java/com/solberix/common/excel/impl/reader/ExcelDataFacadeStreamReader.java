package com.solberix.common.excel.impl.reader;

// SKELETON
public class ExcelDataFacadeStreamReader {
}
