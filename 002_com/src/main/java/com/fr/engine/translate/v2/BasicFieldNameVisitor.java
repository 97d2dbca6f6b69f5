/*
 * Walks a projection tree to find one underlying field name, returning a String from each visit.
 * Wrapping projections (basic functions, case-when, date functions) hand off to their inner
 * projection, so the walk recurses until it reaches a field, formula, constant or window node,
 * whose own name ends it.
 */
package com.fr.engine.translate.v2;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasicFieldNameVisitor implements ExtendProjectionVisitor<String> {
    @Override
    public String visit(AggregateBasicFunctionProjection key) {
        return key.getProjection().accept(this);
    }

    @Override
    public String visit(AggregateFormulaProjection key) {
        // Aggregate formulas are not unwrapped: their own name is the answer, unlike disaggregate
        // formulas below.
        return key.getName();
    }

    @Override
    public String visit(DisaggregateBasicFunctionProjection key) {
        return key.getProjection().accept(this);
    }

    @Override
    public String visit(DisaggregateFormulaProjection key) {
        // A direct field parameter wins. The first FieldProjection met in the map's iteration
        // order is returned at once, without recursing into any other parameter.
        Map<String, DisaggregateProjection> para = key.getParas();
        for (DisaggregateProjection value : para.values()) {
            if (value instanceof FieldProjection) {
                return ((FieldProjection) value).getFieldName();
            }
        }
        // With no direct field, every parameter is visited recursively and only the first result
        // is kept. An empty parameter map gives null, and so does a first parameter that itself
        // resolves to null.
        List<String> result = new ArrayList<>();
        for (DisaggregateProjection value : para.values()) {
            result.add(value.accept(this));
        }
        return result.size() > 0 ? result.get(0) : null;
    }

    @Override
    public String visit(FieldProjection key) {
        return key.getFieldName();
    }

    @Override
    public String visit(ConstantProjection key) {
        return key.getName();
    }

    @Override
    public String visit(CaseWhenProjection key) {
        return key.getProjection().accept(this);
    }

    @Override
    public String visit(WindowProjection key) {
        return key.getName();
    }

    @Override
    public String visit(DateFunctionProjection key) {
        return key.getProjection().accept(this);
    }
}
