/*
 * Accepts a table name when the table cell reports that the table exists. Any exception during the
 * lookup is treated as not accepted.
 */
package com.solberix.widget.spider.impl.relay;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.widget.api.relay.TableRelayStrategy;

public class SpiderTableRelayStrategy implements TableRelayStrategy {
    @Override
    public boolean accept(String tableName) {
        try {
            return SpiderCellCreator.getCellProvider().tableCell().isTableExist(tableName);
        } catch (Exception e) {
            return false;
        }
    }
}
