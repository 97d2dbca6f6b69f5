package com.solberix.burger.api.bean.configuration.relation;
//SKELETON
public class SimpleRelationPathBean {
}
