package com.solberix.burger.api.bean.configuration.table.etl.operator.group;
//SKELETON
public class DimensionGroupValueBean {
}
