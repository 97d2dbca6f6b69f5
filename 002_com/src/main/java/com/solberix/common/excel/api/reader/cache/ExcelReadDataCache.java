package com.solberix.common.excel.api.reader.cache;

// SKELETON
public interface ExcelReadDataCache {
}
