/*
 * Implements EntityCell with no entity data. The generators and the field list come back null. The
 * entity type and relation info come back as empty Optionals.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.widget.api.cell.entity.EntityCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Optional;

public class EmptyEntityCell implements EntityCell {
    /**
     * Returns null for any context and user, so a caller must check before using the generator;
     * getAnalysisEntityGenerator does the same.
     */
    @Override
    public EntityGenerator getEntityGenerator(ParameterContext parameterContext, FineAuthorityUser fineAuthorityUser) {
        return null;
    }

    @Override
    public EntityGenerator getAnalysisEntityGenerator() {
        return null;
    }

    /**
     * 获取表实体类型
     */
    @Override
    public Optional<DriverType> getEntityType(String tableId) {
        return Optional.empty();
    }

    /**
     * 获取两张表间的关联信息
     */
    @Override
    public Optional<WidgetRelationInfo> getRelationInfo(String rootId, List<String> tableIds) {
        return Optional.empty();
    }

    /**
     * Null rather than an empty list, so iteration needs a null guard.
     */
    @Override
    public List<Field> getFieldsByTableId(String tableId) {
        return null;
    }
}
