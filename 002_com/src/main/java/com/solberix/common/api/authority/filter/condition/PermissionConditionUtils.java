/*
 * Converts a permission filter tree into query conditions with one visitor that handles both the
 * combined/single split and every single-field filter type. getPermConditions starts the walk.
 * Combined filters recurse into their children and keep their and/or join. Each single filter
 * first resolves its field to a projection against the entity, then hands that projection and its
 * own values to ConditionParseUtils, or to BaseRestrictions for the true, false and null tests.
 * The visitor holds only the entity, so one instance serves the whole tree.
 */
package com.solberix.common.api.authority.filter.condition;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.common.api.authority.filter.EngineCombineFilter;
import com.solberix.common.api.authority.filter.EngineDateAfterFilter;
import com.solberix.common.api.authority.filter.EngineDateBeforeFilter;
import com.solberix.common.api.authority.filter.EngineDateBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineDateEqualFilter;
import com.solberix.common.api.authority.filter.EngineDateNotBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineDateNotEqualFilter;
import com.solberix.common.api.authority.filter.EngineFalseFilter;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.EngineFilterVisitor;
import com.solberix.common.api.authority.filter.EngineIsNullFilter;
import com.solberix.common.api.authority.filter.EngineNotNullFilter;
import com.solberix.common.api.authority.filter.EngineNumberBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineNumberEqualFilter;
import com.solberix.common.api.authority.filter.EngineNumberLargeFilter;
import com.solberix.common.api.authority.filter.EngineNumberNotBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineNumberNotEqualFilter;
import com.solberix.common.api.authority.filter.EngineNumberSmallFilter;
import com.solberix.common.api.authority.filter.EngineObjectBelongFilter;
import com.solberix.common.api.authority.filter.EngineObjectNotBelongFilter;
import com.solberix.common.api.authority.filter.EngineSingleFilter;
import com.solberix.common.api.authority.filter.EngineSingleFilterVisitor;
import com.solberix.common.api.authority.filter.EngineStringBelongFilter;
import com.solberix.common.api.authority.filter.EngineStringContainFilter;
import com.solberix.common.api.authority.filter.EngineStringEndWithFilter;
import com.solberix.common.api.authority.filter.EngineStringIsNullFilter;
import com.solberix.common.api.authority.filter.EngineStringNotBelongFilter;
import com.solberix.common.api.authority.filter.EngineStringNotContainFilter;
import com.solberix.common.api.authority.filter.EngineStringNotEndWithFilter;
import com.solberix.common.api.authority.filter.EngineStringNotNullFilter;
import com.solberix.common.api.authority.filter.EngineStringNotStartWithFilter;
import com.solberix.common.api.authority.filter.EngineStringStartWithFilter;
import com.solberix.common.api.authority.filter.EngineTrueFilter;
import com.solberix.common.api.authority.filter.SingleFieldSource;
import com.solberix.common.impl.helper.filter.ConditionParseUtils;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.spider.utils.FieldUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a row permission filter into query conditions on an entity. A field of the filter is
 * looked up in the entity first under the joined-entity name (table alias + "_" + field name),
 * then under its plain name; a field the entity lacks keeps its plain name, so the query fails
 * rather than returning unfiltered rows. A combined filter with no usable children gives no
 * condition.
 */
public final class PermissionConditionUtils {
    /**
     * Date group code of a whole-day (year, month, day) comparison in ConditionParseUtils.
     */
    private static final int YMD_GROUP = 5;

    /**
     * Private constructor, so the class is used only through getPermConditions.
     */
    private PermissionConditionUtils() {
    }

    /**
     * The conditions of the filter: one condition, or none for a null filter.
     */
    public static List<Condition> getPermConditions(EngineFilter filter, Entity entity) {
        // The caller always gets a list, never null: with no filter there is simply no permission
        // condition to add.
        if (null == filter) {
            return Collections.emptyList();
        }
        // A fresh visitor binds the entity used for field lookup. It returns null when the top
        // filter is a combined filter whose children all come to nothing.
        Condition condition = filter.accept(new ToConditionVisitor(entity));
        // A null result gives an empty list rather than a list holding null, so callers can add
        // every element without a check.
        return null == condition ? Collections.<Condition>emptyList() : Collections.singletonList(condition);
    }

    /**
     * Implementing both visitor interfaces lets one instance pass a single filter on to its
     * concrete type without creating another visitor.
     */
    private static final class ToConditionVisitor implements EngineFilterVisitor<Condition>, EngineSingleFilterVisitor<Condition> {
        private final Entity entity;

        ToConditionVisitor(Entity entity) {
            this.entity = entity;
        }

