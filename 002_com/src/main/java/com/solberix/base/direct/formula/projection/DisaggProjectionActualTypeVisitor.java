/*
 * Works out the value type that a disaggregate formula, field or constant projection yields; other
 * projection kinds fail through the inherited defaults.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.HashMap;

public class DisaggProjectionActualTypeVisitor implements DisAggregateProjectionVisitor<Type> {
    @Override
    public Type visit(DisaggregateFormulaProjection projection) {
        // For a formula, each parameter's declared type is mapped under its key; the nested
        // parameter projections are not visited themselves.
        HashMap<String, Type> variableTypeMap = new HashMap<>();
        projection.getParas().forEach((key, value) ->{
            Type type = variableTypeMap.put(key, value.getType());
        });
        // The formula is type-checked against those variable types, and the type of the resulting
        // expression is returned.
        return Expressions.resultType(CheckFields.formula(projection.getFormula(), variableTypeMap));
    }

    @Override
    public Type visit(FieldProjection projection) {
        return projection.getType();
    }

    @Override
    public Type visit(ConstantProjection projection) {
        return projection.getType();
    }


}
