/*
 * Produces field metadata for an entry and, by default, wraps it in an operator field holder.
 * Implementers supply only create; createOperatorFields calls it once, keys a new holder by the
 * entry's id and stores every returned field at basic level.
 */
package com.solberix.direct.common.api.datasource.field;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.common.api.datasource.field.OperatorFieldHolder;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

public interface FieldInfoCreator {
    FieldInfo create(EntryInfo entryInfo, EntityCreateContext createContext);

    default OperatorFieldHolder createOperatorFields(EntryInfo entryInfo, EntityCreateContext createContext) {
        FieldInfo fieldInfo = create(entryInfo, createContext);
        OperatorFieldHolder operatorFieldHolder = new OperatorFieldHolder(entryInfo.getId());
        operatorFieldHolder.putBasicLevelField(fieldInfo.getFields());
        return operatorFieldHolder;
    }
}
