/*
 * Wraps a SpiderEntity with a Limit. Table, field, alias and type lookups pass straight to the
 * wrapped entity. Data fetches instead build criteria that carry both the wrapped entity and the
 * limit, and run them on the default engine. Two wrappers are equal only when both the entity and
 * the limit are equal.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.Fromable;
import com.solberix.api.criterion.entity.LimitEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.spider.db.DB;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.iterator.DataModelRowIterator;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Objects;

public class SpiderLimitEntity implements DSEntity, LimitEntity, Fromable {
    /**
     * Shared, not copied: the wrapper changes it through setTableName, and other holders of the
     * same entity see the change.
     */
    private SpiderEntity entity;
    private Limit limit;

    public SpiderLimitEntity(SpiderEntity entity, Limit limit) {
        this.entity = entity;
        this.limit = limit;
    }

    public SpiderEntity getEntity() {
        return entity;
    }

    @Override
    public Limit getLimit() {
        return limit;
    }

    @Override
    public DB getDB() {
        return entity.getDB();
    }

    @Override
    public String getTableName() {
        return entity.getTableName();
    }

    @Override
    public String getFrom() {
        return entity.getFrom();
    }

    @Override
    public void setTableName(String tableName) {
        // Renames the wrapped entity, but that entity keeps the TableInfo read when it was built.
        entity.setTableName(tableName);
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SpiderLimitEntity that = (SpiderLimitEntity) o;
        return AssistUtils.equals(entity, that.entity) &&
                AssistUtils.equals(limit, that.limit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entity, limit);
    }

    public DataModel getDataModel() {
        // The criteria gets the inner entity, not this wrapper, plus the limit; e.g. a limit on a
        // table gives the first rows chosen by the engine, not the full select-all that
        // SpiderEntity runs.
        BaseCriteria limitCriteria = new BaseCriteriaBuilder().setEntity(entity).setLimit(limit).build();
        return SpiderExecManager.defaultEngine().apply(limitCriteria);
    }

    public RowIterator getRowIterator() {
        // Types are taken from the wrapped entity's fields in column order, so they match the
        // positions of the columns in the limited data model.
        Type[] types = entity.getFields().stream().map(Field::getType).toArray(Type[]::new);
        // getDataModel runs the limited query again on each call.
        return new DataModelRowIterator(getDataModel(), types);
    }

    @Override
    public String toString() {
        // Includes the wrapped entity's own string form, so its alias and tableInfo appear here as
        // well.
        return "SpiderLimitEntity{" +
                "entity=" + entity +
                ", limit=" + limit +
                '}';
    }
}
