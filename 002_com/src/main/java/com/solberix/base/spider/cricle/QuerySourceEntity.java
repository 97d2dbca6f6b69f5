/*
 * Wraps an Entity so it can be used as a source table. Each call to getDataModel builds a criteria
 * that holds only the wrapped entity and runs it through the executor from
 * DataPrepareExecutorManager, so the data is queried again on every call. Type, field, alias and
 * entity-type lookups go straight to the wrapped entity. Two wrappers are equal exactly when their
 * wrapped entities are equal.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.solberix.spider.api.DataPrepareExecutorManager;
import com.solberix.utils.EntityUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * 查询的数据即源表
 */
public class QuerySourceEntity implements SourceEntity {
    private Entity entity;

    public QuerySourceEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public DataModel getDataModel() {
        // The criteria carries no projections or conditions of its own, so the query covers
        // whatever the entity itself describes.
        BaseCriteria baseCriteria = new BaseCriteriaBuilder().setEntity(entity).build();
        return DataPrepareExecutorManager.getExecutor().execute(baseCriteria);
    }

    @Override
    public RowIterator getRowIterator() {
        // Types are worked out before the query runs, and getDataModel then executes a fresh query
        // for this iterator.
        Type[] types = EntityUtils.getTypes(this);
        return new DirectDataModelRowIterator(getDataModel(), types);
    }

    @Override
    public Type getType(String fieldName) {
        return entity.getType(fieldName);
    }

    @Override
    public Field getField(String fieldName) {
        return entity.getField(fieldName);
    }

    @Override
    public List<Field> getFields() {
        return entity.getFields();
    }

    @Override
    public String getAlias() {
        return entity.getAlias();
    }

    @Override
    public DriverType getEntityType() {
        return entity.getEntityType();
    }

    @Override
    public boolean equals(Object object) {
        // Equality and hashCode both depend only on the wrapped entity, which keeps them
        // consistent for use as map keys.
        return object instanceof QuerySourceEntity && AssistUtils.equals(entity, ((QuerySourceEntity) object).entity);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(entity);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
