/*
 * Wraps an insertion-ordered map of string pairs under transferInfo, with equality, hashing and
 * cloning all based on that one map.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;

public class TableTransferInfo implements Bean {

    /**
     * Starts as an empty LinkedHashMap, so a new bean reports an empty map rather than null until
     * setTransferInfo replaces it.
     */
    private LinkedHashMap<String, String> transferInfo = new LinkedHashMap<>();

    public LinkedHashMap<String, String> getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(LinkedHashMap<String, String> transferInfo) {
        this.transferInfo = transferInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableTransferInfo
                && AssistUtils.equals(transferInfo, ((TableTransferInfo) o).transferInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(transferInfo);
    }

    @Override
    public TableTransferInfo clone() {
        TableTransferInfo bean = new TableTransferInfo();
        // Uses the single-object BeanCloneUtils.clone rather than cloneBeans, since the value is a
        // map and not a list of beans.
        bean.setTransferInfo(BeanCloneUtils.clone(transferInfo));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
