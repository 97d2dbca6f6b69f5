/*
 * Wraps another EntryInfo with its own operator bean wrappers, database field list and escape map.
 * Id, name, alias, creator, default values and the three timestamps are read from and written to
 * the child entry, so the two always report the same values. The escape map and the type belong to
 * the wrapper. The child must be set before any of the delegating methods are called.
 */
package com.solberix.spider.common.api.structure.entryinfo.analysis;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfAnalysisEntryInfo implements EntryInfo {
    /**
     * Has no default value. Until setChildEntryInfo runs, every delegating method throws a
     * NullPointerException.
     */
    private EntryInfo childEntryInfo;
    /**
     * getEscapeMap, setEscapeMap, getAnalysisEscapeMap and setAnalysisEscapeMap all use this one
     * field, so a map set through either pair is seen by both.
     */
    private Map<String, String> analysisEscapeMap = new HashMap<>();
    private List<OperatorBeanWrapper> operatorBeanWrappers = new ArrayList<>();
    /**
     * Starts empty and is replaced, not copied, by setDBFields, so the caller's list becomes the
     * stored one.
     */
    private List<Field> dbFields = new ArrayList<>();

    public List<Field> getDBFields() {
        return dbFields;
    }

    public void setDBFields(List<Field> dbFields) {
        this.dbFields = dbFields;
    }

    public EntryInfo getChildEntryInfo() {
        return childEntryInfo;
    }

    public void setChildEntryInfo(EntryInfo childEntryInfo) {
        this.childEntryInfo = childEntryInfo;
    }

    public List<OperatorBeanWrapper> getOperatorBeanWrappers() {
        return operatorBeanWrappers;
    }

    public void setOperatorBeanWrappers(List<OperatorBeanWrapper> operatorBeanWrappers) {
        this.operatorBeanWrappers = operatorBeanWrappers;
    }

    @Override
    public void setName(String name) {
        // Only writes the child's name. The child's own getName gives it back.
        this.childEntryInfo.setName(name);
    }

    @Override
    public String getId() {
        return this.childEntryInfo.getId();
    }

    @Override
    public void setId(String id) {
        this.childEntryInfo.setId(id);
    }

    @Override
    public Map<String, String> getEscapeMap() {
        return this.analysisEscapeMap;
    }

    @Override
    public void setEscapeMap(Map<String, String> escapeMap) {
        this.analysisEscapeMap = escapeMap;
    }

    @Override
    public String getAlias() {
        return this.childEntryInfo.getAlias();
    }

    @Override
    public String getCreatorName() {
        return this.childEntryInfo.getCreatorName();
    }

    @Override
    public void setCreatorName(String creatorName) {
        this.childEntryInfo.setCreatorName(creatorName);
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.CONF_ANALYSIS;
    }

    @Override
    public Map<String, Param> getDefaultValueMap() {
        return this.childEntryInfo.getDefaultValueMap();
    }

    @Override
    public void setDefaultValueMap(Map<String, Param> defaultValueMap) {
        this.childEntryInfo.setDefaultValueMap(defaultValueMap);
    }

    @Override
    public long getConfigCreatedTime() {
        return childEntryInfo.getConfigCreatedTime();
    }

    @Override
    public void setConfigCreatedTime(long configCreatedTime) {
        childEntryInfo.setConfigCreatedTime(configCreatedTime);
    }

    @Override
    public long getConfigUpdateTime() {
        return childEntryInfo.getConfigUpdateTime();
    }

    @Override
    public void setConfigUpdateTime(long configUpdateTime) {
        childEntryInfo.setConfigUpdateTime(configUpdateTime);
    }

    @Override
    public long getDataUpdateTime() {
        return childEntryInfo.getDataUpdateTime();
    }

    @Override
    public void setDataUpdateTime(long dataUpdateTime) {
        childEntryInfo.setDataUpdateTime(dataUpdateTime);
    }

    public Map<String, String> getAnalysisEscapeMap() {
        return analysisEscapeMap;
    }

    public void setAnalysisEscapeMap(Map<String, String> analysisEscapeMap) {
        this.analysisEscapeMap = analysisEscapeMap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfAnalysisEntryInfo
                && AssistUtils.equals(this.childEntryInfo, ((ConfAnalysisEntryInfo) o).childEntryInfo)
                && AssistUtils.equals(this.analysisEscapeMap, ((ConfAnalysisEntryInfo) o).analysisEscapeMap)
                && AssistUtils.equals(this.operatorBeanWrappers, ((ConfAnalysisEntryInfo) o).operatorBeanWrappers)
                && AssistUtils.equals(this.dbFields, ((ConfAnalysisEntryInfo) o).dbFields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(childEntryInfo, analysisEscapeMap, operatorBeanWrappers, dbFields);
    }
}
