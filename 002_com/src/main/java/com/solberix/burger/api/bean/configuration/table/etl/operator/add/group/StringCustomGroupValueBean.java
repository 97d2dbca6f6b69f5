package com.solberix.burger.api.bean.configuration.table.etl.operator.add.group;
//SKELETON
public class StringCustomGroupValueBean {
}
