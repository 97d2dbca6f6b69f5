/*
 * Turns a table entry and field, plus an ID and a creation context, into a query `Entity`. The two
 * methods share these inputs and differ in the kind of entity returned.
 */
package com.solberix.direct.common.api.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

public interface TableEntityCreator {

    Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String id, EntityCreateContext variable);

    //用于获取一段值
    Entity createLimitEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String id, EntityCreateContext variable);
}
