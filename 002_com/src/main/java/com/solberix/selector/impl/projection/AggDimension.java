/*
 * Represents an aggregate applied to another dimension, optionally with a filter condition, a
 * parameter map and an alias. Every constructor passes a null type to BaseDimension, so getType
 * derives the result type from the function instead of reading a stored one. Visitors of either
 * kind get this instance through accept. Equality and hashing cover the inherited alias plus the
 * wrapped dimension, function, parameters and condition.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.Map;

public class AggDimension extends BaseDimension {
    private Dimension dimension;
    private FixedAggregateFunction function;
    /**
     * Defaults to an empty map, so getParaMap returns a map rather than null unless a caller
     * passes null to a paraMap constructor.
     */
    private Map<String, Object> paraMap = Collections.emptyMap();
    /**
     * Stays null unless one of the condition constructors sets it.
     */
    private Condition condition;

    public AggDimension(Dimension dimension, FixedAggregateFunction function) {
        // The stored type stays null for every instance; getType below computes the real one.
        super(null, null);
        this.dimension = dimension;
        this.function = function;
    }

    public AggDimension(Dimension dimension, Condition condition, FixedAggregateFunction function) {
        super(null, null);
        this.dimension = dimension;
        this.function = function;
        this.condition = condition;
    }

    /**
     * Only the alias constructors set an alias; the paraMap constructors leave it null.
     */
    public AggDimension(Dimension dimension, FixedAggregateFunction function, String alias) {
        super(null, alias);
        this.dimension = dimension;
        this.function = function;
    }

    public AggDimension(Dimension dimension, Condition condition, FixedAggregateFunction function, String alias) {
        super(null, alias);
        this.dimension = dimension;
        this.function = function;
        this.condition = condition;
    }

    public AggDimension(Dimension dimension, FixedAggregateFunction function, Map<String, Object> paraMap) {
        super(null, null);
        this.dimension = dimension;
        this.function = function;
        this.paraMap = paraMap;
    }

    public AggDimension(Dimension dimension, Condition condition, FixedAggregateFunction function, Map<String, Object> paraMap) {
        super(null, null);
        this.dimension = dimension;
        this.function = function;
        this.paraMap = paraMap;
        this.condition = condition;
    }

    public Dimension getDimension() {
        return this.dimension;
    }

    public FixedAggregateFunction getFunction() {
        return this.function;
    }

    public Map<String, Object> getParaMap() {
        return this.paraMap;
    }

    public Condition getCondition() {
        return this.condition;
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public String toString() {
        // Formats as the function name around the wrapped dimension, e.g. SUM(price) when getName
        // returns SUM and the dimension prints as price; a null dimension prints as null.
        return String.format("%s(%s)", this.function.getName(), String.valueOf(this.dimension));
    }

    public Type getType() {
        // Counting functions yield Long and the statistical ones Double; any other function keeps
        // the wrapped dimension's type. So AVG over a Long field reports Double, while an unlisted
        // function over that field reports Long.
        switch(this.function) {
            case COUNT:
            case DISTINCT_COUNT:
            case APPROXIMATE_DISTINCT_COUNT:
                return Type.Long;
            case AVG:
            case SUM:
            case SUM_SQUARE:
            case VARIANCE:
            case MEDIAN:
            case STANDARD_DEVIATION:
            case PERCENTILE:
                return Type.Double;
            default:
                // Requires a non-null wrapped dimension; this is the only branch that reads it.
                return this.dimension.getType();
        }
    }

    @Override
    public boolean equals(Object o) {
        // super.equals compares the alias and the type, and the type is null for every instance.
        return o instanceof AggDimension
                && super.equals(o)
                && AssistUtils.equals(this.dimension, ((AggDimension)o).dimension)
                && AssistUtils.equals(this.function, ((AggDimension)o).function)
                && AssistUtils.equals(this.paraMap, ((AggDimension)o).paraMap)
                && AssistUtils.equals(this.condition, ((AggDimension)o).condition);
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), this.dimension, this.function, this.paraMap, this.condition});
    }
}
