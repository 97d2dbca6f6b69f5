/*
 * Entry info for a source that is referred to by name. It adds a sourceName string, empty by
 * default, to the shared entry info base and reports the SERVER driver type.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.server;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.internalimp.config.conf.entryinfo.AbstractEntryInfoConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class TableDataInfoConf extends AbstractEntryInfoConf {
    @Identifier("sourceName")
    private Conf<String> sourceName = Holders.simple("");

    public TableDataInfoConf() {
    }

    /**
     * The value is fixed per class, so the driver type follows from which subclass is stored, not
     * from any stored field.
     */
    public DriverType getDriverType() {
        return DefaultDriverTypes.SERVER;
    }

    public void setSourceName(String sourceName) {
        this.sourceName.set(sourceName);
    }

    public String getSourceName() {
        return this.sourceName.get();
    }
}
