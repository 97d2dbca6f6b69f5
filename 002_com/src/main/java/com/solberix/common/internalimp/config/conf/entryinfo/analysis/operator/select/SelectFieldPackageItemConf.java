package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select;

// SKELETON
public class SelectFieldPackageItemConf {
}
