/*
 * Table update manager for the spider driver type. It relies on the base class for everything
 * except the driver type it reports.
 */
package com.solberix.update.core.impl.datasource.distribue;

import com.solberix.base.driver.DriverType;
import com.solberix.impl.criterion.entity.SpiderDriverType;
import com.solberix.update.core.impl.datasource.AbstractTableUpdateManager;

public class DistributedTableUpdateManager extends AbstractTableUpdateManager {
    private static final DriverType TYPE = SpiderDriverType.TYPE;

    @Override
    public DriverType getType() {
        return TYPE;
    }
}
