/*
 * Reacts to load-level events by logging the reported level and, when it is above TERRIBLE,
 * killing every thread registered with the service returned by QueryKillFactory.
 */
package com.solberix.selector.impl.kill;

import com.fr.decision.system.monitor.gc.load.LoadLevel;
import com.fr.decision.system.monitor.gc.load.LoadLevelWrapper;
import com.fr.event.Event;
import com.fr.event.Listener;
import com.fr.log.FineLoggerFactory;

public class QueryKillTrigger extends Listener<LoadLevelWrapper> {


    public QueryKillTrigger() {
        super(Integer.MAX_VALUE);
    }

    @Override
    public void on(Event event, LoadLevelWrapper loadLevelWrapper) {
        LoadLevel loadLevel = loadLevelWrapper.getLoadLevel();
        FineLoggerFactory.getLogger().info("Query Kill Level {}", loadLevel);
        // A level equal to TERRIBLE does not trigger a kill; only a strictly higher level does.
        if (loadLevel.isHigherThan(LoadLevel.TERRIBLE)) {
            QueryKillFactory.getService().killAll();
        }
    }
}
