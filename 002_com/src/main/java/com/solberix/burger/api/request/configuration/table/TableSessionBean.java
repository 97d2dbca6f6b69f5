package com.solberix.burger.api.request.configuration.table;
//SKELETON
public class TableSessionBean {
}
