package com.solberix.burger.api.bean.configuration.update.setting;
//SKELETON
public class ExecuteTimeBean {
}
