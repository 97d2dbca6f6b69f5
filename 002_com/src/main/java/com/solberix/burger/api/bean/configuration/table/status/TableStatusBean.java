/*
 * Holds a table's lock and edit status: whether it is locked, by whom, an edit marker and the
 * table name. Three static factories build the common states. One gives an all-default unlocked
 * status, one gives a locked status carrying a user name, and one gives a copy of an existing
 * status with its edit field set to a fixed marker. equals and hashCode cover all four fields.
 * clone copies each field onto a new instance, and createInUse relies on that to leave its
 * argument unchanged.
 */
package com.solberix.burger.api.bean.configuration.table.status;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

public class TableStatusBean implements Bean {
    @JsonIgnore
    private static final String EDIT_BY = "--";
    private boolean locked;
    private String lockedBy;
    private String editBy;
    private String tableName;

    /**
     * Returns a fresh instance with every field at its default: locked is false and the three
     * strings are null.
     */
    public static TableStatusBean createNotLocked() {
        return new TableStatusBean();
    }

    /**
     * Only locked and lockedBy are set; editBy and tableName stay null, so a caller that needs the
     * table name must set it afterwards.
     */
    public static TableStatusBean createLocked(String userName) {
        TableStatusBean tableStatusBean = new TableStatusBean();
        tableStatusBean.setLocked(true);
        tableStatusBean.setLockedBy(userName);
        return tableStatusBean;
    }

    /**
     * Works on a clone, so the passed status is never modified, and a null argument fails with
     * NullPointerException at the clone call. Example: a status locked by one user keeps locked
     * true and that user name, and its editBy becomes the marker.
     */
    public static TableStatusBean createInUse(TableStatusBean tableStatusBean) {
        TableStatusBean clone = tableStatusBean.clone();
        clone.setEditBy(EDIT_BY);
        return clone;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    public String getEditBy() {
        return editBy;
    }

    public void setEditBy(String editBy) {
        this.editBy = editBy;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableStatusBean &&
                AssistUtils.equals(locked, ((TableStatusBean) o).locked) &&
                AssistUtils.equals(lockedBy, ((TableStatusBean) o).lockedBy) &&
                AssistUtils.equals(editBy, ((TableStatusBean) o).editBy) &&
                AssistUtils.equals(tableName, ((TableStatusBean) o).tableName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(locked, lockedBy, editBy, tableName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableStatusBean clone() {
        TableStatusBean clone = new TableStatusBean();
        clone.setLocked(locked);
        clone.setLockedBy(lockedBy);
        clone.setTableName(tableName);
        clone.setEditBy(editBy);
        return clone;
    }
}
