/*
 * Turns permission conditions for an entity into conditions that have been passed through
 * ExpandConditionVisitor, which expands filters on hierarchy fields of circle tables. The first
 * overload fetches the conditions for an engine filter through PermissionConditionUtils. The
 * second sets up the field-name and entity lookups, then maps the conditions one by one, keeping
 * their count and order.
 */
package com.solberix.base.direct.generator.impl.condition.entity.permission;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.condition.PermissionConditionUtils;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

public class PermissionConditionHandler {
    public List<Condition> parseCondition(EngineFilter engineFilter, Entity entity) {
        List<Condition> authConditions = PermissionConditionUtils.getPermConditions(engineFilter, entity);
        return parseCondition(authConditions, entity);
    }

    public List<Condition> parseCondition(List<Condition> conditions, Entity entity) {
        // For a plain entity, show field names are compared as they are, and every field resolves
        // to that entity.
        BiFunction<String, String, String> howToGetFieldName = (tableName, fieldName) -> fieldName;
        Function<String, Entity> howToGetEntity = fieldName -> {
            return entity;
        };
        // For a join, field names take the form alias_column, so alias t with field area gives
        // t_area, and each field name resolves to its source entity through getOriginEntity.
        if (entity instanceof JoinEntity) {
            howToGetFieldName = (tableName, fieldName) -> {
                return tableName + "_" + fieldName;
            };
            howToGetEntity = ((JoinEntity) entity)::getOriginEntity;
        }

        ExpandConditionVisitor visitor = new ExpandConditionVisitor(howToGetEntity, howToGetFieldName);
        return conditions.stream().map(condition -> condition.accept(visitor)).collect(Collectors.toList());
    }
}
