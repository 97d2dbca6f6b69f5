package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field;
//SKELETON
public class ConfSelectBeanItem {
}
