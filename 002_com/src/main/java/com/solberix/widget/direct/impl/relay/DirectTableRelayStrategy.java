/*
 * Accepts a table id when a new DirectWidgetCellProvider's table cell reports that the table
 * exists without authority checks; any exception yields false.
 */
package com.solberix.widget.direct.impl.relay;

import com.solberix.widget.api.relay.TableRelayStrategy;
import com.solberix.widget.direct.impl.provider.DirectWidgetCellProvider;

public class DirectTableRelayStrategy implements TableRelayStrategy {
    @Override
    public boolean accept(String tableId) {
        try {
            return new DirectWidgetCellProvider().tableCell().isTableExistWithoutAuth(tableId);
        } catch (Exception e) {
            return false;
        }
    }
}
