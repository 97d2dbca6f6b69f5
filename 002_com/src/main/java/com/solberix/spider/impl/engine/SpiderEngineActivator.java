/*
 * Runs one fixed, ordered list of registers through two phases. prepare calls each register's
 * prepare(activator), and start calls each register's register(). Each loop keeps array order,
 * times every step in milliseconds and logs success with the register's name. A Throwable from one
 * register is logged as an error and the loop moves on, so one failure never stops the rest. The
 * register objects are built once, when the enum class is initialized, and the same instances
 * serve both phases. stop does nothing.
 */
package com.solberix.spider.impl.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.activate.engine.CellRegister;
import com.solberix.activate.engine.CustomFunctionRegister;
import com.solberix.activate.engine.CustomRegister;
import com.solberix.activate.engine.DataSourceModelRegister;
import com.solberix.activate.engine.DistributeNameRegister;
import com.solberix.activate.engine.ExpressionRegister;
import com.solberix.activate.engine.FirstDayOfWeekUpdateRegister;
import com.solberix.activate.engine.HookRegister;
import com.solberix.activate.engine.PlatformConfigSettingRegister;
import com.solberix.activate.engine.SchedulerRegister;
import com.solberix.activate.engine.SpiderAnalysisConfigCleaner;
import com.solberix.activate.engine.SpiderClusterRegister;
import com.solberix.activate.engine.SpiderConfigChecker;
import com.solberix.activate.engine.SpiderEngineNodeCounterRegister;
import com.solberix.activate.engine.SpiderModulesRegister;
import com.solberix.activate.engine.UpdateModuleRegister;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;

public enum SpiderEngineActivator {
    INSTANCE;

    /**
     * Array order is the run order for both phases. Moving an entry changes which other registers
     * have already prepared or registered when it runs.
     */
    private static final SpiderRegister[] REGISTERS = new SpiderRegister[]{
            new DistributeNameRegister(),
            new DataSourceModelRegister(),
            new ExpressionRegister(),
            new CustomFunctionRegister(),
            new CellRegister(),
            new SpiderConfigChecker(),
            new SpiderAnalysisConfigCleaner(),
            new SpiderEngineNodeCounterRegister(),
            new SpiderModulesRegister(),
            new UpdateModuleRegister(),
            new SpiderClusterRegister(),
            new PlatformConfigSettingRegister(),
            new HookRegister(),
            new SchedulerRegister(),
            new FirstDayOfWeekUpdateRegister(),
            new CustomRegister(),
    };

    public void prepare(Activator activator) {
        for (SpiderRegister register : REGISTERS) {
            try {
                // This is wall-clock timing. For example, a start of 1000 and an end of 1042 logs
                // "cost 42 ms". Timing is logged only when the call returns normally.
                long start = System.currentTimeMillis();
                register.prepare(activator);
                long end = System.currentTimeMillis();
                FineLoggerFactory.getLogger().info("prepare {} success! cost {} ms", register.getName(), end -
                        start);
            } catch (Throwable e) {
                // Catching Throwable also covers Errors such as linkage problems from one
                // register. The failure is logged with the stack trace and the next register still
                // runs.
                FineLoggerFactory.getLogger().error(e, "prepare {} failed!", register.getName());
            }
        }
    }

    /**
     * The activator argument is not passed on, because register() takes no parameters. Each
     * register's register() runs whether or not its prepare succeeded earlier.
     */
    public void start(Activator activator) {
        for (SpiderRegister register : REGISTERS) {
            try {
                long start = System.currentTimeMillis();
                register.register();
                long end = System.currentTimeMillis();
                FineLoggerFactory.getLogger().info("register {} success! cost {} ms", register.getName(), end -
                        start);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, "register {} failed!", register.getName());
            }
        }
    }

    /**
     * Empty: nothing that prepare or start registered is undone when stopping.
     */
    public void stop(Activator activator) {

    }

}
