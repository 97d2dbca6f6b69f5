/*
 * Holds the state common to all business table kinds and gives them one notion of equality,
 * hashing and copying. Subclasses add their own fields and extend equals and hashCode by calling
 * the versions here first. They extend clone by copying their own collections after super.clone.
 * Each collection field starts as an empty list, and its getter returns the live list.
 */
package com.solberix.common.api.vo.table;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fields shared by every kind of business table. A clone copies the lists, not their items.
 */
public abstract class AbstractFineTable implements FineBusinessTable, Cloneable {
    private String id;
    private String name;
    private String transferName;
    private List<FineBusinessField> fields = new ArrayList<>();
    private String createByWithId;
    private String comment;
    private int engineType;
    private long initTime;
    private long lastUpdateTime;
    private List<OperatorBean> operatorBeans = new ArrayList<>();
    private List<ParameterBean> paramSetting = new ArrayList<>();
    private boolean editable;
    private boolean memorize;

    public AbstractFineTable() {
    }

    /**
     * Uses the name as the id too, so new FineDBBusinessTable("sales", ...) starts with id and
     * name both "sales"; a later setId or setName changes only one of them.
     */
    public AbstractFineTable(String name) {
        this.id = name;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing runtime classes rather than using instanceof means a table only equals another
        // of exactly the same class, and subclasses rely on this when they cast the argument after
        // super.equals returns true.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        AbstractFineTable that = (AbstractFineTable) o;
        // Lists compare item by item in order, so the same fields in a different order make two
        // tables unequal.
        return engineType == that.engineType && initTime == that.initTime && lastUpdateTime == that.lastUpdateTime
                && editable == that.editable && memorize == that.memorize
                && Objects.equals(id, that.id) && Objects.equals(name, that.name)
                && Objects.equals(transferName, that.transferName) && Objects.equals(fields, that.fields)
                && Objects.equals(createByWithId, that.createByWithId) && Objects.equals(comment, that.comment)
                && Objects.equals(operatorBeans, that.operatorBeans) && Objects.equals(paramSetting, that.paramSetting);
    }

    @Override
    public int hashCode() {
        // The class name is mixed in so that tables of different kinds with the same base values
        // tend to hash apart. editable and memorize are left out of the hash, but equal tables
        // still get equal hashes because every value hashed is also checked by equals. The hash
        // follows list contents, so a table changed while it sits in a hash-based collection can
        // no longer be found there.
        return Objects.hash(getClass().getName(), id, name, transferName, fields, createByWithId, comment, engineType,
                initTime, lastUpdateTime, operatorBeans, paramSetting);
    }

    @Override
    public AbstractFineTable clone() {
        try {
            // Object.clone keeps the runtime class, so subclasses can cast the result to their own
            // type. It copies every field by reference, which is why the lists are replaced next.
            AbstractFineTable clone = (AbstractFineTable) super.clone();
            // Example: the original has fields [a, b]; adding c to the clone's list leaves the
            // original at [a, b], while a null list stays null.
            clone.fields = fields == null ? null : new ArrayList<>(fields);
            clone.operatorBeans = operatorBeans == null ? null : new ArrayList<>(operatorBeans);
            clone.paramSetting = paramSetting == null ? null : new ArrayList<>(paramSetting);
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; wrapping the exception lets
            // clone declare no checked exception.
            throw new IllegalStateException(e);
        }
    }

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

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    public String getCreateByWithId() {
        return createByWithId;
    }

    public void setCreateByWithId(String createByWithId) {
        this.createByWithId = createByWithId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<OperatorBean> getOperatorBeans() {
        return operatorBeans;
    }

    public void setOperatorBeans(List<OperatorBean> operatorBeans) {
        this.operatorBeans = operatorBeans;
    }

    public List<ParameterBean> getParamSetting() {
        return paramSetting;
    }

    public void setParamSetting(List<ParameterBean> paramSetting) {
        this.paramSetting = paramSetting;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isMemorize() {
        return memorize;
    }

    public void setMemorize(boolean memorize) {
        this.memorize = memorize;
    }
}
