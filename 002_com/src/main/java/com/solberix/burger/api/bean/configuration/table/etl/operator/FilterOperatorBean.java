package com.solberix.burger.api.bean.configuration.table.etl.operator;
//SKELETON
public class FilterOperatorBean {
}
