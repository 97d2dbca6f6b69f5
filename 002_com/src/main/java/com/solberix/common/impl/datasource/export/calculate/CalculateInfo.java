/*
 * Holds one formula, its declared result type and the maps that bind its variables. It builds the
 * calculator that CalculateDataModel evaluates the formula with on first use.
 */
package com.solberix.common.impl.datasource.export.calculate;

import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;

import java.util.Map;

/**
 * One formula together with its inputs. Field parameters map to projection positions, constants
 * map to fixed values, and nested formulas map to their own CalculateInfo, all keyed by variable
 * name.
 */
public class CalculateInfo {
    private String formula;
    /**
     * Result type used when the formula is read through CalculateDataModel.getObject. Typed
     * getters request their own type instead.
     */
    private Type type;
    private Map<String, Object> constantParams;
    /**
     * Maps a variable name to a column position in the CalculateDataModel, which may itself be a
     * calculated column.
     */
    private Map<String, Integer> fieldParams;
    private ExpressionCalculator calculator;
    /**
     * Maps a variable name to a nested formula, which is evaluated for every row before this one.
     */
    private Map<String, CalculateInfo> calculateInfoMap;

    public CalculateInfo(String formula, Type type, Map<String, Integer> fieldParams,
                         Map<String, Object> constantParams, Map<String, CalculateInfo> calculateInfoMap) {
        // The maps are kept as given, not copied.
        this.formula = formula;
        this.type = type;
        this.fieldParams = fieldParams;
        this.constantParams = constantParams;
        this.calculateInfoMap = calculateInfoMap;
    }

    public String getFormula() {
        return formula;
    }


    public Map<String, Integer> getFieldParams() {
        return fieldParams;
    }

    public Map<String, Object> getConstantParams() {
        return constantParams;
    }

    public ExpressionCalculator getCalculator() {
        // Built on first use and reused for every row. CalculateDataModel locks on this instance
        // while it binds variables and evaluates.
        if (calculator == null) {
            calculator = Expressions.calculator(formula);
        }
        return calculator;
    }

    public Type getType() {
        return type;
    }

    public Map<String, CalculateInfo> getCalculateInfoMap() {
        return calculateInfoMap;
    }


}