        /**
         * Builds the projection for a filter's field. The plain name comes from the real field id,
         * and the joined name prefixes it with the alias FieldUtils derives from the table id.
         * Because the joined name is tried first, it wins when the entity has both names. When a
         * name matches, its type comes from the entity, so comparisons use the column's own type.
         */
        private Projection projection(EngineSingleFilter filter) {
            SingleFieldSource source = filter.getFieldSource();
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(source.getFieldId());
            String joinedName = FieldUtils.createFieldNameByBaseEntity(FieldUtils.createEntityAlias(source.getTableId()), fieldName);
            // With a null entity no lookup is possible, and every filter falls through to the
            // plain-name projection below.
            if (null != entity) {
                if (null != entity.getField(joinedName)) {
                    return new FieldProjection(joinedName, entity.getType(joinedName));
                }
                if (null != entity.getField(fieldName)) {
                    return new FieldProjection(fieldName, entity.getType(fieldName));
                }
            }
            // Nothing matched, so the projection is typed Type.String whatever the filter's kind.
            return new FieldProjection(fieldName, Type.String);
        }

        @Override
        public Condition visit(EngineCombineFilter engineFilter) {
            // Children are converted in order. Null children and children that yield no condition
            // are dropped rather than turned into always-true or always-false terms.
            List<Condition> children = new ArrayList<>();
            if (null != engineFilter.getFilters()) {
                for (EngineFilter child : engineFilter.getFilters()) {
                    Condition condition = null == child ? null : child.accept(this);
                    if (null != condition) {
                        children.add(condition);
                    }
                }
            }
            // This null propagates upward: the parent combined filter drops it, and at the top
            // getPermConditions returns an empty list.
            if (children.isEmpty()) {
                return null;
            }
            // A lone survivor is returned unwrapped. For example, an and of [x,
            // or-with-no-usable-children] comes back as just x, not as an and of one term.
            if (children.size() == 1) {
                return children.get(0);
            }
            // Two or more survivors keep the filter's own join: isAnd true gives and(children),
            // and false gives or(children).
            return engineFilter.isAnd() ? BaseRestrictions.and(children) : BaseRestrictions.or(children);
        }

        @Override
        public Condition visit(EngineSingleFilter engineFilter) {
            // The cast selects the EngineSingleFilterVisitor overload of accept, since this object
            // implements both visitor types. That overload dispatches to the visit method for the
            // filter's concrete type below.
            return engineFilter.accept((EngineSingleFilterVisitor<Condition>) this);
        }

        @Override
        public Condition visit(EngineFalseFilter engineFilter) {
            // True, false, null and not-null tests need only the projection; no value from the
            // filter is passed on.
            return BaseRestrictions.isFalse(projection(engineFilter));
        }

        @Override
        public Condition visit(EngineTrueFilter engineFilter) {
            return BaseRestrictions.isTrue(projection(engineFilter));
        }

        @Override
        public Condition visit(EngineIsNullFilter engineFilter) {
            return BaseRestrictions.isNull(projection(engineFilter));
        }

        @Override
        public Condition visit(EngineNotNullFilter engineFilter) {
            return BaseRestrictions.isNotNull(projection(engineFilter));
        }

        @Override
        public Condition visit(EngineDateBelongRangeFilter engineFilter) {
            // Start and end are passed through as stored. How the range bounds are closed is left
            // to ConditionParseUtils.
            return ConditionParseUtils.createDateBelongRangeCondition(projection(engineFilter), engineFilter.getStart(), engineFilter.getEnd());
        }

        @Override
        public Condition visit(EngineDateNotBelongRangeFilter engineFilter) {
            return ConditionParseUtils.createDateNotBelongRangeCondition(projection(engineFilter), engineFilter.getStart(), engineFilter.getEnd());
        }

        @Override
        public Condition visit(EngineDateEqualFilter engineFilter) {
            // Equal and not-equal pass YMD_GROUP, so the datetime is compared by year, month and
            // day. A value anywhere in a day therefore stands for that whole day.
            return ConditionParseUtils.createDateEqualsCondition(projection(engineFilter), engineFilter.getDatetime(), YMD_GROUP);
        }

        @Override
        public Condition visit(EngineDateNotEqualFilter engineFilter) {
            return ConditionParseUtils.createDateNotEqualsCondition(projection(engineFilter), engineFilter.getDatetime(), YMD_GROUP);
        }

        @Override
        public Condition visit(EngineDateBeforeFilter engineFilter) {
            // Before and after pass only the datetime with no group code and no closed flag.
            // Whether the bound is inclusive is decided inside ConditionParseUtils.
            return ConditionParseUtils.createDateBeforeCondition(projection(engineFilter), engineFilter.getDatetime());
        }

        @Override
        public Condition visit(EngineDateAfterFilter engineFilter) {
            return ConditionParseUtils.createDateAfterCondition(projection(engineFilter), engineFilter.getDatetime());
        }

        @Override
        public Condition visit(EngineNumberBelongRangeFilter engineFilter) {
            // Each bound has its own closed flag, so half-open ranges such as min <= x < max are
            // passed through unchanged. ConditionToEngineFilterVisitor always sets both flags
            // true.
            return ConditionParseUtils.createNumberBelongRangeCondition(projection(engineFilter), engineFilter.getMin(), engineFilter.isCloseMin(),
                    engineFilter.getMax(), engineFilter.isCloseMax());
        }

