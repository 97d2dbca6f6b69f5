package com.solberix.burger.api.bean.configuration.table.parameter;
//SKELETON
public abstract class AbstractParameterBean {
}
