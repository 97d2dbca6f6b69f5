package com.solberix.common.excel.api.datamodel;

// SKELETON
public class ExcelFieldData {
}
