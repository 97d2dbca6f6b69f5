/*
 * Keeps a formula string and the map from its parameter names to field names. It reports
 * EXPRESSION, so acceptAddType calls visitAddExpression.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.api.operator.addcolumn.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A column computed by a formula; the key map maps the formula's parameter names to field names.
 */
public class ExpressionColumnInfo implements ColumnInfo {

    private final String formula;
    private final Map<String, String> keyMap;

    public ExpressionColumnInfo(String formula, Map<String, String> keyMap) {
        this.formula = formula;
        // A null map becomes an empty HashMap, so getKeyMap never returns null. A map that is
        // given is kept, not copied.
        this.keyMap = keyMap == null ? new HashMap<String, String>() : keyMap;
    }

    public String getFormula() {
        return formula;
    }

    public Map<String, String> getKeyMap() {
        return keyMap;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.EXPRESSION;
    }
}
