/*
 * A process-wide registry of data source drivers keyed by DriverType, built on a base factory that
 * handles the register, get, clear and remove calls and defers the real work to the real* hooks
 * overridden here. Each registered driver is kept in two maps, by type and by type name, and is
 * also registered with EntryInfoBasicDriverFactory, which clear and remove keep in step. Lookups
 * through getDriver throw IllegalArgumentEngineException instead of returning null, so callers
 * never need a null check. The shared instance comes from getInstance and can be swapped wholesale
 * through the static register.
 */
package com.solberix.common.api.datasource;

import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.base.driver.DriverType;
import com.solberix.base.spider.api.BIExecutorManager;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.helper.EntryInfoBasicDriverFactory;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * @Engine
 */
public class DataSourceDriverFactory extends CompletableFutureRegisterFactory<DriverType, DataSourceDriver> {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built factory,
     * and so a factory set by the static register is seen by every thread.
     */
    private static volatile DataSourceDriverFactory instance;
    private ConcurrentHashMap<DriverType, DataSourceDriver> driverMap = new ConcurrentHashMap<>();
    /**
     * Maps a type's name back to its DriverType, so getDriver(String) can resolve a name in two
     * steps: name to type, then type to driver.
     */
    private ConcurrentHashMap<String, DriverType> driverTypeMap = new ConcurrentHashMap<>();

    private DataSourceDriverFactory() {
        // do nothing
    }

    public static DataSourceDriverFactory getInstance() {
        // The first check skips the lock once an instance exists; the second check inside the lock
        // stops two racing threads from each creating one.
        if (null == instance) {
            synchronized (DataSourceDriverFactory.class) {
                if (null == instance) {
                    instance = new DataSourceDriverFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 替换全局实例
     *
     * @param factory
     */
    public static void register(DataSourceDriverFactory factory) {
        // Not locked, and the instance is replaced whole: previously registered drivers stay with
        // the old factory. Passing null makes the next getInstance build a fresh, empty factory.
        instance = factory;
    }

    public void register(DataSourceDriver driver) {
        super.register(driver.getType(), driver);
    }

    @Override
    protected void realRegister(DataSourceDriver driver) {
        // A second driver for a type that is already registered is rejected before any map is
        // written, so the first registration stays in place.
        DataSourceDriver existDriver = driverMap.get(driver.getType());
        if (null != existDriver) {
            throw new IllegalArgumentEngineException("same driver type found, driver:" + driver.getClass().getName());
        }
        driverTypeMap.put(driver.getType().getName(), driver.getType());
        driverMap.put(driver.getType(), driver);
        // The driver exists in both local maps and in EntryInfoBasicDriverFactory before init
        // runs, so init can already look itself up through the factory.
        EntryInfoBasicDriverFactory.INSTANCE.register(driver);
        registerProcedure(driver);
        driver.init();
    }

    private void registerProcedure(DataSourceDriver driver) {
        ProcedureDriver procedureDiver = driver.getProcedureDiver();
        // Both the procedure driver and its strategy procedure are optional, and only a non-null
        // strategy is registered with BIExecutorManager.
        if (null != procedureDiver && null != procedureDiver.getStrategyProcedure()) {
            BIExecutorManager.registerProcedure(procedureDiver.getStrategyProcedure());
        }
    }

    @Override
    protected DataSourceDriver realGet(DriverType driverType) {
        return driverMap.get(driverType);
    }

    @Override
    protected void realClear() {
        // Swaps in new maps rather than emptying the current ones, so any code still holding the
        // old maps keeps seeing the old contents.
        driverTypeMap = new ConcurrentHashMap<>();
        driverMap = new ConcurrentHashMap<>();
    }

    @Override
    protected void realRemove(DriverType driverType) {
        // getDriver throws for an unregistered type, so removing an unknown type raises an
        // exception instead of doing nothing.
        DataSourceDriver dataSourceDriver = getDriver(driverType);
        if (dataSourceDriver != null) {
            driverTypeMap.remove(driverType.getName());
            driverMap.remove(driverType);
        }
    }

    @Override
    public void clear() {
        super.clear();
        EntryInfoBasicDriverFactory.INSTANCE.clear();
    }

    @Override
    public void remove(DriverType driverType) {
        // A null type is ignored. Otherwise the type is removed here and also from
        // EntryInfoBasicDriverFactory, mirroring realRegister.
        if (null != driverType) {
            super.remove(driverType);
            EntryInfoBasicDriverFactory.INSTANCE.remove(driverType);
        }
    }

    public DataSourceDriver getDriver(DriverType driverType) {
        DataSourceDriver dataSourceDriver = get(driverType);
        if (null == dataSourceDriver) {
            throw new IllegalArgumentEngineException("driver not found , driverType : " + DataSourceDriverHelper.getDriverName(driverType));
        }
        return dataSourceDriver;
    }

    public DataSourceDriver getDriver(EntryInfo entryInfo) {
        if (null == entryInfo) {
            throw new IllegalArgumentEngineException("null entryinfo for get driver");
        }
        return getDriver(entryInfo.getType());
    }

    public DataSourceDriver getDriver(String typeName) {
        DriverType driverType = driverTypeMap.get(typeName);
        if (null == driverType) {
            throw new IllegalArgumentEngineException("illegal string name of type found:" + typeName);
        }
        return getDriver(driverType);
    }

    public List<DataSourceDriver> getDrivers() {
        // Each key is resolved through getDriver, so a key with no driver behind it makes the
        // whole call throw instead of putting null in the list.
        return getAllKeys().stream().map(this::getDriver).collect(Collectors.toList());
    }

    public void makesureRegister() {
        checkAllRegisterFinish();
    }
}
