package com.solberix.burger.api.response.configuration.update;
//SKELETON
public class GlobalNeedUpdateResponseBean {
}
