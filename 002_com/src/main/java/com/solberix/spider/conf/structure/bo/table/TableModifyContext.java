/*
 * Mutable holder for the changes applied in one table update: field info, relations, an analysis
 * flag, validation status and extract settings. It is passed to the TableBO addTo and update
 * overloads that take a context.
 */
package com.solberix.spider.conf.structure.bo.table;

import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.Collections;
import java.util.List;

public class TableModifyContext {
    private FieldInfo fieldInfo;
    private List<Relation> relationList;
    private boolean analysis;
    private ValidStatus validStatus;
    private int extractDataSetting;
    private boolean actualExtract;

    /**
     * Defaults are no field info, no relations, not analysis, no validation status, extract
     * setting 0 and actual extraction on.
     */
    public TableModifyContext() {
        this.fieldInfo = null;
        // The default is an immutable empty list, so adding to it throws
        // UnsupportedOperationException; replace it through setRelationList instead.
        this.relationList = Collections.emptyList();
        this.analysis = false;
        this.validStatus = null;
        this.extractDataSetting = 0;
        this.actualExtract = true;
    }

    public FieldInfo getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(FieldInfo fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public List<Relation> getRelationList() {
        return relationList;
    }

    /**
     * Stores the list as given, so a null here replaces the empty-list default and later changes
     * to the caller's list show through.
     */
    public void setRelationList(List<Relation> relationList) {
        this.relationList = relationList;
    }

    public boolean isAnalysis() {
        return analysis;
    }

    public void setAnalysis(boolean analysis) {
        this.analysis = analysis;
    }

    public ValidStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ValidStatus validStatus) {
        this.validStatus = validStatus;
    }

    public int getExtractDataSetting() {
        return extractDataSetting;
    }

    public void setExtractDataSetting(int extractDataSetting) {
        this.extractDataSetting = extractDataSetting;
    }

    public boolean isActualExtract() {
        return actualExtract;
    }

    public void setActualExtract(boolean actualExtract) {
        this.actualExtract = actualExtract;
    }
}
