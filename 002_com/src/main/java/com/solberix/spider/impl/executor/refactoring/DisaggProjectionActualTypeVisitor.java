/*
 * Computes the type a projection really yields. The numeric checker uses it to decide whether a
 * conversion is needed, and the translator uses it to type inputs for append and count functions.
 * Unsupported kinds throw through the inherited defaults.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.HashMap;

/**
 * DisaggProjectionActualTypeVisitor
 * 获取projection的实际类型：公式根据参数类型推导结果类型，字段和常量直接取自身类型
 */
class DisaggProjectionActualTypeVisitor implements DisAggregateProjectionVisitor<Type> {
    @Override
    public Type visit(DisaggregateFormulaProjection projection) {
        // Only each parameter's own getType is used, with no recursion into a nested formula's
        // parameters. A duplicate key cannot occur because the keys come from a map.
        HashMap<String, Type> variableTypeMap = new HashMap<String, Type>();
        projection.getParas().forEach((key, value) -> {
            Type type = variableTypeMap.put(key, value.getType());
        });
        // The formula is checked against these variable types, and the result type is inferred
        // from that checked form.
        return Expressions.resultType(
                CheckFields.formula(projection.getFormula(), variableTypeMap));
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
