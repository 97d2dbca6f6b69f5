package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate;
//SKELETON
public class FloorItem {
}
