/*
 * Stores the analysis-specific values of an entry: a list of operator bean wrappers, two boolean
 * flags, an ordered map of result names and an integer limit type. The common entry values come
 * from AbstractEntryInfo. The type is fixed as ANALYSIS. Equality, hashing and toString cover the
 * parent's values and all five of these fields.
 */
package com.solberix.spider.common.api.structure.entryinfo.analysis;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.AbstractEntryInfo;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 算子的配置
 */
public class DefaultAnalysisEntryInfo extends AbstractEntryInfo {
    /**
     * A new entry starts with an empty list, but the setter accepts any list, null included, and
     * stores it as given.
     */
    private List<OperatorBeanWrapper> beanWrappers = new ArrayList<OperatorBeanWrapper>();
    private boolean inheritPermissionAndRelation;
    /**
     * 标识该效果是否是数据分析的效果
     */
    private boolean dataAnalysis;

    /**
     * The LinkedHashMap type keeps entries in insertion order, and the setter and the modifier
     * both require it, not just any Map.
     */
    private LinkedHashMap<String, String> resultToIdentifyNameMap = new LinkedHashMap<String, String>();

    /**
     * A newly built entry starts at 1. DefaultAnalysisEntryInfoModifier overwrites it with the
     * origin's value or the value set on it.
     */
    private int limitType = 1;

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public void setBeanWrappers(List<OperatorBeanWrapper> beanWrappers) {
        this.beanWrappers = beanWrappers;
    }

    public List<OperatorBeanWrapper> getBeanWrappers() {
        return beanWrappers;
    }

    public boolean isInheritPermissionAndRelation() {
        return inheritPermissionAndRelation;
    }

    public void setInheritPermissionAndRelation(boolean inheritPermissionAndRelation) {
        this.inheritPermissionAndRelation = inheritPermissionAndRelation;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.ANALYSIS;
    }

    public LinkedHashMap<String, String> getResultToIdentifyNameMap() {
        return resultToIdentifyNameMap;
    }

    public void setResultToIdentifyNameMap(LinkedHashMap<String, String> resultToIdentifyNameMap) {
        this.resultToIdentifyNameMap = resultToIdentifyNameMap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultAnalysisEntryInfo
                && super.equals(o)
                && AssistUtils.equals(inheritPermissionAndRelation,
                ((DefaultAnalysisEntryInfo) o).inheritPermissionAndRelation)
                && AssistUtils.equals(dataAnalysis,
                ((DefaultAnalysisEntryInfo) o).dataAnalysis)
                && AssistUtils.equals(limitType,
                ((DefaultAnalysisEntryInfo) o).limitType)
                && AssistUtils.equals(beanWrappers,
                ((DefaultAnalysisEntryInfo) o).beanWrappers)
                && AssistUtils.equals(resultToIdentifyNameMap,
                ((DefaultAnalysisEntryInfo) o).resultToIdentifyNameMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), beanWrappers, inheritPermissionAndRelation, dataAnalysis, limitType, resultToIdentifyNameMap);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
