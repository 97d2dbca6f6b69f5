package com.solberix.burger.api.bean.configuration.table.limit;
//SKELETON
public class ConfLimitBean {
}
