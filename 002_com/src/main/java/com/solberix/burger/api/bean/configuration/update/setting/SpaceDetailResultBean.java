/*
 * Carries three byte counts as plain long fields with getters and setters. Equality, hash and copy
 * all cover the same three fields, so a new field must be added to each of them to keep equal
 * beans hashing alike.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Disk space of the data store: total, used by the data and remaining (bytes).
 */
public class SpaceDetailResultBean implements Bean {
    /**
     * The three counts are stored independently and each defaults to zero; nothing here checks
     * that used plus remaining equals total or that any value is non-negative.
     */
    private long total;
    private long used;
    private long remaining;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public long getRemaining() {
        return remaining;
    }

    public void setRemaining(long remaining) {
        this.remaining = remaining;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpaceDetailResultBean
                && AssistUtils.equals(total, ((SpaceDetailResultBean) o).total)
                && AssistUtils.equals(used, ((SpaceDetailResultBean) o).used)
                && AssistUtils.equals(remaining, ((SpaceDetailResultBean) o).remaining);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(total, used, remaining);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SpaceDetailResultBean clone() {
        // A field-by-field copy is complete because all state is primitive.
        SpaceDetailResultBean bean = new SpaceDetailResultBean();
        bean.setTotal(total);
        bean.setUsed(used);
        bean.setRemaining(remaining);
        return bean;
    }
}
