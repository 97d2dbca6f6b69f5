package com.solberix.common.excel.impl.data;

// SKELETON
public abstract class BaseExcelDataHelper {
}
