/*
 * Runs SpiderEngineStartUpManager.doWhileConfigChanges at registration when any checker reports
 * that the stored data is out of step with the configuration. The only checker compares the
 * platform's first day of the week with the value recorded in the system config. The manager is
 * created in the constructor, and the checkers are evaluated in array order.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.config.SystemConfigManager;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.fr.config.DayOfWeek;

public class FirstDayOfWeekUpdateRegister implements SpiderRegister {
    private SpiderEngineStartUpManager manager;

    private Checker[] checkers = new Checker[]{
            new Checker() {
                @Override
                boolean neeedReUpdate() {
                    DayOfWeek firstDayOfWeek = PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek();
                    int firstDayOfWeekInData = SystemConfigManager.getSystemConfig().getFirstDayOfWeek();
                    // getConf turns the platform setting into an int so it can be compared with
                    // the stored int. Any difference between the two triggers the re-update.
                    return firstDayOfWeek.getConf() != firstDayOfWeekInData;
                }
            }
    };

    public FirstDayOfWeekUpdateRegister() {
        manager = new SpiderEngineStartUpManager();
    }

    @Override
    public void register() {
        if(needReUpdate()) {
            manager.doWhileConfigChanges();
        }
    }

    private boolean needReUpdate() {
        // Returns at the first checker that asks for a re-update, so later checkers do not run
        // once one has matched.
        for (Checker checker : checkers) {
            if (checker.neeedReUpdate()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return "firstDayOfWeek";
    }

    abstract private class Checker {
        abstract boolean neeedReUpdate();
    }
}
