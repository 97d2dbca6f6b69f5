/*
 * Factory helpers for check fields. formula turns each name-to-type entry into a SimpleCheckField
 * parameter, in the map's iteration order, then sets the formula text and builds the result.
 */
package com.solberix.expression.api.field;

import com.solberix.constant.Type;
import com.solberix.expression.impl.field.FormulaCheckField;
import com.solberix.expression.impl.field.SimpleCheckField;

import java.util.Map;

public class CheckFields {

    public static FormulaCheckField formula(String formula, Map<String, Type> paras) {
        FormulaCheckField.Builder builder = new FormulaCheckField.Builder();
        paras.forEach((name, type) -> builder.addPara(field(name, type)));
        builder.setFormula(formula);
        return builder.build();
    }

    public static SimpleCheckField field(String id, Type type) {
        return new SimpleCheckField(id, type);
    }
}
