/*
 * A SourceEntity that wraps another entity and forwards schema queries to it: fields, field types,
 * alias and toString. It never yields data: the data model is empty, the row iterator has no
 * column types, and the entity type is null. Equality and the hash code depend only on the wrapped
 * entity, so two wrappers around equal entities count as the same key.
 */
package com.solberix.direct.impl.entry;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.fr.stable.AssistUtils;

import java.util.List;

public class EmptyEntity implements SourceEntity {

    /**
     * Supplies the schema only; none of its data is ever read through this wrapper.
     */
    private Entity delegate;

    public EmptyEntity(Entity delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public Type getType(String fieldName) {
        return delegate.getType(fieldName);
    }

    @Override
    public Field getField(String fieldName) {
        return delegate.getField(fieldName);
    }

    @Override
    public List<Field> getFields() {
        return delegate.getFields();
    }

    @Override
    public String getAlias() {
        return delegate.getAlias();
    }

    @Override
    public DriverType getEntityType() {
        // Returns null instead of a driver type, so callers that branch on the entity type must
        // handle null.
        return null;
    }

    @Override
    public DataModel getDataModel() {
        return EmptyDataModel.create();
    }

    @Override
    public RowIterator getRowIterator() {
        // Zero column types match the empty data model, so iteration produces no rows.
        return new DirectDataModelRowIterator(getDataModel(), new Type[0]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyEntity && AssistUtils.equals(delegate, ((EmptyEntity) o).delegate);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(delegate);
    }
}
