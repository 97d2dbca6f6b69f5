package com.solberix.burger.api.response.configuration.table;
//SKELETON
public class SimpleTableNameResponseBean {
}
