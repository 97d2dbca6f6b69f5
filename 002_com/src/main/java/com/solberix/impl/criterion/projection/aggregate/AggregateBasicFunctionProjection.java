/*
 * Describes an aggregate function, such as a sum or count, applied to one non-aggregate
 * projection, with an optional alias, condition and parameter map. When no alias is set, the name
 * falls back to a function-call form. acceptAggregate turns the function enum into a call on the
 * matching visitor method and pulls the percentile value from the parameter map. Equality, hashing
 * and toString cover all six fields.
 */
package com.solberix.impl.criterion.projection.aggregate;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AggregateBasicFunctionProjection implements AggregateFunctionProjection {

    private BasicAggregateFunction function;
    private DisaggregateProjection projection;
    private Type type;
    private String alias;
    private Condition condition;
    /**
     * Starts empty, so when a constructor gets no map, lookups such as the percentile key return
     * null instead of failing.
     */
    private Map<String, Object> paraMap = Collections.emptyMap();

    /**
     * Without a condition argument, condition stays null; without a map argument, paraMap keeps
     * its empty default.
     */
    public AggregateBasicFunctionProjection(BasicAggregateFunction function, DisaggregateProjection projection, Type type, String alias) {
        this.function = function;
        this.projection = projection;
        this.type = type;
        this.alias = alias;
    }

    public AggregateBasicFunctionProjection(BasicAggregateFunction function, DisaggregateProjection projection, Type type, String alias, Condition condition) {
        this.function = function;
        this.projection = projection;
        this.type = type;
        this.alias = alias;
        this.condition = condition;
    }

    /**
     * A null paraMap passed to this or the next constructor replaces the empty default, and
     * acceptAggregate then throws NullPointerException for PERCENTILE.
     */
    public AggregateBasicFunctionProjection(BasicAggregateFunction function, DisaggregateProjection projection, Type type, String alias, Map<String, Object> paraMap) {

        this.function = function;
        this.projection = projection;
        this.type = type;
        this.alias = alias;
        this.paraMap = paraMap;
    }

    public AggregateBasicFunctionProjection(BasicAggregateFunction function, DisaggregateProjection projection, Type type, String alias, Condition condition, Map<String, Object> paraMap) {

        this.function = function;
        this.projection = projection;
        this.type = type;
        this.alias = alias;
        this.condition = condition;
        this.paraMap = paraMap;
    }

    public Condition getCondition() {
        return condition;
    }

    public DisaggregateProjection getProjection() {
        return projection;
    }

    public BasicAggregateFunction getFunction() {
        return function;
    }

    public Map<String, Object> getParaMap() {
        return paraMap;
    }

    @Override
    public String getFunctionName() {
        return function.getName();
    }

    /**
     * Always a one-element immutable list holding the wrapped projection, so callers see this as a
     * one-argument function.
     */
    @Override
    public List<DisaggregateProjection> getParas() {
        return Collections.singletonList(projection);
    }

    @Override
    public com.solberix.constant.Type getType() {
        return type;
    }

    @Override
    public <T> T accept(ProjectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ExtendProjectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Any non-null alias wins, even an empty one; otherwise, with function name SUM and inner name
     * price, the result is SUM(price).
     */
    @Override
    public String getName() {
        if (alias != null) {
            return alias;
        }
        return getFunctionName() + "(" + projection.getName() + ")";
    }

    @Override
    public String getAlias() {
        return alias;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof AggregateBasicFunctionProjection
                && AssistUtils.equals(function, ((AggregateBasicFunctionProjection) o).function)
                && AssistUtils.equals(projection, ((AggregateBasicFunctionProjection) o).projection)
                && AssistUtils.equals(type, ((AggregateBasicFunctionProjection) o).type)
                && AssistUtils.equals(alias, ((AggregateBasicFunctionProjection) o).alias)
                && AssistUtils.equals(condition, ((AggregateBasicFunctionProjection) o).condition)
                && AssistUtils.equals(paraMap, ((AggregateBasicFunctionProjection) o).paraMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{function, projection, type, alias, condition, paraMap});
    }

    /**
     * Each listed enum constant calls its own visitor method, and any constant not listed returns
     * null. A null function makes the switch throw NullPointerException.
     */
    @Override
    public <T> T acceptAggregate(AggregateFunctionProjectionVisitor<T> visitor) {
        switch (function) {
            case SUM:
                return visitor.visitSum();
            case MAX:
                return visitor.visitMax();
            case AVG:
                return visitor.visitAvg();
            case MIN:
                return visitor.visitMin();
            case COUNT:
                return visitor.visitCount();
            case DISTINCT_COUNT:
                return visitor.visitDistinctCount();
            case STANDARD_DEVIATION:
                return visitor.visitStandardDeviation();
            case MEDIAN:
                return visitor.visitMedian();
            case SUM_SQUARE:
                return visitor.visitSumSquare();
            case VARIANCE:
                return visitor.visitVariance();
            case APPEND:
                return visitor.visitStringAppend();
            case PERCENTILE:
                return visitor.visitPercentile(CastUtils.toDouble(paraMap.get("percentile")));
            case APPROXIMATE_DISTINCT_COUNT:
                return visitor.visitApproximateDistinctCount();
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        // Alias, condition and paraMap are wrapped in quotes even when null, so a missing alias
        // prints as null inside quotes; paraMap is rendered through AssistUtils.toString.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"function\":").append(function);
        sb.append(",\"projection\":").append(projection);
        sb.append(",\"type\":").append(type);
        sb.append(",\"alias\":\"").append(alias).append('"');
        sb.append(",\"condition\":\"").append(condition).append('"');
        sb.append(",\"paraMap\":\"").append(AssistUtils.toString(paraMap)).append("\"");
        sb.append('}');
        return sb.toString();
    }
}
