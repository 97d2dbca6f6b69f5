package com.solberix.common.api.datasource;

/**
 * @Engine 引擎内部非表的取数行为
 */
public interface DataSourceDriver extends EngineDataSourceDriver<DriverFoundationAdapter> {
}
