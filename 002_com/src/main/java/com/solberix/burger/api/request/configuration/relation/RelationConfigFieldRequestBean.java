package com.solberix.burger.api.request.configuration.relation;
//SKELETON
public class RelationConfigFieldRequestBean {
}
