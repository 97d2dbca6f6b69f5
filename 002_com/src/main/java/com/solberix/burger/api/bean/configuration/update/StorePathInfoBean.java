package com.solberix.burger.api.bean.configuration.update;
//SKELETON
public class StorePathInfoBean {
}
