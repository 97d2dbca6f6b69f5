package com.solberix.spider.conf.structure.config.conf;

import com.solberix.base.driver.DriverType;
import com.solberix.common.internalimp.config.conf.entryinfo.DirectParamConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectParamImplConf;

import java.util.Map;

/**
 * Read access to a table entry's stored settings; this interface declares no setters.
 */
public interface EntryInfoConf {

    /**
     * get the driver type of the table
     *
     * @return
     */
    DriverType getDriverType();

    /**
     * get the table id
     *
     * @return
     */
    String getEntryId();

    /**
     * get the table name
     *
     * @return
     */
    String getName();


    /**
     * get the table creator name
     *
     * @return
     */
    String getCreatorName();

    String getTransferName();

    /**
     * get the table's escapeMap
     *
     * @return
     */
    Map<String, String> getEscapeMap();

    /**
     * get the table's conf map
     *
     * @return
     */
    Map<String, DirectParamConf> getDefaultValueMap();

    /**
     * Keyed by string like getDefaultValueMap, but its values use the DirectParamImplConf type
     * rather than DirectParamConf.
     */
    Map<String, DirectParamImplConf> getParameterMap();

    /**
     * get the field item viewability
     *
     * @return key:field id , value:true=visible,false=invisible
     */
    Map<String, Boolean> getFieldUsableMap();

    /**
     * Creation, last config change and last data refresh times as long values.
     */
    long getCreatedTime();

    long getLastUpdateTime();

    long getDataUpdateTime();
}
