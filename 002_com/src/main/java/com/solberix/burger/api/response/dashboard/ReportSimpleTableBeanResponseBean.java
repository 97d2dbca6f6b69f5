package com.solberix.burger.api.response.dashboard;
//SKELETON
public class ReportSimpleTableBeanResponseBean {
}
