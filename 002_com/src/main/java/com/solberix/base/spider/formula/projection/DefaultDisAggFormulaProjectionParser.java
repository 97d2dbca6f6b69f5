/*
 * Re-parses a disaggregate formula projection and rebuilds the result under the source alias. The
 * constructor captures the formula, parameters and alias, and takes a default node visitor from
 * ExpressionNodeVisitorFactory; setDisAggJepNodeVisitor can replace that visitor before parse()
 * runs. parse() walks the parsed tree with the chosen visitor, then recreates the resulting
 * formula, field or constant projection with the alias attached.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Map;

public class DefaultDisAggFormulaProjectionParser extends DisAggFormulaProjectionParser {
    private Map<String, DisaggregateProjection> para;
    private String formula;
    private String alias;
    private FormulaProperty property;

    /**
     * Visitor that turns the parsed tree into a projection; set in the constructor and replaceable
     * through the setter.
     */
    private FormulaParserVisitor<DisaggregateProjection> disAggJepNodeVisitor;

    public DefaultDisAggFormulaProjectionParser(DisaggregateFormulaProjection projection, FormulaProperty property) {
        this.formula = projection.getFormula();
        this.para = projection.getParas();
        this.alias = projection.getAlias();
        this.property = property;
        this.disAggJepNodeVisitor = ExpressionNodeVisitorFactory.INSTANCE.getDisAggJepNodeVisitor(para, property);
    }

    /**
     * Replaces the node visitor used by parse and returns this for chaining; it must be called
     * before parse to affect the result.
     */
    public DefaultDisAggFormulaProjectionParser setDisAggJepNodeVisitor(FormulaParserVisitor<DisaggregateProjection> disAggJepNodeVisitor) {
        this.disAggJepNodeVisitor = disAggJepNodeVisitor;
        return this;
    }

    @Override
    public DisaggregateProjection parse() {
        // Parameter names are registered with the parser so they parse as variables that the
        // visitor can look up in para.
        ExpressionParser expressionParser = Expressions.parser(formula, para.keySet());
        FormulaNode parse = expressionParser.parse();
        DisaggregateProjection projection = parse.accept(disAggJepNodeVisitor);
        // The visitor's result is rebuilt so that it carries the stored alias. A formula keeps its
        // text, parameters and type, and a field or constant keeps its name or value and type.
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
