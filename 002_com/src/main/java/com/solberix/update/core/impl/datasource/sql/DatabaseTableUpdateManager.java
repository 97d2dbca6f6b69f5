/*
 * Update manager for the DATABASE driver type; everything except the type it reports comes from
 * AbstractTableUpdateManager.
 */
package com.solberix.update.core.impl.datasource.sql;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.update.core.impl.datasource.AbstractTableUpdateManager;

public class DatabaseTableUpdateManager extends AbstractTableUpdateManager {

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.DATABASE;
    }
}
