/*
 * Renders a non-aggregated formula projection as SQL text. Each named parameter projection is
 * first rendered to SQL by this same visitor. The formula is then parsed with those names as
 * variables, and DefaultFormulaJooqVisitor substitutes the rendered text, leaving the final SQL in
 * its result.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.expression.api.Expressions;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.fr.data.core.db.dialect.Dialect;

import java.util.HashMap;
import java.util.Map;

/**
 * 公式换成数据库sql
 */
public class DefaultJooqFormulaProjectionVisitor extends AbstractFormulaProjectionParseVisitor {

    public DefaultJooqFormulaProjectionVisitor(String tableAlias, Dialect dialect) {
        super(tableAlias, dialect);
    }

    @Override
    public String visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        String formula = disaggregateFormulaProjection.getFormula();
        Map<String, DisaggregateProjection> paras = disaggregateFormulaProjection.getParas();
        // Parameters are rendered before parsing because the jOOQ visitor only looks names up in
        // this finished map.
        Map<String, String> paraMap = selectParas(paras);
        DefaultFormulaJooqVisitor defaultFormulaJooqVisitor = new DefaultFormulaJooqVisitor(paraMap);
        Expressions.parser(formula, paraMap.keySet(), defaultFormulaJooqVisitor).parse();
        return defaultFormulaJooqVisitor.getResult();
    }

    private Map<String, String> selectParas(Map<String, DisaggregateProjection> paras) {
        Map<String, String> newParas = new HashMap<>();
        for (String key : paras.keySet()) {
            // Calling accept(this) recurses, so a nested formula parameter is translated the same
            // way, while an aggregate parameter throws through the base class.
            newParas.put(key, paras.get(key).accept(this));
        }
        return newParas;
    }
}
