/*
 * Enum singleton holding two concurrent maps, type name to DriverType and DriverType to driver,
 * filled by register and emptied by remove or clear. A lookup by name goes through the first map
 * to reach the second, and every failed lookup throws instead of returning null.
 */
package com.solberix.spider.conf.helper;

import com.solberix.base.driver.DriverType;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.spider.common.api.datasource.EntryInfoBasicDriver;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide driver registry. Each driver is kept both by its DriverType and by that type's
 * name, so callers can look it up either way.
 */
public enum EntryInfoBasicDriverFactory {
    INSTANCE;
    /**
     * Not final, because clear swaps in new maps instead of emptying these ones.
     */
    private ConcurrentHashMap<String, DriverType> driverTypeMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<DriverType, EntryInfoBasicDriver> driverMap = new ConcurrentHashMap<>();

    /**
     * Registering a type that is already present replaces the earlier driver in both maps, which
     * keeps the name and type maps in step.
     */
    public void register(EntryInfoBasicDriver driver) {
        // The driver's type supplies both keys, so a driver with a null type cannot be registered.
        DriverType type = driver.getType();
        // Two distinct types that share a name leave only the later one reachable by name, while
        // both stay in driverMap.
        driverTypeMap.put(type.getName(), type);
        driverMap.put(type, driver);
    }

    /**
     * Never returns null. A type with no registered driver throws IllegalArgumentEngineException.
     */
    public EntryInfoBasicDriver getDriver(DriverType driverType) {
        EntryInfoBasicDriver dataSourceDriver = driverMap.get(driverType);
        if (null == dataSourceDriver) {
            throw new IllegalArgumentEngineException("driver not found , driverType : " + getDriverName(driverType));
        }
        return dataSourceDriver;
    }

    private String getDriverName(DriverType driverType) {
        return null == driverType ? "null" : driverType.getName();
    }

    public EntryInfoBasicDriver getDriver(EntryInfo entryInfo) {
        if (null == entryInfo) {
            throw new IllegalArgumentEngineException("null entryinfo for get driver");
        }
        // The entry's own type selects the driver, so an entry whose type was never registered
        // throws.
        return getDriver(entryInfo.getType());
    }

    /**
     * The name is resolved to a DriverType first. An unknown name throws before any driver lookup.
     */
    public EntryInfoBasicDriver getDriver(String typeName) {
        DriverType driverType = driverTypeMap.get(typeName);
        if (driverType == null) {
            throw new IllegalArgumentEngineException("illegal string name of type found:" + typeName);
        } else {
            return getDriver(driverType);
        }
    }

    public void clear() {
        driverTypeMap = new ConcurrentHashMap<>();
        driverMap = new ConcurrentHashMap<>();
    }

    /**
     * Removing a type that was never registered throws from getDriver.
     */
    public void remove(DriverType driverType) {
        EntryInfoBasicDriver dataSourceDriver = getDriver(driverType);
        if (dataSourceDriver != null) {
            // Both maps drop the type together, so a later lookup by its name also throws.
            driverTypeMap.remove(driverType.getName());
            driverMap.remove(driverType);
        }
    }
}
