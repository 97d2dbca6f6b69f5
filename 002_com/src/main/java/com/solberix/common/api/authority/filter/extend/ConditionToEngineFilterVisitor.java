/*
 * Walks a condition tree and builds the matching permission filter tree for the one table given at
 * construction. Combined conditions recurse over their children, while single and field conditions
 * are sent back into this same object through their own visitor interfaces, so each lands on its
 * matching visit method. Each leaf first resolves its projection to a SingleFieldSource through
 * field() and source(), then picks a filter class from the value's runtime kind: Date values give
 * date filters in milliseconds, Number values give number filters, anything else gives string
 * filters. The alias and field array never change after construction, so one instance can convert
 * many conditions.
 */
package com.solberix.common.api.authority.filter.extend;

import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.condition.SubQueryCondition;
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
import com.solberix.common.api.authority.filter.EngineStringBelongFilter;
import com.solberix.common.api.authority.filter.EngineStringContainFilter;
import com.solberix.common.api.authority.filter.EngineStringEndWithFilter;
import com.solberix.common.api.authority.filter.EngineStringNotBelongFilter;
import com.solberix.common.api.authority.filter.EngineStringNotContainFilter;
import com.solberix.common.api.authority.filter.EngineStringNotEndWithFilter;
import com.solberix.common.api.authority.filter.EngineStringNotStartWithFilter;
import com.solberix.common.api.authority.filter.EngineStringStartWithFilter;
import com.solberix.common.api.authority.filter.EngineTrueFilter;
import com.solberix.common.api.authority.filter.SingleFieldSource;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.spider.utils.FieldIdUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Turns conditions on one table's entity back into permission filters on that table. The entity
 * alias is the table id; a condition's field is found among the table's fields by its plain name
 * or by its joined-entity name (alias + "_" + name). Dates become epoch milliseconds.
 * Conditions without a filter counterpart (averages, top/bottom N, sub-queries, computed
 * projections, unknown fields) throw UnsupportedEngineException.
 */
