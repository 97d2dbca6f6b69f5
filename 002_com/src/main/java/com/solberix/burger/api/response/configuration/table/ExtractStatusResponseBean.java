/*
 * Wraps a single int status for a response. create builds a filled bean in one call, and equality,
 * hashing and cloning depend only on that number.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Whether a table is extracted.
 */
public class ExtractStatusResponseBean implements Bean {
    /**
     * Stays 0 unless create or setStatus assigns it, so a bean from the no-argument constructor
     * reports status 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static factory instead of a constructor with arguments. For example, create(1) returns a
     * bean whose getStatus() gives 1.
     */
    public static ExtractStatusResponseBean create(int status) {
        ExtractStatusResponseBean bean = new ExtractStatusResponseBean();
        bean.setStatus(status);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtractStatusResponseBean
                && AssistUtils.equals(status, ((ExtractStatusResponseBean) o).status);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(status);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExtractStatusResponseBean clone() {
        ExtractStatusResponseBean bean = new ExtractStatusResponseBean();
        bean.setStatus(status);
        return bean;
    }
}
