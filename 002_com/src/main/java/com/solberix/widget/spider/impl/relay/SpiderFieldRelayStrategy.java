/*
 * Accepts a field id when the table named in it exists: the table name is taken from the id and
 * then checked through the table cell.
 */
package com.solberix.widget.spider.impl.relay;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.widget.api.relay.FieldRelayStrategy;

public class SpiderFieldRelayStrategy implements FieldRelayStrategy {
    @Override
    public boolean accept(String fieldId) {
        try {
            String tableName = ServiceFieldIdUtils.getFineTableNameFromFineFieldId(fieldId);
            return SpiderCellCreator.getCellProvider().tableCell().isTableExist(tableName);
        } catch (Exception e) {
            // A malformed id or a failed lookup counts as rejection instead of propagating.
            return false;
        }
    }
}
