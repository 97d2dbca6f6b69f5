package com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression;
//SKELETON
public class AddExpressionValueBean {
}
