/*
 * Models an analysis table on top of the shared base, adding flags and ints for extraction and
 * limits, two ordered string maps and two validity states. getType and accept identify the kind.
 * clone, equals and hashCode extend the base versions so that every added field takes part.
 */
package com.solberix.common.api.vo.table;

import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * A self-service analysis table: operators applied to other tables.
 */
public class FineAnalysisTable extends AbstractFineTable {
    private boolean dataAnalysis;
    private boolean extractData;
    private int extractDataSetting;
    private LinkedHashMap<String, String> fieldsMap = new LinkedHashMap<>();
    private boolean inheritPermissionAndRelation;
    private int limitType;
    private LinkedHashMap<String, String> resultToIdentifyNameMap = new LinkedHashMap<>();
    private int selected;
    private ValidStatus validStatus;
    private ValidStatus analysisValidStatus;

    public FineAnalysisTable() {
    }

    /**
     * Sets id and name to the given name through the base constructor, then records the creator.
     * Every other field keeps its default, such as empty maps and null states.
     */
    public FineAnalysisTable(String name, String createByWithId) {
        super(name);
        setCreateByWithId(createByWithId);
    }

    @Override
    public int getType() {
        // Returns a constant rather than a stored value, so the type cannot be set and always
        // matches the class.
        return BICommonConstants.TABLE.ANALYSIS;
    }

    @Override
    public <T> T accept(FineBusinessTableVisitor<T> visitor) throws Exception {
        // Here this has the static type FineAnalysisTable, so visit(FineAnalysisTable) is the
        // overload that runs, and any exception the visitor throws passes through unchanged.
        return visitor.visit(this);
    }

    @Override
    public FineAnalysisTable clone() {
        // The base clone has already copied the three base lists, so only the two maps are
        // replaced here; the ValidStatus objects stay shared with the original.
        FineAnalysisTable clone = (FineAnalysisTable) super.clone();
        // Copying into a new LinkedHashMap keeps key order. For a map {a=x, b=y} the clone
        // iterates a then b, and a put on the clone leaves the original untouched.
        clone.fieldsMap = fieldsMap == null ? null : new LinkedHashMap<>(fieldsMap);
        clone.resultToIdentifyNameMap = resultToIdentifyNameMap == null ? null : new LinkedHashMap<>(resultToIdentifyNameMap);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already rejected null and other classes, so the cast below cannot fail.
        if (!super.equals(o)) {
            return false;
        }
        FineAnalysisTable that = (FineAnalysisTable) o;
        // Map equality ignores order: {a=x, b=y} equals {b=y, a=x}, so two tables whose maps
        // differ only in insertion order compare equal.
        return dataAnalysis == that.dataAnalysis && extractData == that.extractData && extractDataSetting == that.extractDataSetting && Objects.equals(fieldsMap, that.fieldsMap) && inheritPermissionAndRelation == that.inheritPermissionAndRelation && limitType == that.limitType && Objects.equals(resultToIdentifyNameMap, that.resultToIdentifyNameMap) && selected == that.selected && Objects.equals(validStatus, that.validStatus) && Objects.equals(analysisValidStatus, that.analysisValidStatus);
    }

    @Override
    public int hashCode() {
        // The base hash is folded in as one value, so any change to a base field moves this hash
        // too.
        return Objects.hash(super.hashCode(), dataAnalysis, extractData, extractDataSetting, fieldsMap, inheritPermissionAndRelation, limitType, resultToIdentifyNameMap, selected, validStatus, analysisValidStatus);
    }

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public boolean isExtractData() {
        return extractData;
    }

    public void setExtractData(boolean extractData) {
        this.extractData = extractData;
    }

    public int getExtractDataSetting() {
        return extractDataSetting;
    }

    public void setExtractDataSetting(int extractDataSetting) {
        this.extractDataSetting = extractDataSetting;
    }

    public LinkedHashMap<String, String> getFieldsMap() {
        return fieldsMap;
    }

    public void setFieldsMap(LinkedHashMap<String, String> fieldsMap) {
        this.fieldsMap = fieldsMap;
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

    public LinkedHashMap<String, String> getResultToIdentifyNameMap() {
        return resultToIdentifyNameMap;
    }

    public void setResultToIdentifyNameMap(LinkedHashMap<String, String> resultToIdentifyNameMap) {
        this.resultToIdentifyNameMap = resultToIdentifyNameMap;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public ValidStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ValidStatus validStatus) {
        this.validStatus = validStatus;
    }

    public ValidStatus getAnalysisValidStatus() {
        return analysisValidStatus;
    }

    public void setAnalysisValidStatus(ValidStatus analysisValidStatus) {
        this.analysisValidStatus = analysisValidStatus;
    }
}
