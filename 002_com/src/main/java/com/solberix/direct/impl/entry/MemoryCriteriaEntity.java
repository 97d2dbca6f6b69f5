/*
 * Wraps a data model already held in memory as a source entity. Field i gives the type that column
 * i is read as when a row iterator is built. Equality compares alias and fields by value and the
 * model by reference.
 */
package com.solberix.direct.impl.entry;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * An entity whose rows are already in memory: a data model with the given fields, in field order. Criteria
 * over it are computed in memory rather than sent to a database.
 */
public class MemoryCriteriaEntity implements SourceEntity {

    private final String alias;
    /**
     * Kept as passed, not copied: a later change to the caller's list changes this entity's
     * fields, row types and equality.
     */
    private final List<Field> fields;
    private final DataModel dataModel;

    public MemoryCriteriaEntity(String alias, List<Field> fields, DataModel dataModel) {
        this.alias = alias;
        this.fields = fields;
        this.dataModel = dataModel;
    }

    @Override
    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    /**
     * Memory rows need no driver.
     */
    @Override
    public DriverType getEntityType() {
        return null;
    }

    @Override
    public DataModel getDataModel() {
        return dataModel;
    }

    @Override
    public RowIterator getRowIterator() {
        // Each call builds a new iterator. It gets one type per field, in field order, so the
        // fields must line up with the model's columns.
        Type[] types = new Type[fields.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = fields.get(i).getType();
        }
        return new DirectDataModelRowIterator(dataModel, types);
    }

    @Override
    public boolean equals(Object o) {
        // The model is compared by identity: two entities over distinct models with equal rows are
        // not equal.
        return o instanceof MemoryCriteriaEntity && AssistUtils.equals(alias, ((MemoryCriteriaEntity) o).alias)
                && AssistUtils.equals(fields, ((MemoryCriteriaEntity) o).fields)
                && dataModel == ((MemoryCriteriaEntity) o).dataModel;
    }

    @Override
    public int hashCode() {
        // Uses the model's identity hash so that hashCode agrees with the identity test in equals.
        return AssistUtils.hashCode(alias, fields, System.identityHashCode(dataModel));
    }

    @Override
    public String toString() {
        return "{\"memoryEntity\":\"" + alias + "\",\"fields\":" + fields + "}";
    }
}
