/*
 * Read-only contract for an entry's stored settings: identity and names, the escape,
 * default-value, parameter and field-usability maps, and three timestamps. AbstractEntryInfoConf
 * stores these values in holders, while ConfAnalysisEntryInfoConf forwards every getter except
 * this driver type to a wrapped instance.
 */
package com.solberix.direct.persist.conf.entryinfo;

import com.solberix.base.driver.DriverType;
import com.solberix.direct.persist.conf.entryinfo.parameter.DirectParamImplConf;

import java.util.Map;

public interface EntryInfoConf {

    /**
     * Both shown implementations return a fixed constant here rather than a stored value.
     */
    DriverType getDriverType();

    String getEntryId();

    String getName();

    String getCreatorName();

    String getTransferName();

    /***
     * 需要转意的名称转义
     * code->name ->(escape)code
     */
    Map<String, String> getEscapeMap();

    /***
     * 默认值设置
     */
    Map<String, DirectParamConf> getDefaultValueMap();

    /***
     * 参数设置
     */
    Map<String, DirectParamImplConf> getParameterMap();

    /***
     * 字段的可用状态
     */
    Map<String, Boolean> getFieldUsableMap();

    /***
     * 创建时间
     */
    long getCreatedTime();

    /***
     * 最后一次保存定义的时间
     */
    long getLastUpdateTime();

    /***
     * 最后一次更新数据的时间
     */
    long getDataUpdateTime();

}
