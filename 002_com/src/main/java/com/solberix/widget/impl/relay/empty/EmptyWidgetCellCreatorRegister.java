/*
 * Wires empty relay providers into WidgetCellCreator at the group, package, table and field levels
 * and adds a cell provider, so every lookup at those levels matches; reset simply delegates to
 * WidgetCellCreator.reset.
 */
package com.solberix.widget.impl.relay.empty;

import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.impl.cell.empty.EmptyWidgetCellProvider;

public class EmptyWidgetCellCreatorRegister {

    /**
     * Creates five distinct cell-provider instances: each of the four relays builds its own
     * EmptyWidgetCellProvider, and the cell provider added last is a fifth, separate one.
     */
    public static void register() {
        WidgetCellCreator.addGroupRelay(new EmptyRelayStrategyProvider());
        WidgetCellCreator.addPackageRelay(new EmptyRelayStrategyProvider());
        WidgetCellCreator.addTableRelay(new EmptyRelayStrategyProvider());
        WidgetCellCreator.addFieldRelay(new EmptyRelayStrategyProvider());
        WidgetCellCreator.addCellProvider(new EmptyWidgetCellProvider());
    }

    /**
     * Here the one given provider is shared by all four relays and is also added as the cell
     * provider.
     */
    public static void register(WidgetCellProvider widgetCellProvider) {
        WidgetCellCreator.addGroupRelay(new EmptyRelayStrategyProvider(widgetCellProvider));
        WidgetCellCreator.addPackageRelay(new EmptyRelayStrategyProvider(widgetCellProvider));
        WidgetCellCreator.addTableRelay(new EmptyRelayStrategyProvider(widgetCellProvider));
        WidgetCellCreator.addFieldRelay(new EmptyRelayStrategyProvider(widgetCellProvider));
        WidgetCellCreator.addCellProvider(widgetCellProvider);
    }

    public static void reset(){
        WidgetCellCreator.reset();
    }
}
