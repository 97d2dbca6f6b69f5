/*
 * Describes one data source kind as its driver, its table update manager and its driver type.
 */
package com.solberix.spider.common.api.datasource;

import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.update.core.api.datasource.TableUpdateManager;

/**
 * 数据源模型
 */
public interface DataSourceModel {
    DataSourceDriver getDriver();

    TableUpdateManager getUpdater();

    DriverType getType();
}
