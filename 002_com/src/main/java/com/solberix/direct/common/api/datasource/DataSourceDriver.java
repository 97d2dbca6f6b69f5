/*
 * Fixes the engine driver's adapter type to DriverFoundationAdapter.
 */
package com.solberix.direct.common.api.datasource;

public interface DataSourceDriver extends EngineDataSourceDriver<DriverFoundationAdapter> {
}
