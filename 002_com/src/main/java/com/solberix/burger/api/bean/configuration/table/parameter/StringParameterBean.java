package com.solberix.burger.api.bean.configuration.table.parameter;
//SKELETON
public class StringParameterBean {
}
