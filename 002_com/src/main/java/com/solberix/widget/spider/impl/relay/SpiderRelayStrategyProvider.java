/*
 * Wraps one relay strategy as a provider of spider widget cells. accept asks that strategy, and
 * get returns a new SpiderWidgetCellProvider.
 */
package com.solberix.widget.spider.impl.relay;

import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.relay.RelayStrategy;
import com.solberix.widget.api.relay.RelayStrategyProvider;
import com.solberix.widget.spider.impl.provider.SpiderWidgetCellProvider;

public class SpiderRelayStrategyProvider implements RelayStrategyProvider<WidgetCellProvider> {
    private RelayStrategy relayStrategy;

    public SpiderRelayStrategyProvider(RelayStrategy relayStrategy) {
        this.relayStrategy = relayStrategy;
    }

    @Override
    public boolean accept(String tableName) {
        try {
            // Despite the name tableName, the value reaches whichever strategy was wrapped, which
            // may read it as a package, group or field id. Exceptions yield false.
            return relayStrategy.accept(tableName);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public WidgetCellProvider get() {
        return new SpiderWidgetCellProvider();
    }
}
