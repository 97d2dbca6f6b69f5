/*
 * Holds one lock-owner value, exposed in JSON as "lockedBy" while the Java property is lockBy. The
 * no-argument constructor leaves it null for deserialization, and the one-argument constructor
 * sets it directly. Equality, hash code and clone all use only that field.
 */
package com.solberix.burger.api.bean.exception;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class TableLockedDetailErrorMsgBean implements Bean {

    /**
     * Serialized key "lockedBy" does not match the getter name getLockBy, so this annotation
     * controls the JSON name.
     */
    @JsonProperty("lockedBy")
    private String lockBy;

    public TableLockedDetailErrorMsgBean() {
    }

    public TableLockedDetailErrorMsgBean(String lockBy) {
        this.lockBy =lockBy;
    }


    public String getLockBy() {
        return lockBy;
    }

    public void setLockBy(String lockBy) {
        this.lockBy = lockBy;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof TableLockedDetailErrorMsgBean && AssistUtils.equals(this.lockBy,
                ((TableLockedDetailErrorMsgBean) o).lockBy));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(lockBy);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableLockedDetailErrorMsgBean clone() {
        TableLockedDetailErrorMsgBean clone = new TableLockedDetailErrorMsgBean();
        clone.setLockBy(this.lockBy);
        return clone;
    }
}
