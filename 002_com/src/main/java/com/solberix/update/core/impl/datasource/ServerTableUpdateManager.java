/*
 * Server-table variant that keeps every base behaviour unchanged and only reports the SERVER
 * driver type.
 */
package com.solberix.update.core.impl.datasource;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;

public class ServerTableUpdateManager extends AbstractTableUpdateManager {


    @Override
    public DriverType getType() {
        return DefaultDriverTypes.SERVER;
    }


}
