/*
 * Declares entity lookups for widget code: an entity generator built per parameter context and
 * user, a separate analysis generator, and, per entity id, its driver type, its relation info
 * against table ids, and the fields of a table.
 */
package com.solberix.widget.api.cell.entity;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Optional;

public interface EntityCell {

    /**
     * Unlike the analysis generator, this one is built from the caller's parameter context and
     * current user.
     */
    EntityGenerator getEntityGenerator(ParameterContext context,
                                       FineAuthorityUser currentUser);

    EntityGenerator getAnalysisEntityGenerator();

    Optional<DriverType> getEntityType(String entityId);

    Optional<WidgetRelationInfo> getRelationInfo(String entityId,
                                                 List<String> tableIds);

    List<Field> getFieldsByTableId(String tableId);
}
