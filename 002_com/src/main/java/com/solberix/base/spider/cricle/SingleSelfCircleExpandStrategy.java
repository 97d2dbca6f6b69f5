/*
 * Expands field conditions on a single origin self-circle table. A condition goes to the condition
 * expander only when its projection is not a formula and names a field of the table whose position
 * is listed among the context's show-field indexes. Otherwise the condition is returned unchanged.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.criteria.ProjectionUtils;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;

import java.util.List;

/**
 * 常规展开策略
 */
public class SingleSelfCircleExpandStrategy implements SelfCircleExpandStrategy {
    /**
     * 原始Table
     */
    private AbstractCircleEntity entity;
    /**
     * 自关联条件展开器
     */
    private SelfCircleConditionExpander expander;

    public SingleSelfCircleExpandStrategy(AbstractCircleEntity entity) {
        this.entity = entity;
        expander = new SelfCircleConditionExpander(entity);
    }

    @Override
    public Condition expand(FieldCondition condition) {
        return needExpand(condition) ? expander.expand(condition) : condition;
    }

    private boolean needExpand(FieldCondition condition) {
        Projection projection = condition.getProjection();
        //公式字段自关联，不展开
        if (ProjectionUtils.hasFormula(projection)) {
            return false;
        }
        List<Integer> showFieldIndex = entity.getContext().getShowFieldIndex();
        // The projection is reduced to a field name and looked up on the table; a missing field or
        // a missing show-field list means no expansion.
        Field field = entity.getField((String) projection.accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor()));
        if (field != null && showFieldIndex != null) {
            // Membership is tested by the field's position in the table's field list, not by the
            // field object itself.
            int indexOf = entity.getFields().indexOf(field);
            return showFieldIndex.contains(indexOf);
        }
        return false;
    }
}