        @Override
        public Condition visit(EngineNumberNotBelongRangeFilter engineFilter) {
            // Same four parameters as the belong-range case. Here the range names the values to
            // exclude.
            return ConditionParseUtils.createNumberNotBelongRangeCondition(projection(engineFilter), engineFilter.getMin(), engineFilter.isCloseMin(),
                    engineFilter.getMax(), engineFilter.isCloseMax());
        }

        @Override
        public Condition visit(EngineNumberEqualFilter engineFilter) {
            // Equal and not-equal pass just the single value, with no tolerance or closed flag.
            return ConditionParseUtils.createNumberEqualsCondition(projection(engineFilter), engineFilter.getValue());
        }

        @Override
        public Condition visit(EngineNumberNotEqualFilter engineFilter) {
            return ConditionParseUtils.createNumberNotEqualsCondition(projection(engineFilter), engineFilter.getValue());
        }

        @Override
        public Condition visit(EngineNumberLargeFilter engineFilter) {
            // isClose marks an inclusive bound. ConditionToEngineFilterVisitor sets it true for >=
            // and false for >, so value 10 with close true means at least 10.
            return ConditionParseUtils.createNumberLargeCondition(projection(engineFilter), engineFilter.getValue(), engineFilter.isClose());
        }

        @Override
        public Condition visit(EngineNumberSmallFilter engineFilter) {
            // Same flag for the upper bound: close true with value 10 means at most 10, and close
            // false means below 10.
            return ConditionParseUtils.createNumberSmallCondition(projection(engineFilter), engineFilter.getValue(), engineFilter.isClose());
        }

        @Override
        public Condition visit(EngineStringBelongFilter engineFilter) {
            // Belong and not-belong pass the value list together with the filter's type code.
            // ConditionToEngineFilterVisitor fills that code from the column type of the field.
            return ConditionParseUtils.createStringBelongCondition(projection(engineFilter), engineFilter.getValues(), engineFilter.getType());
        }

        @Override
        public Condition visit(EngineStringNotBelongFilter engineFilter) {
            return ConditionParseUtils.createStringNotBelongCondition(projection(engineFilter), engineFilter.getValues(), engineFilter.getType());
        }

        @Override
        public Condition visit(EngineStringContainFilter engineFilter) {
            // Contain and not-contain pass one text value that is matched inside the column's
            // text.
            return ConditionParseUtils.createStringContainCondition(projection(engineFilter), engineFilter.getValue());
        }

        @Override
        public Condition visit(EngineStringNotContainFilter engineFilter) {
            return ConditionParseUtils.createStringNotContainCondition(projection(engineFilter), engineFilter.getValue());
        }

        @Override
        public Condition visit(EngineStringIsNullFilter engineFilter) {
            // String null tests use ConditionParseUtils rather than BaseRestrictions.isNull,
            // unlike the general null filters above.
            return ConditionParseUtils.createStringIsNullCondition(projection(engineFilter));
        }

        @Override
        public Condition visit(EngineStringNotNullFilter engineFilter) {
            return ConditionParseUtils.createStringNotNullCondition(projection(engineFilter));
        }

        @Override
        public Condition visit(EngineStringEndWithFilter engineFilter) {
            // End-with filters carry one suffix value, and not-end-with passes the same value to
            // the negated builder.
            return ConditionParseUtils.creatStringEndWithCondition(projection(engineFilter), engineFilter.getValue());
        }

        @Override
        public Condition visit(EngineStringNotEndWithFilter engineFilter) {
            return ConditionParseUtils.createStringNotEndWithCondition(projection(engineFilter), engineFilter.getValue());
        }

        @Override
        public Condition visit(EngineStringStartWithFilter engineFilter) {
            // The start-with filters map onto ConditionParseUtils' begin-with builders, passing
            // the prefix unchanged.
            return ConditionParseUtils.createStringBeginWithCondition(projection(engineFilter), engineFilter.getValue());
        }

        @Override
        public Condition visit(EngineStringNotStartWithFilter engineFilter) {
            return ConditionParseUtils.createStringNotBeginWithCondition(projection(engineFilter), engineFilter.getValue());
        }

        @Override
        public Condition visit(EngineObjectBelongFilter engineFilter) {
            // For object belong filters getValue holds the whole value collection;
            // ConditionToEngineFilterVisitor builds it from an in-list. The type code goes along
            // with it.
            return ConditionParseUtils.createBelongCondition(projection(engineFilter), engineFilter.getValue(), engineFilter.getType());
        }

        @Override
        public Condition visit(EngineObjectNotBelongFilter engineFilter) {
            return ConditionParseUtils.createNotBelongCondition(projection(engineFilter), engineFilter.getValue(), engineFilter.getType());
        }
    }
}
