package com.solberix.burger.api.request.configuration.table.excel;
//SKELETON
public class ExcelAddTableItemRequestBean {
}
