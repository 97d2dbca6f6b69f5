package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type;
//SKELETON
public class ConfTransferBeanItem {
}
