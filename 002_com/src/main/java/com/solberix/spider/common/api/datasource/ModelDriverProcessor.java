/*
 * Plugin point that returns the data source models a vendor supplies, registered under XML_TAG.
 */
package com.solberix.spider.common.api.datasource;

import com.fr.stable.fun.mark.Immutable;

import java.util.List;

/**
 * 插件接口，用于获取所有的DriverModel，即每个数据源厂商提供的
 */
public interface ModelDriverProcessor extends Immutable {
    String XML_TAG = "ModelDriverProcessor";

    List<DataSourceModel> getDriverModels();
}
