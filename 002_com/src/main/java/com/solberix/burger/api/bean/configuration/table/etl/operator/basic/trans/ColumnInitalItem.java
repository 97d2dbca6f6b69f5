package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans;
//SKELETON
public class ColumnInitalItem {
}
