/*
 * Contract for building query entities from an entry and a field, with an optional row-limited
 * variant.
 */
package com.solberix.direct.common.api.datasource;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.base.direct.helper.EntityLimitHelper;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.selector.translator.helper.TableHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

public interface DataSourceEntityCreator {
    //创建一个实体
    Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String fieldName, EntityCreateContext entityCreateContext);

    //限制前多少条数据
    Entity createLimitEntity(Entity entity, EntityCreateContext entityCreateContext);

    default Entity createLimitEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String fieldName, EntityCreateContext entityCreateContext) {
        // The plain entity is built first; the limit is applied only when it wraps an SQL entity
        // whose dialect is not flagged by EntityLimitHelper.cannotInnerLimit.
        Entity entity = createEntity(entryInfo, fieldInfo, fieldName, entityCreateContext);
        AbstractSqlEntity sqlEntity = TableHelper.getSqlEntity(entity);
        if (sqlEntity != null && !EntityLimitHelper.cannotInnerLimit(sqlEntity.getCreator().getDialect())) {
            return createLimitEntity(entity, entityCreateContext);
        }
        return entity;
    }
}
