/*
 * Resolves a business table's driver type through TableTypeTranslator, passing a search over the
 * registered drivers as the extra resolver.
 */
package com.solberix.direct.common.api.datasource;

import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.TableTypeTranslator;
import com.solberix.common.api.vo.table.FineBusinessTable;

import java.util.List;

public class DirectTableTypeTranslator {
    public static DriverType getDriverType(FineBusinessTable businessTable) {
        return TableTypeTranslator.getDriverType(businessTable, DirectTableTypeTranslator::getExtraDriverType);
    }

    public static DriverType getBaseDriverType(FineBusinessTable businessTable) {
        return TableTypeTranslator.getBaseDriverType(businessTable, DirectTableTypeTranslator::getExtraDriverType);
    }

    private static DriverType getExtraDriverType(FineBusinessTable businessTable) {
        // Drivers are scanned in the order getDrivers returns them; the first adapter that matches
        // the table decides the type, and null means no adapter matched.
        List<DataSourceDriver> drivers = DataSourceDriverFactory.getInstance().getDrivers();
        for (DataSourceDriver driver : drivers) {
            if (driver.getAdapter().match(businessTable)) {
                return driver.getType();
            }
        }
        return null;
    }
}
