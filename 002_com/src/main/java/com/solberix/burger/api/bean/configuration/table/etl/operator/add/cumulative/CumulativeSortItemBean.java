package com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative;
//SKELETON
public class CumulativeSortItemBean {
}
