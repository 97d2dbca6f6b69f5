package com.solberix.burger.api.bean.configuration.table.etl.operator;
//SKELETON
public interface OperatorBean {
}
