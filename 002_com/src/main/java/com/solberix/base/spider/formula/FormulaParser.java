/*
 * Rewrites a BI query so that its targets carry parsed formulas. Each target is passed through
 * TargetFormulaParser, and the old-to-new pairs are kept in a map that is then used to repoint
 * conditions and orders at the rewritten targets. Dimensions are checked with
 * FormulaDimensionChecker, and the base projections are rebuilt from both the old and the new
 * targets. The result is built from the original criteria with its targets, conditions, orders and
 * projections replaced.
 */
package com.solberix.base.spider.formula;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.spider.formula.check.FormulaDimensionChecker;
import com.solberix.base.spider.formula.targets.TargetFormulaParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.utils.CollectionUtils;
import com.fr.common.annotations.Open;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

@Open
public class FormulaParser {
    public BICriteria parse(BICriteria biCriteria, FormulaProperty property) {
        TargetFormulaParser targetFormulaParser = new TargetFormulaParser();
        List<BITarget> biTargets = biCriteria.getBITargets();
        Map<BITarget, BITarget> targetMap = new HashMap<>();
        // The stream is collected eagerly here, so targetMap is fully filled before conditions and
        // orders are translated below. Equal original targets share one map key, and the later
        // rewrite wins.
        List<BITarget> newTargets = biTargets.stream().map((BITarget biTarget) -> {
            BITarget parse = targetFormulaParser.parse(biTarget, property);
            targetMap.put(biTarget, parse);
            return parse;
        }).collect(Collectors.toList());

        BaseCriteria baseCriteria = biCriteria.getBaseCriteria();

        biCriteria.getBIDimensions().forEach(biDimension -> new FormulaDimensionChecker().check(biDimension));

        List<Projection> projections = baseCriteria.getProjections();
        List<Projection> newProjections = parseProjections(biTargets, newTargets, projections);
        List<BICondition> newBIConditions = parseBIConditions(biCriteria.getBIConditions(), targetMap);
        List<BIOrder> newBIOrders = parseBIOrders(biCriteria.getBIOrders(), targetMap);

        return new BICriteriaBuilder(biCriteria)
                .setBaseCriteria(new BaseCriteriaBuilder(baseCriteria)
                        .setProjections(newProjections)
                        .build())
                .setBITargets(newTargets)
                .setBIConditions(newBIConditions)
                .setBIOrders(newBIOrders)
                .build();
    }

    @NotNull
    private List<Projection> parseProjections(List<BITarget> biTargets, List<BITarget> newTargets, List<Projection> projections) {
        // Works on a copy so the incoming criteria's projection list is left as it was.
        // Projections of original basic targets that have no function are removed first, and
        // List.remove drops only the first equal element. Then each rewritten basic target's
        // projection is handed to CollectionUtils.putIfAbsent. Targets of other kinds neither add
        // nor remove anything.
        List<Projection> newProjections = CollectionUtils.copy(projections);
        for (BITarget biTarget : biTargets) {
            if (biTarget instanceof BIBasicTarget && ((BIBasicTarget) biTarget).getFunction() == null) {
                newProjections.remove(((BIBasicTarget) biTarget).getProjection());
            }
        }
        for (BITarget biTarget : newTargets) {
            if (biTarget instanceof BIBasicTarget) {
                Projection projection = ((BIBasicTarget) biTarget).getProjection();
                CollectionUtils.putIfAbsent(newProjections, projection);
            }
        }
        return newProjections;
    }

    private List<BIOrder> parseBIOrders(List<BIOrder> biOrders, Map<BITarget, BITarget> targetMap) {
        // A new visitor is created for each order, and all of them share the same targetMap. Any
        // target missing from the map comes back as null in the rebuilt order.
        return biOrders.stream().map((biOrder) -> biOrder.accept(new TargetTranslateBIOrderVisitor(targetMap)))
                .collect(Collectors.toList());
    }

    private List<BICondition> parseBIConditions(List<BICondition> biConditions, Map<BITarget, BITarget> targetMap) {
        return biConditions.stream().map((biCondition) -> biCondition.accept(new TargetTranslateBIConditionVisitor(targetMap)))
                .collect(Collectors.toList());
    }
}
