package com.solberix.burger.api.request.configuration.update;
//SKELETON
public class UpdateTriggerRequestBean {
}
