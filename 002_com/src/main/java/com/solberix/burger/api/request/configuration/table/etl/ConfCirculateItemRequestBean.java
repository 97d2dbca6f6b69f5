package com.solberix.burger.api.request.configuration.table.etl;
//SKELETON
public class ConfCirculateItemRequestBean {
}
