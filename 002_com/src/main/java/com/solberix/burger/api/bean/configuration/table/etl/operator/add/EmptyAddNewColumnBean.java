package com.solberix.burger.api.bean.configuration.table.etl.operator.add;
//SKELETON
public class EmptyAddNewColumnBean {
}
