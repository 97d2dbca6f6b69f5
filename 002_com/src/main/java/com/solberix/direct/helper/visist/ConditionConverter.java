/*
 * Translates a tree of criterion conditions into selector Condition objects built through
 * BaseDimRestrictions. A CombinedCondition is converted recursively: each child dispatches back
 * into this same converter, and the results are joined with and/or. Single and field conditions
 * are re-dispatched to the narrower visitor interfaces, so each concrete condition type reaches
 * its own visit overload. Every leaf turns its projection into a Dimension through getDimension,
 * which looks columns up in the Schema given at construction or builds a formula dimension from
 * looked-up parameters. Apart from that schema the converter keeps no state, so one instance can
 * convert several trees against the same schema.
 */
package com.solberix.direct.helper.visist;

import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.direct.helper.ColumnHelper;
import com.solberix.direct.impl.flow.schema.Schema;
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
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.ConditionHelper;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Implements three visitor interfaces with the same Condition result type, so one object handles
 * composite, single and field conditions alike.
 */
public class ConditionConverter implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>,
        FieldConditionVisitor<Condition> {
    /**
     * Source of every column Dimension looked up while converting; set once by the constructor.
     */
    private Schema schema;

    public ConditionConverter(Schema schema) {
        this.schema = schema;
    }

    /**
     * Converts each child in list order by calling accept with this converter, so nested
     * combinations recurse to any depth. When CollectionUtils reports the child list as empty, an
     * empty list is passed to and/or. isAnd picks and, otherwise or. Example: a AND (b OR c)
     * becomes and([a', or([b', c'])]).
     */
    @Override
    public Condition visit(CombinedCondition combinedCondition) {
        List<com.solberix.api.criterion.condition.Condition> conditions = combinedCondition.getConditions();
        List<Condition> conditionList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditionList = conditions.stream().map(condition -> condition.accept(this)).collect(Collectors.toList());
        }
        return combinedCondition.isAnd() ? BaseDimRestrictions.and(conditionList) : BaseDimRestrictions.or(conditionList);
    }

    /**
     * The cast makes the condition dispatch through the SingleConditionVisitor interface, which
     * routes it to a concrete overload below, such as the NullCondition or InCondition one,
     * instead of back to this method.
     */
    @Override
    public Condition visit(SingleCondition condition) {
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }


    /**
     * Same re-dispatch as for single conditions, but through the FieldConditionVisitor interface.
     */
    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.isNull(dimension);
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.isNotNull(dimension);
    }

    /**
     * The condition's value collection is handed to BaseDimRestrictions unchanged; empty or
     * duplicate values are not filtered here.
     */
    @Override
    public Condition visit(InCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.in(dimension, condition.getValues());
    }

    @Override
    public Condition visit(NotInCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.notIn(dimension, condition.getValues());
    }

    /**
     * ConditionHelper.fromComparator maps the criterion comparator to the selector's comparator
     * type before the single compared value is attached.
     */
    @Override
    public Condition visit(CompareCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.compare(dimension, ConditionHelper.fromComparator(condition.getComparator()), condition.getValue());
    }

    /**
     * Compares the dimension against its average, so unlike CompareCondition no value is read from
     * the condition.
     */
    @Override
    public Condition visit(CompareAvgCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.compareAvg(dimension, ConditionHelper.fromComparator(condition.getComparator()));
    }

    /**
     * Min and max are forwarded in that order, with no check here that min does not exceed max.
     */
    @Override
    public Condition visit(BetweenCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.between(dimension, condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.notBetween(dimension, condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(TrueCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.isTrue(dimension);
    }

    @Override
    public Condition visit(FalseCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.isFalse(dimension);
    }

    /**
     * isTop chooses top or bottom, and n is passed through; the last argument is true on every
     * call, whatever the condition holds.
     */
    @Override
    public Condition visit(TopBottomNCondition condition) {
        Dimension dimension = getDimension(condition.getProjection());
        return BaseDimRestrictions.topOrBottomN(dimension, condition.getN(), condition.isTop(), true);
    }


    /**
     * Resolves a projection to a Dimension by dispatching on its concrete type. Aggregate and
     * disaggregate basic-function, field, constant and case-when projections all become the schema
     * column whose name ColumnHelper derives from the projection. The two formula kinds instead
     * build a formula Dimension whose parameters are each looked up that way.
     */
    private Dimension getDimension(Projection projection) {
        return projection.accept(new ProjectionVisitor<Dimension>() {
            @Override
            public Dimension visit(AggregateBasicFunctionProjection projection) {
                return schema.getColumnByName(ColumnHelper.columnNameFromProjection(projection));
            }

            // Each parameter key maps to the schema column for its aggregate projection; the map
            // is presized to the parameter count. The third formula argument is true here, where
            // the disaggregate branch passes false.
            @Override
            public Dimension visit(AggregateFormulaProjection projection) {
                Map<String, Dimension> paras = new HashMap<>(projection.getParas().size());
                projection.getParas().forEach((key, aggProjection) -> {
                    Dimension dimension = paras.put(key, schema.getColumnByName(ColumnHelper.columnNameFromProjection(aggProjection)));
                });
                return BaseDimensions.formula(projection.getFormula(), paras, true, projection.getType(), projection.getAlias());
            }

            @Override
            public Dimension visit(DisaggregateBasicFunctionProjection projection) {
                return schema.getColumnByName(ColumnHelper.columnNameFromProjection(projection));
            }

            // Mirrors the aggregate formula branch key for key, but passes false as the third
            // formula argument.
            @Override
            public Dimension visit(DisaggregateFormulaProjection projection) {
                Map<String, Dimension> paras = new HashMap<>(projection.getParas().size());
                projection.getParas().forEach((key, disAggProjection) -> {
                    Dimension dimension = paras.put(key, schema.getColumnByName(ColumnHelper.columnNameFromProjection(disAggProjection)));
                });
                return BaseDimensions.formula(projection.getFormula(), paras, false, projection.getType(), projection.getAlias());
            }

            @Override
            public Dimension visit(FieldProjection projection) {
                return schema.getColumnByName(ColumnHelper.columnNameFromProjection(projection));
            }

            @Override
            public Dimension visit(ConstantProjection projection) {
                return schema.getColumnByName(ColumnHelper.columnNameFromProjection(projection));
            }

            @Override
            public Dimension visit(CaseWhenProjection projection) {
                return schema.getColumnByName(ColumnHelper.columnNameFromProjection(projection));
            }
        });
    }
}
