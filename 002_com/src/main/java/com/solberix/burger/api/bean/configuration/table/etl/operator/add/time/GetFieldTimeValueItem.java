package com.solberix.burger.api.bean.configuration.table.etl.operator.add.time;
//SKELETON
public class GetFieldTimeValueItem {
}
