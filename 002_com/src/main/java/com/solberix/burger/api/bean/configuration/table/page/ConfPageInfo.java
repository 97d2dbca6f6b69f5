package com.solberix.burger.api.bean.configuration.table.page;
//SKELETON
public class ConfPageInfo {
}
