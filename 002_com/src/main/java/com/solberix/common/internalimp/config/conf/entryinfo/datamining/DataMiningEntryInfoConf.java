/*
 * Entry-info conf for the data-mining driver: it takes the common entry fields from
 * AbstractEntryInfoConf, reports the data-mining driver type, and adds one persisted string,
 * dmTableId, which starts empty.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.datamining;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.internalimp.config.conf.entryinfo.AbstractEntryInfoConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

@Deprecated
public class DataMiningEntryInfoConf extends AbstractEntryInfoConf {
    @Identifier("dmTableId")
    private Conf<String> dmTableId = Holders.simple("");

    /**
     * Fixed value; it does not depend on dmTableId.
     */
    @Override
    public DriverType getDriverType() {
        return DefaultDriverTypes.DATA_MINING;
    }

    public void setDmTableId(String dmTableId) {
        this.dmTableId.set(dmTableId);
    }

    public String getDmTableId() {
        return dmTableId.get();
    }
}
