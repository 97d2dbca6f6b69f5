/*
 * Server data set entry that adds a mutable source name to the common entry data and always
 * reports the SERVER driver type. Equality and hashing extend the parent's with the source name,
 * so two entries that differ only in data set name are not equal.
 */
package com.solberix.spider.common.api.structure.entryinfo.server;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.AbstractEntryInfo;
import com.fr.stable.AssistUtils;

/**
 * A server data set entry, named by the data set it reads.
 */
public class TableDataInfo extends AbstractEntryInfo implements ServerInfo {
    private String sourceName;

    @Override
    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.SERVER;
    }

    /**
     * The cast runs only after super.equals returned true, because && stops at the first false
     * operand.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o) && AssistUtils.equals(sourceName, ((TableDataInfo) o).sourceName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), sourceName);
    }
}
