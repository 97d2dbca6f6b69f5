/*
 * Carries a single flag telling the client whether a table is in use, serialized under the JSON
 * key "used". The static create factory and clone both build a fresh instance and copy the flag
 * through setUsed, so they produce the same kind of result. equals and hashCode each look only at
 * that flag, so any two beans holding the same value are equal and hash alike.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class TableUsedStatusResponseBean implements Bean {
    @JsonProperty("used")
    private boolean used;

    public static TableUsedStatusResponseBean create(boolean used) {
        TableUsedStatusResponseBean clone = new TableUsedStatusResponseBean();
        clone.setUsed(used);
        return clone;
    }


    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableUsedStatusResponseBean &&
                AssistUtils.equals(used, ((TableUsedStatusResponseBean) o).used);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(used);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableUsedStatusResponseBean clone() {
        TableUsedStatusResponseBean clone = new TableUsedStatusResponseBean();
        clone.setUsed(used);
        return clone;
    }
}
