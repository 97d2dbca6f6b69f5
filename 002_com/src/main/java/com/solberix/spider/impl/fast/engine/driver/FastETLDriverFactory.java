/*
 * Enum singleton that builds one shared driver container when INSTANCE is initialized and
 * registers the ten built-in drivers in a fixed order. Callers read that container through
 * getDataPrepareDrivers and can add drivers through registerCommonDriver; those go after the
 * built-ins, so they are picked only for operators that no built-in matches.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.spider.impl.fast.engine.procudure.FastETLProcedures;

public enum FastETLDriverFactory {
    INSTANCE;

    private final FastETLDriverContainer dataPrepareDrivers = new FastETLDriverContainer();

    FastETLDriverFactory() {
        initCommonDriver();
    }

    private void initCommonDriver() {
        registerCommonDriver(new FastETLFilterDriver());
        registerCommonDriver(new FastETLAddColumnDriver());
        registerCommonDriver(new FastETLSortDriver());
        registerCommonDriver(new FastETLGroupDriver());
        registerCommonDriver(new FastETLPeriodDriver());
        registerCommonDriver(new FastETLSelectFieldDriver());
        registerCommonDriver(new FastETLFieldSettingDriver());
        registerCommonDriver(new FastETLLimitDriver());
        // Union and join receive a supplier instead of a procedure, so the procedure for nested
        // criteria is obtained when a driver asks for it, not while the factory is being built.
        registerCommonDriver(new FastETLUnionDriver(FastETLProcedures::etlCriteria));
        registerCommonDriver(new FastETLJoinDriver(FastETLProcedures::etlCriteria));
    }

    public void registerCommonDriver(FastETLDriver driver) {
        dataPrepareDrivers.registerDriver(driver);
    }

    public FastETLDriverContainer getDataPrepareDrivers() {
        return dataPrepareDrivers;
    }

}
