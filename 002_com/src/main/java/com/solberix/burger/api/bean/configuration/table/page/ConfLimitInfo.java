/*
 * Pairs a row count with a ConfPageInfo page description. The no-argument constructor leaves the
 * count at 0 and the page null; equality and hashing combine both values, relying on ConfPageInfo
 * for the page part.
 */
package com.solberix.burger.api.bean.configuration.table.page;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class ConfLimitInfo implements Bean {

    private int rowCount;
    private ConfPageInfo confPageInfo;

    public ConfLimitInfo() {
    }

    public ConfLimitInfo(int rowCount, ConfPageInfo confPageInfo) {
        this.rowCount = rowCount;
        this.confPageInfo = confPageInfo;
    }

    public int getRowCount() {
        return rowCount;
    }

    public ConfPageInfo getConfPageInfo() {
        return confPageInfo;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setConfPageInfo(ConfPageInfo confPageInfo) {
        this.confPageInfo = confPageInfo;
    }

    @Override
    public boolean equals(Object o) {
        // The page part compares through ConfPageInfo's own equals, so its rules decide whether
        // two limits match.
        return o instanceof ConfLimitInfo
                && AssistUtils.equals(rowCount, ((ConfLimitInfo) o).rowCount)
                && AssistUtils.equals(confPageInfo, ((ConfLimitInfo) o).confPageInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(rowCount, confPageInfo);
    }

    @Override
    public ConfLimitInfo clone() {
        ConfLimitInfo bean = new ConfLimitInfo();
        bean.setRowCount(this.rowCount);
        // Unlike rowCount, the page goes through BeanCloneUtils.cloneBean instead of being
        // assigned directly.
        bean.setConfPageInfo(BeanCloneUtils.cloneBean(this.confPageInfo));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
