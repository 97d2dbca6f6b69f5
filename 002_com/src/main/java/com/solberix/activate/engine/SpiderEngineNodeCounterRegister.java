/*
 * Registers a DefaultSpiderActiveNodeCounter with the node counter factory singleton. A Throwable
 * from the registration is logged together with the counter's class name and is not rethrown, so
 * register() does not fail start-up.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.activate.engine.license.DefaultSpiderActiveNodeCounter;
import com.solberix.spider.common.api.license.SpiderActiveNodeCounter;
import com.solberix.spider.common.api.license.SpiderActiveNodeCounterFacroty;
import com.fr.log.FineLoggerFactory;

public class SpiderEngineNodeCounterRegister implements SpiderRegister {
    @Override
    public void register() {
        // The counter is created before the try, so its class name is available to both the
        // success log line and the failure log line.
        SpiderActiveNodeCounter spiderActiveNodeCounter = new DefaultSpiderActiveNodeCounter();
        try {
            SpiderActiveNodeCounterFacroty.getInstance().registerSpiderActiveNodeCounter(spiderActiveNodeCounter);
            FineLoggerFactory.getLogger().debug("register spider active node counter success:" + spiderActiveNodeCounter.getClass().getName());
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("register spider active node counter failed:" + spiderActiveNodeCounter.getClass().getName(), e);
        }
    }

    @Override
    public String getName() {
        return "NodeCounter";
    }
}
