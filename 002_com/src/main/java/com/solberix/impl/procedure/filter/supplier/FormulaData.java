/*
 * Computes a value per row by evaluating a formula whose named variables take the values of other
 * suppliers at the same row.
 */
package com.solberix.impl.procedure.filter.supplier;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;

import java.util.Map;

/**
 * The value of a formula, its parameters read from other suppliers for the same row.
 */
public class FormulaData extends AbstractDataSupplier {

    private final ExpressionCalculator calculator;
    /**
     * Maps each formula variable name to the supplier of its value; a supplier may itself be
     * another FormulaData.
     */
    private final Map<String, DataSupplier> paras;
    private final Type type;

    public FormulaData(ExpressionCalculator calculator, Map<String, DataSupplier> paras, Type type) {
        this.calculator = calculator;
        this.paras = paras;
        this.type = type;
    }

    @Override
    public Type getDataType() {
        return type;
    }

    @Override
    public Object getObject(DataModel dataModel, int row) {
        for (Map.Entry<String, DataSupplier> entry : paras.entrySet()) {
            // Every variable is set again before each eval, because the one calculator serves all
            // rows and would otherwise keep the previous row's values.
            calculator.addVariable(entry.getKey(), entry.getValue().getObject(dataModel, row));
        }
        return calculator.eval(ResultTypes.translator(type));
    }
}
