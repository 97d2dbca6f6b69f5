/*
 * Base for formula target parsers. getDisAggregateFormulaProjection rewrites each ${id}
 * placeholder as a positional $n and parses each referenced target through the manager's
 * formula-parameter parser into a disaggregate projection. DirectFormulaUpdater then adjusts the
 * formula from the parameter types, and the result is built as a calculate projection aliased by
 * the formula target's id. isAggregate decides recursively whether a formula aggregates: nested
 * formula targets are judged by their own formula, and every other target counts as not aggregate.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.TargetType;
import com.solberix.base.direct.formula.check.AggregateTypeParser;
import com.solberix.base.direct.impl.parser.projection.BITargetToDisProjectionVisitor;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class AbstractFormulaTargetParser extends AbstractDirectTargetParser {

    protected FormulaTarget formulaDirectTarget;

    public AbstractFormulaTargetParser(Map<String, Target> directTargetMap, ProjectionParser projectionParser, FormulaTarget formulaDirectTarget) {
        super(directTargetMap, projectionParser);
        this.formulaDirectTarget = formulaDirectTarget;

    }

    /**
     * The parameters shadow the fields of the same names.
     */
    protected DisaggregateFormulaProjection getDisAggregateFormulaProjection(FormulaTarget formulaDirectTarget, Map<String, Target> directTargetMap) {
        List<String> baseTargetIds = formulaDirectTarget.getBaseTargetIds();
        String formula = formulaDirectTarget.getFormula();
        Map<String, DisaggregateProjection> paras = new HashMap<>();
        int size = baseTargetIds.size();
        // Example: with base ids [a, b] and the formula "${a}/${b}", the formula becomes "$0/$1"
        // and paras maps $0 and $1 to the projections of a and b.
        for (int count = 0; count < size; count++) {
            String baseTargetId = baseTargetIds.get(count);
            Target directTarget = directTargetMap.get(baseTargetId);
            // parserProperty is passed on, so it must already be set, and parameter parsers share
            // it.
            BITarget biTarget = TargetParserManager.getFormulaParaTargetParser(directTarget, directTargetMap, projectionParser, parserProperty).parse().getMainTarget();
            DisaggregateProjection disaggregateProjection = parseDisAggProjection(biTarget);
            paras.put("$" + count, disaggregateProjection);
            // replace swaps every occurrence, so a placeholder used several times maps to one
            // parameter. If an id is listed twice, its second index matches no text.
            formula = formula.replace("${" + baseTargetId + "}", "$" + count);
        }
        // Keys are "$" plus a distinct index, so the merge function is never reached.
        Map<String, Type> paramTypes = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value));
        formula = DirectFormulaUpdater.update(formula, paramTypes);
        // The formula target's id becomes the alias of the resulting projection.
        return BaseProjections.calculate(formula, paras, formulaDirectTarget.getId());
    }

    private DisaggregateProjection parseDisAggProjection(BITarget target) {
        return target.accept(new BITargetToDisProjectionVisitor());
    }

    /**
     * The helper splits the formula into variable names mapped to target ids, which the loop below
     * uses to mark each variable.
     */
    protected boolean isAggregate(String formula) {
        DirectFormulaExtractHelper directFormulaExtractHelper = new DirectFormulaExtractHelper(formula);
        Map<String, String> nameMap = directFormulaExtractHelper.getNameMap();
        Map<String, Boolean> aggFieldMap = new HashMap<>();
        nameMap.forEach((key, targetId) -> {
            // Formula targets recurse into their own formula; all other target types are marked
            // non-aggregate.
            Target target = directTargetMap.get(targetId);
            // type 4: formula target
            if (target.getTargetType() == TargetType.FORMULA) {
                aggFieldMap.put(key, isAggregate(((FormulaTarget) target).getFormula()));
            } else {
                aggFieldMap.put(key, false);
            }
        });

        // The helper's rewritten formula is parsed with the name-map keys as the known variables.
        FormulaNode formulaNode = Expressions.parser(directFormulaExtractHelper.getFormula(), nameMap.keySet()).parse();
        // aggFieldMap tells the type parser which variables are already aggregated, so it can
        // judge the formula as a whole.
        return new AggregateTypeParser(formulaNode, aggFieldMap).parse().isAggregate();
    }

}
