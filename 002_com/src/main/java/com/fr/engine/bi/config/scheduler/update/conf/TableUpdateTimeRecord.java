/*
 * Immutable, serializable record of a table id and its two most recent update times, kept as
 * java.sql.Date. Records are compared by all three values and print as JSON-like text.
 */
package com.fr.engine.bi.config.scheduler.update.conf;

import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.sql.Date;

/**
 * When a table's data was last updated: the time of the update before the last one (last_update_time) and
 * the time of the last one (current_update_time). Either may be null.
 */
public class TableUpdateTimeRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String tableId;
    /**
     * The snake_case field names carry over into the getters getLast_update_time and
     * getCurrent_update_time, so renaming a field means renaming its accessor too.
     */
    private final Date last_update_time;
    private final Date current_update_time;

    /**
     * The first update of the table: nothing before it.
     */
    public TableUpdateTimeRecord(String tableId, Date current_update_time) {
        // Delegates with a null last time, so a first record is unequal to a later record that has
        // the same table and current time but a previous update.
        this(tableId, null, current_update_time);
    }

    public TableUpdateTimeRecord(String tableId, Date last_update_time, Date current_update_time) {
        this.tableId = tableId;
        this.last_update_time = last_update_time;
        this.current_update_time = current_update_time;
    }

    public String getTableId() {
        return tableId;
    }

    public Date getLast_update_time() {
        return last_update_time;
    }

    public Date getCurrent_update_time() {
        return current_update_time;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableUpdateTimeRecord
                && AssistUtils.equals(tableId, ((TableUpdateTimeRecord) o).tableId)
                && AssistUtils.equals(last_update_time, ((TableUpdateTimeRecord) o).last_update_time)
                && AssistUtils.equals(current_update_time, ((TableUpdateTimeRecord) o).current_update_time);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableId, last_update_time, current_update_time);
    }

    @Override
    public String toString() {
        // The table id is quoted and the dates are not: each date prints through its toString, and
        // a missing one prints null, as in {"tableId":"t1","last_update_time":null,...}.
        return "{\"tableId\":\"" + tableId + "\",\"last_update_time\":" + last_update_time
                + ",\"current_update_time\":" + current_update_time + "}";
    }
}
