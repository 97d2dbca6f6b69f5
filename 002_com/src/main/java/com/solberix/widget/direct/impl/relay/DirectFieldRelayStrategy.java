/*
 * Accepts a field id when the table name taken from that id names a table that exists, checked
 * without authority.
 */
package com.solberix.widget.direct.impl.relay;

import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.widget.api.relay.FieldRelayStrategy;
import com.solberix.widget.direct.impl.provider.DirectWidgetCellProvider;

public class DirectFieldRelayStrategy implements FieldRelayStrategy {
    @Override
    public boolean accept(String fieldId) {
        try {
            String tableName = ServiceFieldIdUtils.getFineTableNameFromFineFieldId(fieldId);
            return new DirectWidgetCellProvider().tableCell().isTableExistWithoutAuth(tableName);
        } catch (Exception e) {
            return false;
        }
    }
}
