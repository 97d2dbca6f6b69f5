package com.solberix.burger.api.bean.configuration.migration;
//SKELETON
public class PackageMigrationBean {
}
