/*
 * Carries the full description of one dashboard table. It holds the names, a numeric type and
 * engine type, the pack, the creator, sharing state, an init time, a boxed data-analysis flag, and
 * the business fields with their labels. Because it implements WithFieldsTableBean, code written
 * against that interface can read and replace the field list through getFields and setFields.
 * Everything is filled through setters. equals, hashCode and clone each handle the same thirteen
 * fields. A new field must be added to all three, or equal beans may hash differently and copies
 * may drop data.
 */
package com.solberix.burger.api.response.dashboard;

import com.solberix.burger.api.bean.configuration.table.WithFieldsTableBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DashboardTableInfoResponseBean implements Bean, WithFieldsTableBean {
    private String name;
    private String transferName;
    private int type;
    private boolean editable;
    /**
     * Boxed, so unlike the primitive flags it stays null until set; isDataAnalysis and
     * getDataAnalysis both return this same object.
     */
    private Boolean dataAnalysis;
    private String pack;
    private String createBy;
    /**
     * The annotation gives the key the same name as the field, which keeps it fixed in the JSON
     * output.
     */
    @JsonProperty("engineType")
    private int engineType;
    private List<FineBusinessField> fields;
    /**
     * Serialized under "fieldsLabel", the same key FieldLabelSettingResponseBean uses for its
     * label list.
     */
    @JsonProperty("fieldsLabel")
    private List<FieldLabelBean> fieldLabels;
    /**
     * Starts as an empty string rather than null, so getShareBy on a freshly constructed bean
     * returns a non-null value.
     */
    private String shareBy = "";
    private boolean shared;
    private long initTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Returns Boolean, not boolean, so callers that unbox the result must handle null;
     * getDataAnalysis further down returns the same field.
     */
    public Boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(Boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public List<FieldLabelBean> getFieldLabels() {
        return fieldLabels;
    }

    public void setFieldLabels(List<FieldLabelBean> fieldLabels) {
        this.fieldLabels = fieldLabels;
    }

    /**
     * Required by WithFieldsTableBean. It returns the stored list itself, so a caller that changes
     * that list changes this bean.
     */
    @Override
    public List<FineBusinessField> getFields() {
        return fields;
    }

    @Override
    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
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

    public Boolean getDataAnalysis() {
        return dataAnalysis;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    @Override
    public boolean equals(Object o) {
        // The five primitive fields are compared first and the object fields after them; because
        // of &&, the check stops at the first mismatch.
        return o instanceof DashboardTableInfoResponseBean &&
                AssistUtils.equals(type, ((DashboardTableInfoResponseBean) o).type) &&
                AssistUtils.equals(editable, ((DashboardTableInfoResponseBean) o).editable) &&
                AssistUtils.equals(engineType, ((DashboardTableInfoResponseBean) o).engineType) &&
                AssistUtils.equals(shared, ((DashboardTableInfoResponseBean) o).shared) &&
                AssistUtils.equals(initTime, ((DashboardTableInfoResponseBean) o).initTime) &&
                AssistUtils.equals(name, ((DashboardTableInfoResponseBean) o).name) &&
                AssistUtils.equals(transferName, ((DashboardTableInfoResponseBean) o).transferName) &&
                AssistUtils.equals(dataAnalysis, ((DashboardTableInfoResponseBean) o).dataAnalysis) &&
                AssistUtils.equals(pack, ((DashboardTableInfoResponseBean) o).pack) &&
                AssistUtils.equals(createBy, ((DashboardTableInfoResponseBean) o).createBy) &&
                AssistUtils.equals(fields, ((DashboardTableInfoResponseBean) o).fields) &&
                AssistUtils.equals(fieldLabels, ((DashboardTableInfoResponseBean) o).fieldLabels) &&
                AssistUtils.equals(shareBy, ((DashboardTableInfoResponseBean) o).shareBy);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, transferName, type, editable, dataAnalysis,
                pack, createBy, engineType, fields, fieldLabels, shareBy, shared, initTime);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DashboardTableInfoResponseBean clone() {
        DashboardTableInfoResponseBean clone = new DashboardTableInfoResponseBean();
        clone.setName(name);
        clone.setTransferName(transferName);
        clone.setType(type);
        clone.setEditable(editable);
        clone.setDataAnalysis(dataAnalysis);
        clone.setPack(pack);
        clone.setCreateBy(createBy);
        clone.setEngineType(engineType);
        // Only the two lists go through BeanCloneUtils; the other values are primitives, immutable
        // Strings or the immutable boxed Boolean, so the copy can share them.
        clone.setFields(BeanCloneUtils.cloneBeans(fields));
        clone.setFieldLabels(BeanCloneUtils.cloneBeans(fieldLabels));
        clone.setShared(shared);
        clone.setShareBy(shareBy);
        clone.setInitTime(initTime);
        return clone;
    }
}
