/*
 * Describes an operator configuration: read access to its wrapped OperatorBean, plus paired
 * getters and setters for extra fields, a custom name, a comment and a map from source field names
 * to result field names.
 */
package com.solberix.spider.conf.structure.config.conf;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.OperatorExtraFieldConf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface OperatorBeanConf {
    /**
     * 获取operatorBean
     *
     * @return
     */
    OperatorBean getOperatorBean();

    void setExtraFields(List<OperatorExtraFieldConf> extraFields);

    List<OperatorExtraFieldConf> getExtraFields();

    void setCustomName(String name);

    String getCustomName();

    void setComment(String comment);

    String getComment();

    /**
     * The getter returns a LinkedHashMap, which keeps its entries in insertion order, while the
     * setter accepts any Map.
     */
    LinkedHashMap<String, String> getSourceToResultFieldNameMap();

    void setSourceToResultFieldNameMap(Map<String, String> sourceToResultFieldNameMap);
}
