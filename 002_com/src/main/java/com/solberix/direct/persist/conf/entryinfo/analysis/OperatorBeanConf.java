/*
 * Contract for one stored operator step: it exposes the OperatorBean it describes plus editable
 * extras, namely extra field entries, a custom name, a comment and a source-to-result field name
 * mapping. AnalysisEntryInfoConf and ConfAnalysisEntryInfoConf hold lists of these.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.OperatorExtraFieldConf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface OperatorBeanConf {
    OperatorBean getOperatorBean();

    void setExtraFields(List<OperatorExtraFieldConf> extraFields);

    List<OperatorExtraFieldConf> getExtraFields();

    /**
     * 自定义名称
     */
    void setCustomName(String customName);
    String getCustomName();
    /**
     * 注释
     */
    void setComment(String comment);
    String getComment();

    /**
     * 源字段名到结果字段名的映射
     */
    LinkedHashMap<String,String>getSourceToResultFieldNameMap();
    /**
     * The setter accepts any Map, but the getter must return a LinkedHashMap, so an implementation
     * has to hold or build one, which keeps its entries in insertion order.
     */
    void setSourceToResultFieldNameMap(Map<String, String> sourceToResultFieldNameMap);
}
