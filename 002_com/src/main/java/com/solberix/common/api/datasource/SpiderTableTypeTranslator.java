/*
 * Resolves the DriverType of a business table through TableTypeTranslator, passing
 * getExtraDriverType as a callback. That callback asks every registered driver's adapter whether
 * it matches the table.
 */
package com.solberix.common.api.datasource;

import com.solberix.base.driver.DriverType;
import com.solberix.common.api.vo.table.FineBusinessTable;

import java.util.List;

/**
 * @Engine 系统任意位置该类转换方法应只能选用一处，否则会导致类型不一致，对象处理错误
 */
public class SpiderTableTypeTranslator {
    public static DriverType getDriverType(FineBusinessTable table) {
        return TableTypeTranslator.getDriverType(table, SpiderTableTypeTranslator::getExtraDriverType);
    }


    /**
     * 仅用于处理常规包装需求，依旧不能保证和真实类型完全匹配
     *
     * @param table
     * @return
     */
    public static DriverType getBaseDriverType(FineBusinessTable table) {
        return TableTypeTranslator.getBaseDriverType(table, SpiderTableTypeTranslator::getExtraDriverType);
    }

    private static DriverType getExtraDriverType(FineBusinessTable table) {
        // Drivers are tried in the order getDrivers returns them, and the first match wins, so a
        // table matched by two adapters gets whichever driver comes first.
        List<DataSourceDriver> drivers = DataSourceDriverFactory.getInstance().getDrivers();
        for (DataSourceDriver driver : drivers) {
            if (null != driver && driver.getAdapter().match(table)) {
                return driver.getType();
            }
        }
        // Returning null means no registered driver claims the table; the result is left to
        // TableTypeTranslator.
        return null;
    }
}
