/*
 * Parses a row-level formula projection into a row-level projection that keeps the source's alias.
 * The formula text is parsed against its parameter names and walked by a node visitor. The result
 * is rebuilt as a calculated formula, a field or a constant carrying that alias. The node visitor
 * comes from the factory by default and can be swapped through the setter, which must happen
 * before parse.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.direct.expression.api.Expressions;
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
     * Built in the constructor from the factory with this parser's parameters and property; a
     * replacement set later is used as given.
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
     * Returns this parser so the call can be chained before parse.
     */
    public DefaultDisAggFormulaProjectionParser setDisAggJepNodeVisitor(FormulaParserVisitor<DisaggregateProjection> disAggJepNodeVisitor) {
        this.disAggJepNodeVisitor = disAggJepNodeVisitor;
        return this;
    }

    @Override
    public DisaggregateProjection parse() {
        ExpressionParser expressionParser = Expressions.parser(formula, para.keySet());
        FormulaNode parse = expressionParser.parse();
        DisaggregateProjection projection = parse.accept(disAggJepNodeVisitor);

        // Each of the three handled kinds is recreated with the source projection's alias, keeping
        // the parsed result's formula, parameters, field name, value and type.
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
