/*
 * Gathers the lineage view of one table: its name, transfer name, comment, creator, position and
 * status. It also holds the tables on each side of it, in sonTables and fatherTables, and the
 * reports in usage. Both table lists hold SimpleUsageTable nodes, each of which may nest further
 * tables, so the whole lineage graph hangs off this one bean. Equality and hashing cover all nine
 * fields, and clone passes the three lists through BeanCloneUtils.cloneBeans while copying the
 * other fields directly.
 */
package com.solberix.burger.api.bean.configuration.consanguinity;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class TableConsanguinityInfo implements Bean {

    /**
     * Starts as an empty ArrayList, so a fresh instance returns a non-null list here until a
     * setter replaces it, possibly with null.
     */
    private List<SimpleUsageTable> sonTables = new ArrayList<SimpleUsageTable>();
    private List<SimpleUsageTable> fatherTables = new ArrayList<SimpleUsageTable>();
    /**
     * Unlike the two table lists, this field has no initializer and stays null until setUsage is
     * called.
     */
    private List<SimpleUsageReport> usage;
    private String position;
    private String name;
    private String transferName;
    private String comment;
    private String createBy;
    private int status;

    public List<SimpleUsageTable> getSonTables() {
        return sonTables;
    }

    /**
     * Replaces the list reference outright; the given list is not copied.
     */
    public void setSonTables(List<SimpleUsageTable> sonTables) {
        this.sonTables = sonTables;
    }

    public List<SimpleUsageTable> getFatherTables() {
        return fatherTables;
    }

    public void setFatherTables(List<SimpleUsageTable> fatherTables) {
        this.fatherTables = fatherTables;
    }

    public List<SimpleUsageReport> getUsage() {
        return usage;
    }

    public void setUsage(List<SimpleUsageReport> usage) {
        this.usage = usage;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check also handles null; the list fields are compared whole, so the
        // nested tables and reports take part in equality.
        return o instanceof TableConsanguinityInfo &&
                AssistUtils.equals(status, ((TableConsanguinityInfo) o).status) &&
                AssistUtils.equals(sonTables, ((TableConsanguinityInfo) o).sonTables) &&
                AssistUtils.equals(fatherTables, ((TableConsanguinityInfo) o).fatherTables) &&
                AssistUtils.equals(usage, ((TableConsanguinityInfo) o).usage) &&
                AssistUtils.equals(position, ((TableConsanguinityInfo) o).position) &&
                AssistUtils.equals(name, ((TableConsanguinityInfo) o).name) &&
                AssistUtils.equals(transferName, ((TableConsanguinityInfo) o).transferName) &&
                AssistUtils.equals(comment, ((TableConsanguinityInfo) o).comment) &&
                AssistUtils.equals(createBy, ((TableConsanguinityInfo) o).createBy);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, which keeps the two methods
        // consistent.
        return AssistUtils.hashCode(sonTables, fatherTables, usage, position, name, transferName, comment, createBy, status);
    }

    @Override
    public TableConsanguinityInfo clone() {
        TableConsanguinityInfo bean = new TableConsanguinityInfo();
        bean.setStatus(status);
        // Each list is handed to cloneBeans rather than assigned; the string and int fields are
        // set directly because they are immutable or primitive.
        bean.setSonTables(BeanCloneUtils.cloneBeans(sonTables));
        bean.setFatherTables(BeanCloneUtils.cloneBeans(fatherTables));
        bean.setUsage(BeanCloneUtils.cloneBeans(usage));
        bean.setPosition(position);
        bean.setName(name);
        bean.setTransferName(transferName);
        bean.setComment(comment);
        bean.setCreateBy(createBy);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
