/*
 * Static rewrites of formula text for a new column. One turns a bare string literal into a
 * function call. The other wraps a formula in a type conversion chosen from the formula's inferred
 * result type and the target column type.
 */
package com.solberix.direct.impl.handler.helper;

import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;

import java.util.Map;

/**
 * 对公式进行处理的静态类
 */
public class FormulaHelper {
    public static String parseStringConstant(String formula, Map<String, String> params) {
        // Only the parameter names are handed to the parser; the map's values are not used.
        FormulaNode formulaNode = Expressions.parser(formula, params.keySet()).parse();
        if (formulaNode instanceof ConstantNode) {
            Object constant = ((ConstantNode) formulaNode).getConstant();
            if (constant instanceof String) {
                // For example, a formula that is just the string abc becomes CONCATENATE("abc",
                // ""); anything else, numeric constants included, is returned unchanged.
                return "CONCATENATE(\"" + constant + "\", \"\")";
            }
        }
        return formula;
    }

    public static String transType(String formula, Map<String, Type> parasTypeMap, Type addColType) {
        Type originType = Expressions.resultType(CheckFields.formula(formula, parasTypeMap));
        // Example: a number-typed formula A+1 targeting a String column becomes TOSTRING(A+1);
        // target types other than these three, and origin types that already fit, return the
        // formula unchanged.
        switch (addColType) {
            case String:
                if (originType.isNumberType() || originType.isDateType()) {
                    return "TOSTRING(" + formula + ")";
                }
                break;
            case Timestamp:
                if (originType == Type.String || originType.isNumberType()) {
                    return "TODATE(" + formula + ")";
                }
                break;
            case Double:
                if (originType == Type.String || originType.isDateType()) {
                    return "TODOUBLE(" + formula + ")";
                }
                break;
        }
        return formula;
    }

}
