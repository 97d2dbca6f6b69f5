package com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff;
//SKELETON
public class TimeDiffValueItem {
}
