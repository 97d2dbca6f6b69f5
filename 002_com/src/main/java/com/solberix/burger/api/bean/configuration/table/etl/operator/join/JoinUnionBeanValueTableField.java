package com.solberix.burger.api.bean.configuration.table.etl.operator.join;
//SKELETON
public class JoinUnionBeanValueTableField {
}
