/*
 * Re-parses a disaggregate formula projection into whatever disaggregate projection the factory's
 * visitor produces, keeping the original alias. The formula is parsed with the parameter names as
 * variables and converted by the disaggregate visitor from ExpressionNodeVisitorFactory. A
 * formula, field or constant result is then rebuilt with the original alias and the result's own
 * type.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Map;

class DefaultDisAggFormulaProjectionParser {
    private Map<String, DisaggregateProjection> para;
    private String formula;
    private String alias;
    private FormulaParserVisitor<DisaggregateProjection> disAggJepNodeVisitor;


    public DefaultDisAggFormulaProjectionParser(DisaggregateFormulaProjection projection) {
        this.formula = projection.getFormula();
        this.para = projection.getParas();
        this.alias = projection.getAlias();
        // The visitor is built once per parser over the same parameter map and is reused by every
        // parse call.
        this.disAggJepNodeVisitor = ExpressionNodeVisitorFactory.INSTANCE.getDisAggJepNodeVisitor(para);
    }

    public DisaggregateProjection parse() {
        ExpressionParser expressionParser = Expressions.parser(formula, para.keySet());
        FormulaNode formulaNode = expressionParser.parse();
        DisaggregateProjection projection = formulaNode.accept(disAggJepNodeVisitor);
        // Each handled case builds a new projection that takes the alias captured in the
        // constructor. For example, a formula whose result is a field projection comes back as a
        // field projection under the original alias, with its field name and type.
        return projection.accept(new DisAggregateProjectionVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
                return BaseProjections.calculate(projection.getFormula(), projection.getParas(), alias, projection.getType());
            }

            @Override
            public DisaggregateProjection visit(FieldProjection projection) {
                return BaseProjections.field(projection.getFieldName(), projection.getType(), alias);
            }

            @Override
            public DisaggregateProjection visit(ConstantProjection projection) {
                return BaseProjections.constant(projection.getValue(), projection.getType(), alias);
            }
        });
    }
}
