/*
 * Describes a type-4 analysis table. On top of the shared business-table fields it carries field
 * ids, an ordered field map, extraction and analysis switches, a preview calculation limit,
 * sharing state and an ordered result-to-name map. clone builds a new instance, copies the shared
 * fields through cloneValueTo, and then copies this class's fields, duplicating the list and maps
 * with BeanCloneUtils.clone. equals and hashCode extend the parent's versions with the twelve
 * added fields. accept sends visitors to their AnalysisTableBean overload.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.List;

public class AnalysisTableBean extends AbstractBusinessTableBean {


    private boolean inheritPermissionAndRelation;
    private ValidStatusBean validStatus;
    private List<String> allFieldIds;
    /**
     * Both maps are typed as LinkedHashMap, so insertion order is kept through the setters, JSON
     * binding and BeanCloneUtils.clone.
     */
    private LinkedHashMap<String, String> fieldsMap;
    private int extractDataSetting;
    private boolean extractData;
    private boolean dataAnalysis;
    /**
     * Serialized as previewCalLimit. Because of the initializer, a bean read from JSON that omits
     * that key keeps the value 1.
     */
    @JsonProperty("previewCalLimit")
    private int limitType = 1;
    /**
     * Starts as a non-null string, so a bean that is never shared still returns a String from
     * getShareBy.
     */
    private String shareBy = "";
    private boolean shared;
    private boolean shareToMe;
    private LinkedHashMap<String, String> resultToIdentifyNameMap;


    @Override
    public AnalysisTableBean clone() {
        // Only validStatus is passed by reference, so the clone and the source share one
        // ValidStatusBean instance. The list and the two maps are duplicated through
        // BeanCloneUtils.clone.
        AnalysisTableBean analysisTableBean = new AnalysisTableBean();
        this.cloneValueTo(analysisTableBean);
        analysisTableBean.setLimitType(limitType);
        analysisTableBean.setAllFieldIds(BeanCloneUtils.clone(allFieldIds));
        analysisTableBean.setInheritPermissionAndRelation(inheritPermissionAndRelation);
        analysisTableBean.setValidStatus(validStatus);
        analysisTableBean.setFieldsMap(BeanCloneUtils.clone(fieldsMap));
        analysisTableBean.setExtractDataSetting(extractDataSetting);
        analysisTableBean.setExtractData(extractData);
        analysisTableBean.setDataAnalysis(dataAnalysis);
        analysisTableBean.setShared(shared);
        analysisTableBean.setShareBy(shareBy);
        analysisTableBean.setShareToMe(shareToMe);
        analysisTableBean.setResultToIdentifyNameMap(BeanCloneUtils.clone(resultToIdentifyNameMap));
        return analysisTableBean;
    }

    public int getExtractDataSetting() {
        return extractDataSetting;
    }

    public void setExtractDataSetting(int extractDataSetting) {
        this.extractDataSetting = extractDataSetting;
    }

    public boolean isExtractData() {
        return extractData;
    }

    public void setExtractData(boolean extractData) {
        this.extractData = extractData;
    }

    @Override
    public int getType() {
        // The id 4 is what BusinessTableBeanTypeIdResolver writes as the JSON type and maps back
        // to this class. AnalysisPreviewTableBean inherits it, so a preview bean also serializes
        // with type 4.
        return 4;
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

    public ValidStatusBean getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ValidStatusBean validStatus) {
        this.validStatus = validStatus;
    }

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public List<String> getAllFieldIds() {
        return allFieldIds;
    }

    public void setAllFieldIds(List<String> allFieldIds) {
        this.allFieldIds = allFieldIds;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public String getShareBy() {
        return shareBy;
    }

    public void setShareBy(String shareBy) {
        this.shareBy = shareBy;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isShareToMe() {
        return shareToMe;
    }

    public void setShareToMe(boolean shareToMe) {
        this.shareToMe = shareToMe;
    }

    public LinkedHashMap<String, String> getResultToIdentifyNameMap() {
        return resultToIdentifyNameMap;
    }

    public void setResultToIdentifyNameMap(LinkedHashMap<String, String> resultToIdentifyNameMap) {
        this.resultToIdentifyNameMap = resultToIdentifyNameMap;
    }

    @Override
    public <T> T accept(BusinessTableBeanVisitor<T> visitor) throws Exception {
        // Overload resolution uses the static type of this, so subclasses such as
        // AnalysisPreviewTableBean also reach visit(AnalysisTableBean).
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Checks super.equals first and then the same twelve fields that hashCode uses.
        return obj instanceof AnalysisTableBean &&
                super.equals(obj) &&
                AssistUtils.equals(inheritPermissionAndRelation, ((AnalysisTableBean) obj).inheritPermissionAndRelation) &&
                AssistUtils.equals(extractDataSetting, ((AnalysisTableBean) obj).extractDataSetting) &&
                AssistUtils.equals(extractData, ((AnalysisTableBean) obj).extractData) &&
                AssistUtils.equals(dataAnalysis, ((AnalysisTableBean) obj).dataAnalysis) &&
                AssistUtils.equals(limitType, ((AnalysisTableBean) obj).limitType) &&
                AssistUtils.equals(allFieldIds, ((AnalysisTableBean) obj).allFieldIds) &&
                AssistUtils.equals(validStatus, ((AnalysisTableBean) obj).validStatus) &&
                AssistUtils.equals(fieldsMap, ((AnalysisTableBean) obj).fieldsMap) &&
                AssistUtils.equals(shareBy, ((AnalysisTableBean) obj).shareBy) &&
                AssistUtils.equals(shared, ((AnalysisTableBean) obj).shared) &&
                AssistUtils.equals(shareToMe, ((AnalysisTableBean) obj).shareToMe) &&
                AssistUtils.equals(resultToIdentifyNameMap, ((AnalysisTableBean) obj).resultToIdentifyNameMap);
    }

    @Override
    public int hashCode() {
        // Mixes the parent hash with all twelve fields of this class, matching equals.
        return AssistUtils.hashCode(super.hashCode(), allFieldIds, inheritPermissionAndRelation, validStatus, fieldsMap, extractDataSetting, extractData, dataAnalysis, limitType, shareBy, shared, shareToMe, resultToIdentifyNameMap);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
