/*
 * Process-wide registry that maps each ETL type to the driver turning an operator of that type
 * into a processing step. The singleton fills its map with the default drivers when the class
 * initializes. AbstractProcessBuilderHelper looks up a driver here for every operator it builds.
 * register and remove change this one shared map for all later lookups.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.api.operator.type.ETLType;
import com.solberix.exception.EngineException;
import com.solberix.spider.impl.etl.driver.ETLAddColumnDriver;
import com.solberix.spider.impl.etl.driver.ETLCriteriaDriver;
import com.solberix.spider.impl.etl.driver.ETLDriver;
import com.solberix.spider.impl.etl.driver.ETLEmptyDriver;
import com.solberix.spider.impl.etl.driver.ETLFieldSettingDriver;
import com.solberix.spider.impl.etl.driver.ETLFieldTransTypeDriver;
import com.solberix.spider.impl.etl.driver.ETLFilterDriver;
import com.solberix.spider.impl.etl.driver.ETLGroupDriver;
import com.solberix.spider.impl.etl.driver.ETLJoinDriver;
import com.solberix.spider.impl.etl.driver.ETLLimitDriver;
import com.solberix.spider.impl.etl.driver.ETLOrderDriver;
import com.solberix.spider.impl.etl.driver.ETLRow2ColumnDriver;
import com.solberix.spider.impl.etl.driver.ETLSelectTableDriver;
import com.solberix.spider.impl.etl.driver.ETLUnionDriver;

import java.util.HashMap;
import java.util.Map;

public class DefaultETLDriverFactory {
    private static DefaultETLDriverFactory INSTANCE = new DefaultETLDriverFactory();
    /**
     * Holds one driver per type; a later registration for the same type replaces the earlier one.
     */
    private Map<ETLType, ETLDriver> etlDriverMap = new HashMap<>();


    private DefaultETLDriverFactory() {
        initDefault();
    }

    public static DefaultETLDriverFactory getInstance() {
        return INSTANCE;
    }

    private void initDefault() {
        register(DefaultETLType.FIELD_TRANS_TYPE, new ETLFieldTransTypeDriver());
        register(DefaultETLType.SELECT_TABLE, new ETLSelectTableDriver());
        register(DefaultETLType.ADD_COLUMN, new ETLAddColumnDriver());
        //FIELD_SETTING
        register(DefaultETLType.FIELD_SETTING, new ETLFieldSettingDriver());
        register(DefaultETLType.FILTER, new ETLFilterDriver());
        register(DefaultETLType.GROUP, new ETLGroupDriver());
        register(DefaultETLType.ORDER, new ETLOrderDriver());
        register(DefaultETLType.CRITERIA, new ETLCriteriaDriver());
        register(DefaultETLType.JOIN, new ETLJoinDriver());
        register(DefaultETLType.ROW_2_COLUMN, new ETLRow2ColumnDriver());
        register(DefaultETLType.UNION, new ETLUnionDriver());
        // PERIOD is registered with ETLEmptyDriver, so a lookup for it succeeds instead of
        // throwing.
        register(DefaultETLType.PERIOD, new ETLEmptyDriver());
        register(DefaultETLType.LIMIT, new ETLLimitDriver());
    }

    /**
     * Replaces any driver already stored for the type, which lets a default be overridden.
     */
    public void register(ETLType etlType, ETLDriver etlDriver) {
        etlDriverMap.put(etlType, etlDriver);
    }

    public void remove(ETLType type) {
        etlDriverMap.remove(type);
    }

    /**
     * A missing type fails with EngineException rather than returning null; a type registered with
     * a null driver passes this check and returns null.
     */
    public ETLDriver getDriver(ETLType etlType) {
        if (!etlDriverMap.containsKey(etlType)) {
            throw new EngineException("not exist etlType");
        }
        return etlDriverMap.get(etlType);
    }
}
