/*
 * Relay strategy provider that accepts every namespace and always hands back one fixed
 * WidgetCellProvider, either supplied by the caller or a fresh EmptyWidgetCellProvider.
 */
package com.solberix.widget.impl.relay.empty;

import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.relay.RelayStrategyProvider;
import com.solberix.widget.impl.cell.empty.EmptyWidgetCellProvider;

public class EmptyRelayStrategyProvider implements RelayStrategyProvider<WidgetCellProvider> {

    private WidgetCellProvider widgetCellProvider;

    public EmptyRelayStrategyProvider(WidgetCellProvider widgetCellProvider) {
        this.widgetCellProvider = widgetCellProvider;
    }

    /**
     * Each no-arg instance builds its own EmptyWidgetCellProvider, so two such providers never
     * share one.
     */
    public EmptyRelayStrategyProvider() {
        this.widgetCellProvider = new EmptyWidgetCellProvider();
    }

    @Override
    public boolean accept(String namesapce) {
        return true;
    }

    @Override
    public WidgetCellProvider get() {
        return widgetCellProvider;
    }
}
