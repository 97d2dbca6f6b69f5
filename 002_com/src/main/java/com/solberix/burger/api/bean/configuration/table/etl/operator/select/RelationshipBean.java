package com.solberix.burger.api.bean.configuration.table.etl.operator.select;
//SKELETON
public class RelationshipBean {
}
