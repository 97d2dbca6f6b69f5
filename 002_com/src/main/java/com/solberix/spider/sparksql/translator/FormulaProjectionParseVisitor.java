/*
 * Renders criteria projections as Spark SQL text, recursing into nested projections with this same
 * visitor so the alias, dialect and special processes carry through. Aggregate functions become
 * name(argument), aggregate formulas get their parameters substituted, and row-level formulas are
 * handed to a Spark formula creator.
 */
package com.solberix.spider.sparksql.translator;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.spider.sparksql.translator.formula.FormulaCreatorFactory;
import com.solberix.spider.sparksql.translator.formula.SparkFormulaCreator;
import com.solberix.spider.sparksql.translator.formula.SpecialProcess;
import com.fr.base.Utils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.engine.criterion.visitor.AbstractFormulaProjectionParseVisitor;

import java.util.Map;

public class FormulaProjectionParseVisitor extends AbstractFormulaProjectionParseVisitor {

    private final SpecialProcess[] processes;

    public FormulaProjectionParseVisitor(String tableAlias, Dialect dialect, SpecialProcess... specialProcesses) {
        super(tableAlias, dialect);
        this.processes = specialProcesses;
    }

    /**
     * Uses the default dialect and no special processes.
     */
    public FormulaProjectionParseVisitor(String tableAlias) {
        this(tableAlias, DialectFactory.getDefaultDialect());
    }

    @Override
    public String visit(AggregateBasicFunctionProjection projection) {
        DisaggregateProjection disaggregateProjection = projection.getProjection();
        String accept = disaggregateProjection.accept(this);
        // For example, function name sum over inner t.x gives sum(t.x).
        return getRealFormula(projection.getFunctionName(), accept);
    }

    private String getRealFormula(String functionName, String name) {
        return functionName + "(" + name + ")";
    }

    @Override
    public String visit(AggregateFormulaProjection projection) {
        String formula = projection.getFormula();
        Map<String, AggregateProjection> paras = projection.getParas();
        // Each parameter key in the formula text is replaced with that parameter's rendered SQL,
        // in the map's iteration order. For example, a/b with a as sum(t.x) and b as count(t.y)
        // gives sum(t.x)/count(t.y).
        for (Map.Entry<String, AggregateProjection> entry : paras.entrySet()) {
            String key = entry.getKey();
            formula = Utils.replaceAllString(formula, key, entry.getValue().accept(this));
        }
        return formula;
    }

    @Override
    public String visit(DisaggregateFormulaProjection projection) {
        // Passing this visitor lets the creator render nested projections the same way; the
        // special processes are added before create runs.
        SparkFormulaCreator sparkFormulaCreator = FormulaCreatorFactory.INSTANCE.sparkFormulaCreator(projection, this);
        sparkFormulaCreator.addSpecialProcesses(processes);
        return sparkFormulaCreator.create(projection);
    }


}
