/*
 * Builds field info for an entry under an entity creation context. The default
 * createOperatorFields reuses create and puts all of its fields into a holder keyed by the entry
 * id, at the basic level.
 */
package com.solberix.common.api.datasource.field;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.common.api.datasource.field.OperatorFieldHolder;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

public interface FieldInfoCreator {
    FieldInfo create(EntryInfo entryInfo, EntityCreateContext context);

    default OperatorFieldHolder createOperatorFields(EntryInfo entryInfo, EntityCreateContext context) {
        FieldInfo fieldInfo = create(entryInfo, context);
        OperatorFieldHolder operatorFieldHolder = new OperatorFieldHolder(entryInfo.getId());
        operatorFieldHolder.putBasicLevelField(fieldInfo.getFields());
        return operatorFieldHolder;
    }
}
