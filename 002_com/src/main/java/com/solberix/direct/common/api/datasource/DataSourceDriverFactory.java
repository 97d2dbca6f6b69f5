/*
 * Keeps one process-wide registry of data source drivers keyed by DriverType, plus a map from each
 * type's name to the type so drivers can be found by string. The generic base factory's real*
 * hooks are overridden here to store, look up, remove and clear drivers. A newly stored driver is
 * also passed to EntryInfoBasicDriverFactoryFD, its strategy procedure goes to BIExecutorManager,
 * and then the driver is initialised. Lookups throw IllegalArgumentEngineException instead of
 * returning null.
 */
package com.solberix.direct.common.api.datasource;

import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.base.direct.api.BIExecutorManager;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.CompletableFutureRegisterFactory;
import com.solberix.direct.conf.helper.EntryInfoBasicDriverFactoryFD;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class DataSourceDriverFactory extends CompletableFutureRegisterFactory<DriverType, DataSourceDriver> {
    /**
     * Declared volatile so that the double-checked creation in getInstance gives other threads a
     * fully built factory.
     */
    private static volatile DataSourceDriverFactory instance;
    private ConcurrentHashMap<DriverType, DataSourceDriver> driverMap = new ConcurrentHashMap<DriverType, DataSourceDriver>();
    /**
     * Name-to-type index used by getDriver(String), updated together with driverMap on register,
     * remove and clear.
     */
    private ConcurrentHashMap<String, DriverType> driverTypeMap = new ConcurrentHashMap<>();

    private DataSourceDriverFactory() {
    }

    public static DataSourceDriverFactory getInstance() {
        if (instance == null) {
            synchronized (DataSourceDriverFactory.class) {
                if (instance == null) {
                    instance = new DataSourceDriverFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared instance outright, without locking; later getInstance calls return this
     * factory, or build a new one if null was passed.
     */
    public static void register(DataSourceDriverFactory factory) {
        instance = factory;
    }

    public void register(DataSourceDriver dataSourceDriver) {
        // The name mapping is written before delegating, so a string lookup can resolve the type
        // from this point on.
        driverTypeMap.put(dataSourceDriver.getType().getName(), dataSourceDriver.getType());
        super.register(dataSourceDriver.getType(), dataSourceDriver);
    }

    @Override
    protected void realRegister(DataSourceDriver driver) {
        // A second driver for a type that is already stored is rejected with an exception rather
        // than replacing the first.
        DataSourceDriver existDriver = driverMap.get(driver.getType());
        if (null != existDriver) {
            throw new IllegalArgumentEngineException("same driver type found, driver:" + driver.getClass().getName());
        }
        driverTypeMap.put(driver.getType().getName(), driver.getType());
        driverMap.put(driver.getType(), driver);
        EntryInfoBasicDriverFactoryFD.INSTANCE.register(driver);
        registerProcedure(driver);
        driver.init();
    }

    private void registerProcedure(DataSourceDriver driver) {
        ProcedureDriver procedureDiver = driver.getProcedureDiver();
        // A driver with no procedure driver, or whose procedure driver has no strategy procedure,
        // skips this step.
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
        driverMap.clear();
        driverTypeMap.clear();
    }

    @Override
    protected void realRemove(DriverType driverType) {
        // getDriver throws for an unknown type, so removing a type with no stored driver raises
        // IllegalArgumentEngineException.
        DataSourceDriver dataSourceDriver = getDriver(driverType);
        if (dataSourceDriver != null) {
            driverTypeMap.remove(driverType.getName());
            driverMap.remove(driverType);
        }
    }

    @Override
    public void clear() {
        driverTypeMap.clear();
        super.clear();
        EntryInfoBasicDriverFactoryFD.INSTANCE.clear();
    }

    @Override
    public void remove(DriverType driverType) {
        if (null != driverType) {
            driverTypeMap.remove(driverType.getName());
            super.remove(driverType);
        }
        // This step runs even when driverType is null, unlike the map cleanup above.
        EntryInfoBasicDriverFactoryFD.INSTANCE.remove(driverType);
    }

    public DataSourceDriver getDriver(DriverType driverType) {
        //输入为driverType， 输出为driver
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

    //根据字符串类型获取driver的方法
    public DataSourceDriver getDriver(String typeName) {
        DriverType driverType = driverTypeMap.get(typeName);
        // A name that was never registered, or has been removed, fails here with the name in the
        // message; a known name can still fail in getDriver(DriverType).
        if (driverType == null) {
            throw new IllegalArgumentEngineException("illegal string name of type found:" + typeName);
        }
        return getDriver(driverType);
    }

    public List<DataSourceDriver> getDrivers() {
        // Each key is resolved through getDriver, so a key with no stored driver throws rather
        // than adding a null to the list.
        return getAllKeys().stream().map(this::getDriver)
                .collect(Collectors.toList());
    }

    public void makesureRegister() {
        checkAllRegisterFinish();
    }
}
