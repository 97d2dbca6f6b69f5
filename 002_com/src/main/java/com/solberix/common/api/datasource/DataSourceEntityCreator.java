/*
 * Builds engine Entity objects for a field of a data source entry. A limited entity is made in two
 * steps: createEntity first, then the entity-based createLimitEntity wraps it with the same
 * context.
 */
package com.solberix.common.api.datasource;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

/**
 * @Engine
 */
public interface DataSourceEntityCreator {

    /**
     * @param table
     * @param fieldInfo 建议使用FieldInfo的id而不是FineBusinessField
     * @param createContext 依赖关系处理，可以为空，保存只具备单表性质的某一些降维operator。
     * @return
     */
    Entity createEntity(EntryInfo table, FieldInfo fieldInfo, String id, EntityCreateContext createContext);

    Entity createLimitEntity(Entity entity, EntityCreateContext context);

    /**
     * Hands the same context to both steps, so operators saved in it while the entity is built are
     * visible when it is limited.
     */
    default Entity createLimitEntity(EntryInfo table, FieldInfo fieldInfo, String id, EntityCreateContext context) {
        Entity entity = createEntity(table, fieldInfo, id, context);
        return createLimitEntity(entity, context);
    }
}
