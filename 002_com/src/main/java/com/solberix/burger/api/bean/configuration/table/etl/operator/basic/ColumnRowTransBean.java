package com.solberix.burger.api.bean.configuration.table.etl.operator.basic;
//SKELETON
public class ColumnRowTransBean {
}
