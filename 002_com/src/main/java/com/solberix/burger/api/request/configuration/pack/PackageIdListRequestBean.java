package com.solberix.burger.api.request.configuration.pack;
//SKELETON
public class PackageIdListRequestBean {
}
