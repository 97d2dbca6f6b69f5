/*
 * Registers data engines with their factories when register() is called: stream data model
 * creation strategies first, then the SQL join engine and the database direct-source engine. No
 * work is done in the prepare phase.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.direct.join.DefaultSqlModuleIniter;
import com.solberix.selector.api.DirectSourceEngineFactory;
import com.solberix.selector.impl.DatabaseSourceEngine;
import com.solberix.spider.common.impl.datasource.stream.SourceEntityStreamDataModelCreation;
import com.solberix.spider.impl.etl.DSStreamDataModelCreation;
import com.solberix.spider.impl.strategy.StreamDataModelCreationStrategyFactory;
import com.fr.module.Activator;

/**
 * 框架注入的module
 */
public class SpiderModulesRegister implements SpiderRegister {

    /**
     * The body is empty on purpose of the override, so this registrant adds nothing before
     * register().
     */
    @Override
    public void prepare(Activator activator) {
    }

    @Override
    public void register() {
        // Creation strategies are registered before the direct engines on every call.
        registerCreationEngine();
        registerDirectEngine();
    }

    /**
     * The SQL module's join engine, and the direct engine that runs queries on database tables.
     */
    private void registerDirectEngine() {
        // The join engine is set up before the database source engine is added to the
        // direct-source factory.
        new DefaultSqlModuleIniter().registerJoinEngine();
        DirectSourceEngineFactory.INSTANCE.register(new DatabaseSourceEngine());
    }

    private void registerCreationEngine() {
        // Two separate strategies go to the same factory: the source-entity one first, then the DS
        // one.
        StreamDataModelCreationStrategyFactory.register(new SourceEntityStreamDataModelCreation());
        StreamDataModelCreationStrategyFactory.register(new DSStreamDataModelCreation());
    }

    @Override
    public String getName() {
        // Name reported for this registrant.
        return "SpiderModules";
    }
}
