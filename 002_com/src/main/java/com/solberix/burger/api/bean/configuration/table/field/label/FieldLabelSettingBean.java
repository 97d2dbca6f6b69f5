package com.solberix.burger.api.bean.configuration.table.field.label;
//SKELETON
public class FieldLabelSettingBean {
}
