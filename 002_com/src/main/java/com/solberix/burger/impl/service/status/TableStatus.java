/*
 * Serializable value holding a table's lock flag, lock owner and table name; no field changes
 * after construction, and equality and hash use all three fields.
 */
package com.solberix.burger.impl.service.status;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

public class TableStatus implements Serializable {
    private boolean locked;
    private String lockedBy;
    private String tableName;

    public TableStatus(boolean locked, String lockedBy, String tableName) {
        this.locked = locked;
        this.lockedBy = lockedBy;
        this.tableName = tableName;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableStatus
                && AssistUtils.equals(locked, ((TableStatus) o).locked)
                && AssistUtils.equals(lockedBy, ((TableStatus) o).lockedBy)
                && AssistUtils.equals(tableName, ((TableStatus) o).tableName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(locked, lockedBy, tableName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableStatus clone() {
        // Builds a new instance from the same three values; since none can change, it is equal to
        // the original and independent of it.
        return new TableStatus(locked, lockedBy, tableName);
    }
}
