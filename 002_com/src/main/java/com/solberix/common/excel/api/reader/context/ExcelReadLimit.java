package com.solberix.common.excel.api.reader.context;

// SKELETON
public class ExcelReadLimit {
}
