/*
 * Declares the contract for creating an Entity from one table entry and its field, under a given
 * id and create context.
 */
package com.solberix.common.api.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

public interface TableEntityCreator {

    /**
     * 创建对应的Entity
     *
     * @param entryInfo
     * @param fieldInfo
     * @param id
     * @param context
     * @return
     */
    Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String id, EntityCreateContext context);

    /**
     * Companion to createEntity that takes a cid and returns the limited form of the entity.
     */
    Entity createLimitEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String cid, EntityCreateContext context);
}
