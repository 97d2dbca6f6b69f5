package com.solberix.burger.api.bean.configuration.table.etl.operator.add;
//SKELETON
public abstract class AbstractAddNewColumnValueBean {
}
