/*
 * Picks the calculator class for a dimension by double dispatch: the dimension's accept call
 * invokes the matching visit overload of an anonymous ExtendDimensionVisitor. That overload wraps
 * the dimension and the shared Arguments in a new calculator. Ten dimension types are mapped one
 * to one here. Each call creates a fresh visitor and a fresh calculator, so the factory itself
 * keeps no calculator state.
 */
package com.solberix.selector.api.cal;

import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.impl.analysis.cal.AggDimensionCalculator;
import com.solberix.selector.impl.analysis.cal.AllValueDimensionCalculator;
import com.solberix.selector.impl.analysis.cal.CaseWhenDimensionCalculator;
import com.solberix.selector.impl.analysis.cal.ConstantDimensionCalculator;
import com.solberix.selector.impl.analysis.cal.FieldDimensionCalculator;
import com.solberix.selector.impl.analysis.cal.FixedDimensionCalculator;
import com.solberix.selector.impl.analysis.cal.FormulaDimensionCalculator;
import com.solberix.selector.impl.analysis.cal.FunctionFieldDimensionCalculator;
import com.solberix.selector.impl.analysis.cal.RankDimensionCalculator;
import com.solberix.selector.impl.analysis.cal.TotalDimensionCalculator;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;

/**
 * Single-constant enum used as a singleton; it holds no fields, so concurrent calls do not
 * interact through it.
 */
public enum DimensionCalculatorFactory {
    INSTANCE;

    /**
     * Calculators come back as raw DimensionCalculator, so callers lose the link between the
     * dimension type and the calculator's type parameter.
     */
    @SuppressWarnings("unchecked")
    public DimensionCalculator getCalculator(Dimension dimension, Arguments arguments) {
        // Dispatch follows the runtime class of dimension, so a FormulaDimension calling accept
        // reaches visit(FormulaDimension) and yields a FormulaDimensionCalculator.
        return dimension.accept(new ExtendDimensionVisitor<DimensionCalculator>() {
            @Override
            public DimensionCalculator visit(final AllValueDimension dimension) {
                // Only this overload marks its parameter final; no overload reassigns its
                // parameter, so the difference has no effect.
                return new AllValueDimensionCalculator(dimension, arguments);
            }

            @Override
            public DimensionCalculator visit(TotalDimension dimension) {
                return new TotalDimensionCalculator(dimension, arguments);
            }

            @Override
            public DimensionCalculator visit(RankDimension dimension) {
                return new RankDimensionCalculator(dimension, arguments);
            }

            @Override
            public DimensionCalculator visit(FieldDimension dimension) {
                return new FieldDimensionCalculator(dimension, arguments);
            }

            @Override
            public DimensionCalculator visit(ConstantDimension dimension) {
                return new ConstantDimensionCalculator(dimension, arguments);
            }

            @Override
            public DimensionCalculator visit(FixedDimension dimension) {
                // FixedDimension instances, including those built by FixDimensionBuilder.agg,
                // reach this branch.
                return new FixedDimensionCalculator(dimension, arguments);
            }

            @Override
            public DimensionCalculator visit(FormulaDimension dimension) {
                return new FormulaDimensionCalculator(dimension, arguments);
            }

            @Override
            public DimensionCalculator visit(CaseWhenDimension dimension) {
                return new CaseWhenDimensionCalculator(dimension, arguments);
            }

            @Override
            public DimensionCalculator visit(FunctionFieldDimension dimension) {
                return new FunctionFieldDimensionCalculator(dimension, arguments);
            }

            @Override
            public DimensionCalculator visit(AggDimension dimension) {
                return new AggDimensionCalculator(dimension, arguments);
            }
        });
    }
}
