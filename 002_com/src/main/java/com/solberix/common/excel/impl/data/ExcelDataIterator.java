package com.solberix.common.excel.impl.data;

// SKELETON
public interface ExcelDataIterator {
}
