package com.solberix.burger.api.request.configuration.table.field;
//SKELETON
public class FieldNameRequestBean {
}
