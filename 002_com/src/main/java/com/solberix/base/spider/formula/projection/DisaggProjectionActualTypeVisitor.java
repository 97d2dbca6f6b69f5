/*
 * Computes the value type that a formula, field or constant projection actually yields. Fields and
 * constants report their declared type. For a formula, each parameter's own type is collected into
 * a name-to-type map, and the formula is checked against those variable types to derive its result
 * type.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.HashMap;

public class DisaggProjectionActualTypeVisitor implements DisAggregateProjectionVisitor<Type> {
    @Override
    public Type visit(DisaggregateFormulaProjection projection) {
        HashMap<String, Type> variableTypeMap = new HashMap<>();
        // Only the immediate parameters' getType values feed the map; parameters are not visited
        // recursively here.
        projection.getParas().forEach((key, value) -> {
            Type put = variableTypeMap.put(key, value.getType());
        });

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
