package com.solberix.burger.api.bean.info;
//SKELETON
public class MsgInfoBean {
}
