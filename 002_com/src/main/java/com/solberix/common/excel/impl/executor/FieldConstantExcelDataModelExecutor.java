package com.solberix.common.excel.impl.executor;

// SKELETON
public class FieldConstantExcelDataModelExecutor {
}
