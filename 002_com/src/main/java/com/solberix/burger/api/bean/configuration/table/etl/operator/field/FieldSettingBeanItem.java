package com.solberix.burger.api.bean.configuration.table.etl.operator.field;
//SKELETON
public class FieldSettingBeanItem {
}
