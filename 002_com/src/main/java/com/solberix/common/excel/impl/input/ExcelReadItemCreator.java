package com.solberix.common.excel.impl.input;

// SKELETON
public class ExcelReadItemCreator {
}
