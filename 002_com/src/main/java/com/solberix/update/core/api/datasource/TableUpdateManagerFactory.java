/*
 * Process-wide registry that maps each DriverType to one TableUpdateManager. registerDriver must
 * run before getDriver is called for that type, because looking up an unregistered type throws
 * instead of returning null. clear empties the registry, so types can be registered again.
 */
package com.solberix.update.core.api.datasource;

import com.solberix.base.driver.DriverType;
import com.solberix.exception.IllegalArgumentEngineException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum TableUpdateManagerFactory {
    INSTANCE;


    private final Map<DriverType, TableUpdateManager> engineDriverMap = new HashMap<>();

    public void registerDriver(TableUpdateManager driver) {
        DriverType driverType = driver.getType();
        TableUpdateManager engineDriver = this.engineDriverMap.get(driverType);
        // A second manager with the same type is rejected; it does not replace the first one.
        if (null != engineDriver) {
            throw new IllegalArgumentEngineException("same update manager type found, driver:" + driver.getClass().getName());
        }
        this.engineDriverMap.put(driverType, driver);
    }


    public TableUpdateManager getDriver(DriverType driverType) {
        TableUpdateManager engineDriver = engineDriverMap.get(driverType);
        if (null == engineDriver) {
            throw new IllegalArgumentEngineException("update manager for driver not found, driver:" + driverType.getName());
        }
        return engineDriver;
    }

    public List<TableUpdateManager> getManagers() {
        // Returns a new list, so callers who change it do not alter the registry.
        return new ArrayList<>(engineDriverMap.values());
    }

    public void clear() {
        engineDriverMap.clear();
    }
}
