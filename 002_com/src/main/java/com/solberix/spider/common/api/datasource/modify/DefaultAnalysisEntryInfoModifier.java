/*
 * Lets a caller change the analysis-specific values of a DefaultAnalysisEntryInfo and get a new
 * entry back. The constructor hands the origin to the parent and reads the bean wrappers, the two
 * flags, the result-name map and the limit type into fields. Each fluent setter replaces one of
 * those fields and returns this, so calls can be chained. getModified then builds a fresh entry:
 * the parent's updateValues writes the shared values first, then these fields are set. The list
 * and map go through getArrayList and getLinkedMap both when read from the origin and when set.
 */
package com.solberix.spider.common.api.datasource.modify;

import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;

import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DefaultAnalysisEntryInfoModifier extends AbstractEntryInfoModifier<DefaultAnalysisEntryInfo> {
    private List<OperatorBeanWrapper> beanWrappers;
    private boolean inheritPermissionAndRelation;
    private boolean dataAnalysis;
    private LinkedHashMap<String, String> resultToIdentifyNameMap;
    private int limitType;

    public DefaultAnalysisEntryInfoModifier(@NotNull DefaultAnalysisEntryInfo origin) {
        super(origin);
        // The origin's list and map pass through the same helpers as the setters, so both routes
        // store values in the same form.
        beanWrappers = getArrayList(origin.getBeanWrappers());
        inheritPermissionAndRelation = origin.isInheritPermissionAndRelation();
        dataAnalysis = origin.isDataAnalysis();
        resultToIdentifyNameMap = getLinkedMap(origin.getResultToIdentifyNameMap());
        limitType = origin.getLimitType();
    }

    public DefaultAnalysisEntryInfoModifier setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
        return this;
    }

    public DefaultAnalysisEntryInfoModifier setBeanWrappers(List<OperatorBeanWrapper> beanWrappers) {
        this.beanWrappers = getArrayList(beanWrappers);
        return this;
    }

    public DefaultAnalysisEntryInfoModifier setInheritPermissionAndRelation(boolean inheritPermissionAndRelation) {
        this.inheritPermissionAndRelation = inheritPermissionAndRelation;
        return this;
    }

    public DefaultAnalysisEntryInfoModifier setLimitType(int limitType) {
        this.limitType = limitType;
        return this;
    }

    public DefaultAnalysisEntryInfoModifier setResultToIdentifyNameMap(LinkedHashMap<String, String> resultToIdentifyNameMap) {
        this.resultToIdentifyNameMap = getLinkedMap(resultToIdentifyNameMap);
        return this;
    }

    @Override
    public DefaultAnalysisEntryInfo getModified() {
        // Each call builds a new entry and hands it the modifier's current list and map objects.
        // Two entries built without a setter call in between share them.
        DefaultAnalysisEntryInfo entryInfo = new DefaultAnalysisEntryInfo();
        // updateValues runs first so the common values are in place before the analysis-specific
        // setters run on the new object.
        updateValues(entryInfo);
        entryInfo.setBeanWrappers(beanWrappers);
        entryInfo.setDataAnalysis(dataAnalysis);
        entryInfo.setInheritPermissionAndRelation(inheritPermissionAndRelation);
        entryInfo.setLimitType(limitType);
        entryInfo.setResultToIdentifyNameMap(resultToIdentifyNameMap);
        return entryInfo;
    }
}
