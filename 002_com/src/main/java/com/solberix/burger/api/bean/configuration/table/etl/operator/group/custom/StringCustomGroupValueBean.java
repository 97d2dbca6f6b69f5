package com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom;
//SKELETON
public class StringCustomGroupValueBean {
}
