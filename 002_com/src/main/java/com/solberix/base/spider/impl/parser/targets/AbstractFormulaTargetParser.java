/*
 * Base for formula targets: it rebuilds a formula over its base targets as a single disaggregate
 * formula projection. Each base target is parsed through TargetParserManager's formula-parameter
 * parser and converted to a disaggregate projection by a visitor. The projection is stored under a
 * generated id, and that id replaces the base target's placeholder in the formula text. Subclasses
 * decide, with isAggregate, which form they build from this projection.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.BITargetToDisProjectionVisitor;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractFormulaTargetParser extends AbstractDirectTargetParser {

    protected FormulaTarget formulaDirectTarget;

    public AbstractFormulaTargetParser(Map<String, Target> directTargetMap
            , ProjectionParser projectionParser, FormulaTarget formulaDirectTarget) {
        super(directTargetMap, projectionParser);
        this.formulaDirectTarget = formulaDirectTarget;
    }

    /**
     * Parameter ids follow the order of getBaseTargetIds: the first id maps to makeId(0), the
     * second to makeId(1), and so on. An empty id list leaves the formula text unchanged and the
     * parameter map empty. The result is built with the formula target's id.
     */
    protected DisaggregateFormulaProjection getDisAggregateFormulaProjection(FormulaTarget formulaDirectTarget, Map<String, Target> directTargetMap) {
        List<String> baseTargetIds = formulaDirectTarget.getBaseTargetIds();
        String formula = formulaDirectTarget.getFormula();
        DisaggregateProjection disaggregateProjection;
        Map<String, DisaggregateProjection> paras = new HashMap<>();
        int size = baseTargetIds.size();
        for (int count = 0; count < size; count++) {
            String baseTargetId = baseTargetIds.get(count);
            Target directTarget = directTargetMap.get(baseTargetId);
            BITarget biTarget = TargetParserManager.getFormulaParaTargetParser(directTarget, directTargetMap, projectionParser, parserProperty)
                    .parse().getMainTarget();
            disaggregateProjection = parseDisAggProjection(biTarget);
            paras.put(FormulaParserUtils.makeId(count), disaggregateProjection);
            // String.replace swaps every occurrence. For "${a}*${a}+${b}" with ids [a, b], both
            // ${a} become makeId(0) and ${b} becomes makeId(1).
            formula = formula.replace("${" + baseTargetId + "}", FormulaParserUtils.makeId(count));
        }
        return BaseProjections.calculate(formula, paras, formulaDirectTarget.getId());
    }

    /**
     * The main target of each parsed parameter is reduced to a disaggregate projection so it can
     * appear inside the formula.
     */
    private DisaggregateProjection parseDisAggProjection(BITarget target) {
        return target.accept(new BITargetToDisProjectionVisitor());
    }

    protected boolean isAggregate() {
        return formulaDirectTarget.isAggregate();
    }

}
