/*
 * Carries the summary of a package: identity, table count, creator, timestamp, space used, several
 * flags and its list of business tables, with editability exposed through the Editable interface.
 * Getters and setters store values with no validation, so the stored count is never checked
 * against the size of the tables list. Equality and hash cover all eleven fields, and clone
 * rebuilds a new bean field by field.
 */
package com.solberix.burger.api.bean.configuration.pack;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.property.Editable;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class SimplePackageBean implements Bean, Editable {


    private String id;

    private String name;

    /**
     * Serialized under the key tableCount; the value is set on its own and is not derived from
     * tables.
     */
    @JsonProperty("tableCount")
    private int tableCount;

    private String createBy;

    private long timeStamp;
    private double usedSpace = 0;
    private boolean myAnalysis = false;
    /**
     * Starts as an empty list so a new bean has no tables rather than null, though setTables may
     * still replace it with null.
     */
    private List<BusinessTableBean> tables = new ArrayList<>();
    /**
     * New beans start editable; the flag changes only through setEditable.
     */
    private boolean editable = true;

    private boolean shareAnalysis;

    private String position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTableCount() {
        return tableCount;
    }

    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(double usedSpace) {
        this.usedSpace = usedSpace;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this bean's equality and
     * hash.
     */
    public List<BusinessTableBean> getTables() {
        return tables;
    }

    public void setTables(List<BusinessTableBean> tables) {
        this.tables = tables;
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    public void setMyAnalysis(boolean myAnalysis) {
        this.myAnalysis = myAnalysis;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isShareAnalysis() {
        return shareAnalysis;
    }

    public void setShareAnalysis(boolean shareAnalysis) {
        this.shareAnalysis = shareAnalysis;
    }


    /**
     * Compares all eleven fields, the same set hashCode uses, so equal beans hash alike; because
     * tables takes part, two packages with the same id but different tables are not equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SimplePackageBean && AssistUtils.equals(tableCount, ((SimplePackageBean) o).tableCount) &&
                AssistUtils.equals(timeStamp, ((SimplePackageBean) o).timeStamp) &&
                AssistUtils.equals(usedSpace, ((SimplePackageBean) o).usedSpace) &&
                AssistUtils.equals(myAnalysis, ((SimplePackageBean) o).myAnalysis) &&
                AssistUtils.equals(editable, ((SimplePackageBean) o).editable) &&
                AssistUtils.equals(id, ((SimplePackageBean) o).id) &&
                AssistUtils.equals(name, ((SimplePackageBean) o).name) &&
                AssistUtils.equals(createBy, ((SimplePackageBean) o).createBy) &&
                AssistUtils.equals(tables, ((SimplePackageBean) o).tables) &&
                AssistUtils.equals(shareAnalysis, ((SimplePackageBean) o).shareAnalysis) &&
                AssistUtils.equals(position, ((SimplePackageBean) o).position);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, tableCount, createBy, timeStamp, usedSpace,
                myAnalysis, tables, editable, shareAnalysis, position);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Scalar and string fields are copied straight across; only tables is passed through
     * BeanCloneUtils.cloneBeans rather than assigned by reference.
     */
    @Override
    public SimplePackageBean clone() {
        SimplePackageBean clone = new SimplePackageBean();
        clone.setId(id);
        clone.setName(name);
        clone.setTableCount(tableCount);
        clone.setCreateBy(createBy);
        clone.setTimeStamp(timeStamp);
        clone.setUsedSpace(usedSpace);
        clone.setMyAnalysis(myAnalysis);
        clone.setTables(BeanCloneUtils.cloneBeans(tables));
        clone.setEditable(editable);
        clone.setShareAnalysis(shareAnalysis);
        clone.setPosition(position);
        return clone;
    }
}