public class ConditionToEngineFilterVisitor implements ConditionVisitor<EngineFilter>, SingleConditionVisitor<EngineFilter>,
        FieldConditionVisitor<EngineFilter> {
    /**
     * Used both as the table id of every SingleFieldSource built here and as the prefix that
     * joined-entity field names carry.
     */
    private final String entityAlias;
    /**
     * Never null after construction; searched in array order by field().
     */
    private final Field[] fields;

    public ConditionToEngineFilterVisitor(String entityAlias, Field[] fields) {
        this.entityAlias = entityAlias;
        // A null array becomes an empty one, so field() can loop without a null check; every
        // lookup then ends in the "not a field of table" exception.
        this.fields = null == fields ? new Field[0] : fields;
    }

    @Override
    public EngineFilter visit(CombinedCondition condition) {
        List<EngineFilter> filters = new ArrayList<>();
        // Null children are skipped, and a child that yields no filter is left out, so the
        // combination holds only real filters; with no children the result is an empty combine
        // filter that keeps the AND/OR flag.
        for (com.solberix.api.criterion.condition.Condition child : condition.getConditions()) {
            EngineFilter filter = null == child ? null : child.accept(this);
            if (null != filter) {
                filters.add(filter);
            }
        }
        return new EngineCombineFilter(condition.isAnd(), filters);
    }

    @Override
    public EngineFilter visit(SingleCondition condition) {
        // The cast picks the accept overload that takes a SingleConditionVisitor, since this class
        // implements three visitor interfaces; the condition then calls back the visit method for
        // its own concrete class.
        return condition.accept((SingleConditionVisitor<EngineFilter>) this);
    }

    @Override
    public EngineFilter visit(FieldCondition condition) {
        // Same double dispatch as above, through the FieldConditionVisitor overload.
        return condition.accept((FieldConditionVisitor<EngineFilter>) this);
    }

    @Override
    public EngineFilter visit(SubQueryCondition condition) {
        throw new UnsupportedEngineException("sub query condition can not be a permission filter");
    }

    /**
     * Only plain field projections can be filters; any other projection throws before the field
     * list is searched.
     */
    private Field field(Projection projection) {
        if (!(projection instanceof FieldProjection)) {
            throw new UnsupportedEngineException("condition on " + projection + " can not be a permission filter");
        }
        String name = ((FieldProjection) projection).getFieldName();
        String prefix = entityAlias + "_";
        for (Field field : fields) {
            // The first non-null field wins whose name equals the condition's name, or equals that
            // name without the alias prefix. Example: alias "T1" and name "T1_amount" match a
            // field "amount"; a name "amount" matches it directly.
            if (null != field && (AssistUtils.equals(field.getName(), name)
                    || (null != name && name.startsWith(prefix) && AssistUtils.equals(field.getName(), name.substring(prefix.length()))))) {
                return field;
            }
        }
        // Reached when no field matched, including when the field name is null and no field name
        // compares equal to it.
        throw new UnsupportedEngineException("field " + name + " is not a field of table " + entityAlias);
    }

    private SingleFieldSource source(Projection projection) {
        Field field = field(projection);
        // The field's own ID is used when it has one; otherwise an id is built from the table
        // alias and the field name.
        String id = null != field.getID() ? field.getID() : FieldIdUtils.createRealFieldId(entityAlias, field.getName());
        return new SingleFieldSource(entityAlias, id);
    }

    private static boolean isDate(Object value) {
        return value instanceof Date;
    }

    /**
     * A Date gives its epoch milliseconds, a Number is truncated to a long (3.9 becomes 3), other
     * values are parsed from their text with Long.valueOf, which throws NumberFormatException for
     * text such as "12.5"; null stays null.
     */
    private static Long millis(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return null == value ? null : Long.valueOf(value.toString());
    }

    /**
     * A Number is widened to double; other values are parsed from their text, so "12.5" gives 12.5
     * and non-numeric text throws NumberFormatException; null stays null.
     */
    private static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return null == value ? null : Double.valueOf(value.toString());
    }

    @Override
    public EngineFilter visit(NullCondition condition) {
        return new EngineIsNullFilter(source(condition.getProjection()));
    }

    @Override
    public EngineFilter visit(NotNullCondition condition) {
        return new EngineNotNullFilter(source(condition.getProjection()));
    }

    @Override
    public EngineFilter visit(InCondition condition) {
        Object[] values = condition.getValues();
        // A null value array becomes an empty list; otherwise the values are copied into a new
        // ArrayList, so the filter does not share the condition's array.
        return new EngineObjectBelongFilter(source(condition.getProjection()),
                null == values ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values)), BICommonConstants.AUTH_FILTER.POSITIVE);
    }

    @Override
    public EngineFilter visit(NotInCondition condition) {
        Object[] values = condition.getValues();
        return new EngineObjectNotBelongFilter(source(condition.getProjection()),
                null == values ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values)), BICommonConstants.AUTH_FILTER.POSITIVE);
    }

    @Override
    public EngineFilter visit(CompareCondition condition) {
        // The field is resolved before the value is looked at, so an unknown field throws even
        // when the comparator would also be refused.
        SingleFieldSource source = source(condition.getProjection());
        Object value = condition.getValue();
        Comparator comparator = condition.getComparator();
        // Date is tested before Number, and everything else, null included, falls through to the
        // text comparisons. Example: an Integer 5 with GREATER gives
        // EngineNumberLargeFilter(source, 5.0, false).
        if (isDate(value)) {
            return dateCompare(source, comparator, millis(value));
        }
        if (value instanceof Number) {
            return numberCompare(source, comparator, number(value));
        }
        // A null value reaches the text branch as null text; for EQUALS and NOT_EQUALS this makes
        // a one-element list holding null.
        String text = null == value ? null : value.toString();
        switch (comparator) {
            case EQUALS:
                return new EngineStringBelongFilter(source, new ArrayList<>(Arrays.asList(text)), BICommonConstants.AUTH_FILTER.POSITIVE);
            case NOT_EQUALS:
                return new EngineStringNotBelongFilter(source, new ArrayList<>(Arrays.asList(text)), BICommonConstants.AUTH_FILTER.POSITIVE);
            case BEGIN_WITH:
                return new EngineStringStartWithFilter(source, text);
            case END_WITH:
                return new EngineStringEndWithFilter(source, text);
            case CONTAINS:
                return new EngineStringContainFilter(source, text);
            case NOT_BEGIN_WITH:
                return new EngineStringNotStartWithFilter(source, text);
            case NOT_END_WITH:
                return new EngineStringNotEndWithFilter(source, text);
            case NOT_CONTAINS:
                return new EngineStringNotContainFilter(source, text);
            // Text values support only equality and prefix, suffix and substring tests; an
            // ordering comparator such as GREATER with a String value throws here.
            default:
                throw new UnsupportedEngineException("text comparison " + comparator + " can not be a permission filter");
        }
    }

    /**
     * The third constructor argument is false for GREATER and LESS and true for their OR_EQUALS
     * variants; text comparators such as CONTAINS on a number throw in the default branch.
     */
    private static EngineFilter numberCompare(SingleFieldSource source, Comparator comparator, Double value) {
        switch (comparator) {
            case EQUALS:
                return new EngineNumberEqualFilter(source, value);
            case NOT_EQUALS:
                return new EngineNumberNotEqualFilter(source, value);
            case GREATER:
                return new EngineNumberLargeFilter(source, value, false);
            case GREATER_OR_EQUALS:
                return new EngineNumberLargeFilter(source, value, true);
            case LESS:
                return new EngineNumberSmallFilter(source, value, false);
            case LESS_OR_EQUALS:
                return new EngineNumberSmallFilter(source, value, true);
            default:
                throw new UnsupportedEngineException("number comparison " + comparator + " can not be a permission filter");
        }
    }

    /**
     * Strict and non-strict bounds both map to the after / before filters.
     */
    private static EngineFilter dateCompare(SingleFieldSource source, Comparator comparator, Long value) {
        // Only equality and ordering comparators have a date form; prefix, suffix and substring
        // comparators on a Date value throw in the default branch.
        switch (comparator) {
            case EQUALS:
                return new EngineDateEqualFilter(source, value);
            case NOT_EQUALS:
                return new EngineDateNotEqualFilter(source, value);
            case GREATER:
            case GREATER_OR_EQUALS:
                return new EngineDateAfterFilter(source, value);
            case LESS:
            case LESS_OR_EQUALS:
                return new EngineDateBeforeFilter(source, value);
            default:
                throw new UnsupportedEngineException("date comparison " + comparator + " can not be a permission filter");
        }
    }

    @Override
    public EngineFilter visit(CompareAvgCondition condition) {
        throw new UnsupportedEngineException("average comparison can not be a permission filter");
    }

    @Override
    public EngineFilter visit(BetweenCondition condition) {
        SingleFieldSource source = source(condition.getProjection());
        // A Date on either bound selects the date range, and the other bound is converted by
        // millis(), so a Number bound is read as milliseconds and a null bound stays null.
        if (isDate(condition.getMinValue()) || isDate(condition.getMaxValue())) {
            return new EngineDateBelongRangeFilter(source, millis(condition.getMinValue()), millis(condition.getMaxValue()));
        }
        // Bounds that are not Dates go through number(), so a String bound "10" becomes 10.0 and a
        // non-numeric one throws NumberFormatException.
        return new EngineNumberBelongRangeFilter(source, number(condition.getMinValue()), number(condition.getMaxValue()), true, true);
    }

    @Override
    public EngineFilter visit(NotBetweenCondition condition) {
        SingleFieldSource source = source(condition.getProjection());
        if (isDate(condition.getMinValue()) || isDate(condition.getMaxValue())) {
            // Same choice between date and number ranges as the between case, with the negated
            // filter classes.
            return new EngineDateNotBelongRangeFilter(source, millis(condition.getMinValue()), millis(condition.getMaxValue()));
        }
        return new EngineNumberNotBelongRangeFilter(source, number(condition.getMinValue()), number(condition.getMaxValue()), true, true);
    }

    @Override
    public EngineFilter visit(TrueCondition condition) {
        // Even a constant condition resolves its field first, so a true or false condition on a
        // field outside the table throws.
        return new EngineTrueFilter(source(condition.getProjection()));
    }

    @Override
    public EngineFilter visit(FalseCondition condition) {
        // Same rule as the true condition: the field must belong to this table.
        return new EngineFalseFilter(source(condition.getProjection()));
    }

    @Override
    public EngineFilter visit(TopBottomNCondition condition) {
        // A ranking needs all rows of the field and has no per-row filter form, so it is refused
        // like the average comparison.
        throw new UnsupportedEngineException("top / bottom N can not be a permission filter");
    }
}
