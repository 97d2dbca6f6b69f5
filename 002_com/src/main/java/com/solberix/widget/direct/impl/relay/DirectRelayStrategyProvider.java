/*
 * Pairs one relay strategy with the direct widget cell provider: accept asks the wrapped strategy
 * whether an entity belongs here, and get hands out the provider to use for it.
 */
package com.solberix.widget.direct.impl.relay;

import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.relay.RelayStrategy;
import com.solberix.widget.api.relay.RelayStrategyProvider;
import com.solberix.widget.direct.impl.provider.DirectWidgetCellProvider;

public class DirectRelayStrategyProvider implements RelayStrategyProvider<WidgetCellProvider> {

    private RelayStrategy relayStrategy;

    public DirectRelayStrategyProvider(RelayStrategy relayStrategy) {
        this.relayStrategy = relayStrategy;
    }

    @Override
    public boolean accept(String entityName) {
        try {
            return relayStrategy.accept(entityName);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public WidgetCellProvider get() {
        // A new provider is built on every call.
        return new DirectWidgetCellProvider();
    }

}
