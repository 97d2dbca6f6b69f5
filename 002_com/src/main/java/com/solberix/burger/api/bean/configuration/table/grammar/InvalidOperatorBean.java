package com.solberix.burger.api.bean.configuration.table.grammar;
//SKELETON
public class InvalidOperatorBean {
}
