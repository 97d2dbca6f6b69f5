/*
 * Keeps one map from driver type to ConfigDriverFactory, filled with six built-in factories when
 * the enum constant is created and extendable through registerDriver. Every public getter first
 * resolves a factory, either directly by DriverType or by matching a name against
 * DefaultDriverTypes. It then asks that factory for a PersistDriver or a FieldInfoPersist. A
 * missing factory becomes null through Optional rather than an exception. The map is a plain
 * HashMap shared by all callers of INSTANCE.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.factory.AnalysisConfigDriverFactory;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.factory.ConfAnalysisConfigDriverFactory;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.factory.DBConfigDriverFactory;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.factory.ExcelConfigDriverFactory;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.factory.ServerConfigDriverFactory;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.factory.SqlConfigDriverFactory;
import com.solberix.spider.conf.structure.config.entryinfo.driver.ConfigDriverFactory;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.spider.conf.structure.config.fieldinfo.FieldInfoPersist;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Singleton registry from DriverType to ConfigDriverFactory. It resolves persist and field drivers
 * by entry info, DriverType or type name, and returns null rather than throwing when nothing is
 * registered.
 */
public enum PersistDriverFactory {
    /**
     * 单例
     */
    INSTANCE;


    /**
     * The constructor fills this map with the built-in types. registerDriver can add entries
     * later, and a second registration for the same type replaces the first.
     */
    private Map<DriverType, ConfigDriverFactory> factoryMap = new HashMap<>();

    PersistDriverFactory() {
        // The enum constructor runs once, when INSTANCE is created, so the built-in entries exist
        // before any getter or registerDriver call can see the map.
        initDriverMap();
    }

    private void initDriverMap() {
        // Each built-in type maps to the INSTANCE of its factory. A DefaultDriverTypes constant
        // left out here makes every getter return null for that type.
        factoryMap.put(DefaultDriverTypes.SQL, SqlConfigDriverFactory.INSTANCE);
        factoryMap.put(DefaultDriverTypes.DATABASE, DBConfigDriverFactory.INSTANCE);
        factoryMap.put(DefaultDriverTypes.ANALYSIS, AnalysisConfigDriverFactory.INSTANCE);
        factoryMap.put(DefaultDriverTypes.EXCEL, ExcelConfigDriverFactory.INSTANCE);
        factoryMap.put(DefaultDriverTypes.SERVER, ServerConfigDriverFactory.INSTANCE);
        factoryMap.put(DefaultDriverTypes.CONF_ANALYSIS, ConfAnalysisConfigDriverFactory.INSTANCE);
    }

    /**
     * The entry info must be non-null; the lookup uses its getType().
     */
    public PersistDriver getDriver(EntryInfo entryInfo) {
        return getDriver(entryInfo.getType());
    }

    /**
     * Returns null when no factory is registered for the type, so callers that call the result
     * directly need a registered type.
     */
    public PersistDriver getDriver(DriverType driverType) {
        return Optional.ofNullable(getConfigDriverFactory(driverType)).map(ConfigDriverFactory::getPersistDriver).orElse(null);
    }

    public PersistDriver getDriver(String driverName) {
        // Looks up by name. An unknown or null name resolves to a null type, and HashMap.get(null)
        // finds a factory only if registerDriver was once called with a null type. Otherwise the
        // result is null.
        return Optional.ofNullable(getConfigDriverFactory(driverName)).map(ConfigDriverFactory::getPersistDriver).orElse(null);
    }


    public FieldInfoPersist getFieldDriver(DriverType driverType) {
        // Uses the same lookup as getDriver, but returns the factory's FieldInfoPersist. It is
        // null when the type has no factory.
        return Optional.ofNullable(getConfigDriverFactory(driverType)).map(ConfigDriverFactory::getFieldPersist).orElse(null);
    }

    public FieldInfoPersist getFieldDriver(String driverName) {
        return Optional.ofNullable(getConfigDriverFactory(driverName)).map(ConfigDriverFactory::getFieldPersist).orElse(null);
    }

    private ConfigDriverFactory getConfigDriverFactory(String driverName) {
        return factoryMap.get(getDriverType(driverName));
    }

    private ConfigDriverFactory getConfigDriverFactory(DriverType driverType) {
        return factoryMap.get(driverType);
    }

    /**
     * This is a linear search over DefaultDriverTypes only. A type added solely through
     * registerDriver has a name that resolves to null here, so its drivers are reachable only by
     * DriverType.
     */
    private DriverType getDriverType(String name) {
        DefaultDriverTypes[] types = DefaultDriverTypes.values();
        for (int i = 0; i < types.length; ++i) {
            DriverType driverType = types[i];
            // The first DefaultDriverTypes constant whose name matches is returned, so constant
            // order decides the result if two constants share a name.
            if (CompareUtils.isEqual(driverType.getName(), name)) {
                return driverType;
            }
        }
        return null;
    }

    /**
     * A null factory is ignored and any existing mapping for the type stays in place.
     */
    public void registerDriver(DriverType driverType, ConfigDriverFactory driverFactory) {
        // Only the factory is tested for null, and the type goes into the HashMap as given.
        if (!NullUtils.isNull(driverFactory)) {
            factoryMap.put(driverType, driverFactory);
        }
    }
}
