/*
 * Describes one table as a node in a usage tree. Each node has its own identifying strings,
 * integer type and status codes, the reports listed in usage, and child tables in tables; the
 * children are of this same class and can nest to any depth. The two shorter argument constructors
 * funnel into the ten-argument one, which stores the given lists by reference. equals and hashCode
 * cover all ten fields, so two tables are equal only when their usage reports and whole nested
 * table lists also match. clone rebuilds the bean field by field and passes both lists through
 * BeanCloneUtils.cloneBeans instead of assigning them.
 */
package com.solberix.burger.api.bean.configuration.consanguinity;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleUsageTable implements Bean {

    private String name;
    private int type;
    private String createBy;
    private String position;
    private boolean available;
    /**
     * Null on an instance built by the empty constructor, since only the argument constructors set
     * it.
     */
    private List<SimpleUsageReport> usage;
    private String transferName;
    private String comment;
    /**
     * Child nodes of the same type; each child carries its own usage and tables lists, which gives
     * the recursive structure.
     */
    private List<SimpleUsageTable> tables;
    private int status;

    /**
     * Leaves both lists null and type and status at 0, so callers must set the lists before
     * working with them through the getters.
     */
    public SimpleUsageTable() {
    }

    /**
     * For a standalone table: comment stays null, and usage and tables start as fresh empty
     * ArrayLists that callers can add to right away.
     */
    public SimpleUsageTable(String name, String transferName, int type, String createBy, String position, boolean available, int status) {
        this(name, transferName, null, type, createBy, position, available, new ArrayList<>(), new ArrayList<>(), status);
    }

    /**
     * For a grouping node: createBy and position become empty strings rather than null, and usage
     * starts empty. The caller's tables list is kept by reference, so later changes to that list
     * show through this bean.
     */
    public SimpleUsageTable(String name, String transferName, int type, List<SimpleUsageTable> tables, boolean available, int status) {
        this(name, transferName, null, type, "", "", available, new ArrayList<>(), tables, status);
    }

    /**
     * Assigns every field directly with no copying or null checks; note that comment comes third
     * in the argument order, before type.
     */
    public SimpleUsageTable(String name, String transferName, String comment, int type, String createBy, String position, boolean available, List<SimpleUsageReport> usage, List<SimpleUsageTable> tables, int status) {
        this.name = name;
        this.transferName = transferName;
        this.comment = comment;
        this.type = type;
        this.createBy = createBy;
        this.position = position;
        this.available = available;
        this.status = status;
        this.usage = usage;
        this.tables = tables;
    }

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

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public List<SimpleUsageReport> getUsage() {
        return usage;
    }

    public void setUsage(List<SimpleUsageReport> usage) {
        this.usage = usage;
    }

    public List<SimpleUsageTable> getTables() {
        return tables;
    }

    public void setTables(List<SimpleUsageTable> tables) {
        this.tables = tables;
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
        // The primitive fields are compared first, then the strings, then the lists; this order
        // only decides how early a mismatch stops the chain.
        return o instanceof SimpleUsageTable &&
                AssistUtils.equals(type, ((SimpleUsageTable) o).type) &&
                AssistUtils.equals(available, ((SimpleUsageTable) o).available) &&
                AssistUtils.equals(status, ((SimpleUsageTable) o).status) &&
                AssistUtils.equals(name, ((SimpleUsageTable) o).name) &&
                AssistUtils.equals(createBy, ((SimpleUsageTable) o).createBy) &&
                AssistUtils.equals(position, ((SimpleUsageTable) o).position) &&
                AssistUtils.equals(usage, ((SimpleUsageTable) o).usage) &&
                AssistUtils.equals(transferName, ((SimpleUsageTable) o).transferName) &&
                AssistUtils.equals(comment, ((SimpleUsageTable) o).comment) &&
                AssistUtils.equals(tables, ((SimpleUsageTable) o).tables);
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields as equals so that equal tables get equal hash codes; changing
        // one method without the other breaks hashed collections.
        return AssistUtils.hashCode(name, type, createBy, position, available, usage, transferName, comment, tables, status);
    }

    @Override
    public SimpleUsageTable clone() {
        SimpleUsageTable bean = new SimpleUsageTable();
        bean.setType(type);
        bean.setAvailable(available);
        bean.setStatus(status);
        bean.setName(name);
        bean.setCreateBy(createBy);
        bean.setPosition(position);
        // Both lists go through cloneBeans rather than being assigned, unlike the string and
        // primitive fields, which are set as they are.
        bean.setUsage(BeanCloneUtils.cloneBeans(usage));
        bean.setTransferName(transferName);
        bean.setComment(comment);
        bean.setTables(BeanCloneUtils.cloneBeans(tables));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
