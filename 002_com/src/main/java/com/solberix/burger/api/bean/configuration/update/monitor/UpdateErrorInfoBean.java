package com.solberix.burger.api.bean.configuration.update.monitor;
//SKELETON
public class UpdateErrorInfoBean {
}
