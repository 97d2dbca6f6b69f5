/*
 * Pairs an inner dimension with a BasicDisaggregateFunction, keeping the caller-given type and
 * alias in the BoxDimension base. Both visitor kinds receive it through accept.
 */
package com.solberix.selector.impl.projection;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.constant.Type;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.fr.stable.AssistUtils;

public class FunctionFieldDimension extends BoxDimension {
    private BasicDisaggregateFunction function;

    public FunctionFieldDimension(Dimension dimension, BasicDisaggregateFunction function, Type type, String alias) {
        super(type, dimension, alias);
        this.function = function;
    }

    public BasicDisaggregateFunction getFunction() {
        return this.function;
    }

    public String toString() {
        // Prints only the function name; unlike BoxDimension's toString, the inner dimension does
        // not appear.
        return this.function.getName();
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public boolean equals(Object o) {
        // super.equals already rules out arguments that are not BoxDimension, so the instanceof
        // check here only narrows to this class before the cast.
        return super.equals(o) && o instanceof FunctionFieldDimension && AssistUtils.equals(this.function, ((FunctionFieldDimension)o).getFunction());
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), this.function});
    }
}
