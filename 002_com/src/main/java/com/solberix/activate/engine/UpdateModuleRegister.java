/*
 * Prepares the update service in the prepare phase, then registers and starts it and adds the
 * Spark push-down filter creator in the register phase. Each phase catches Exception and logs it,
 * so neither phase throws during start-up.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.spider.filter.SparkPushDownFilterCreator;
import com.solberix.spider.sparksql.struct.internalRow.FilterFactory;
import com.solberix.update.core.start.UpdateServiceRegister;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;

/**
 * 更新模块注入
 */
public class UpdateModuleRegister implements SpiderRegister {

    @Override
    public void prepare(Activator activator) {
        try {
            UpdateServiceRegister.prepare();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Update Module prepare Error", e);
        }
    }

    @Override
    public void register() {
        try {
            UpdateServiceRegister.register();
            // start() runs only after register() succeeds; if either throws, the filter creator is
            // not registered either.
            UpdateServiceRegister.start();
            FilterFactory.register(new SparkPushDownFilterCreator());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Update Module register Error", e);
        }
    }

    @Override
    public String getName() {
        return "UpdateModule";
    }
}
