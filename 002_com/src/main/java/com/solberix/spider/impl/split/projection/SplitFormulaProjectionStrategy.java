/*
 * Splits an aggregate formula projection by asking SplitProjectionStrategyVisitor for a strategy
 * for each of its parameters. split concatenates the parts of every parameter. getOrigin inlines
 * parameters whose rebuilt origin is itself an aggregate formula, such as a split average or
 * variance, renumbering their parameters into the outer map and rewriting the outer formula text
 * to match. selectFormulaProjection fills the shared maps and totalSize that rebuild reads, so
 * they must run in that order.
 */
package com.solberix.spider.impl.split.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.fr.base.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitFormulaProjectionStrategy implements SplitProjectionStrategy {
    private AggregateFormulaProjection projection;
    /**
     * Parameter count after inlining, which sets the highest id rebuild hands out.
     */
    private int totalSize;
    private Map<String, AggregateFormulaProjection> formulaProjections = new HashMap<String, AggregateFormulaProjection>();
    private Map<String, AggregateProjection> others = new HashMap<String, AggregateProjection>();
    /**
     * Maps an outer parameter key to its replacement text: a new id for a plain aggregate, or the
     * rewritten child formula for an inlined one.
     */
    private Map<String, String> keyReplacements = new HashMap<String, String>();

    public SplitFormulaProjectionStrategy(AggregateFormulaProjection projection) {
        this.projection = projection;

    }

    @Override
    public List<Projection> split() {
        List<Projection> result = new ArrayList<Projection>();
        Map<String, AggregateProjection> paras = projection.getParas();
        for (AggregateProjection projection : paras.values()) {
            // A fresh visitor per parameter; nested formulas recurse back into this class.
            SplitProjectionStrategy accept = projection.accept(new SplitProjectionStrategyVisitor());
            result.addAll(accept.split());
        }
        return result;
    }

    @Override
    public Projection getOrigin() {
        selectFormulaProjection();
        return rebuild();
    }

    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    private boolean isAggFormula(Projection origin) {
        return origin instanceof AggregateFormulaProjection;
    }

    private boolean isAgg(Projection origin) {
        return origin instanceof AggregateProjection;
    }

    private void selectFormulaProjection() {
        Map<String, AggregateProjection> paras = projection.getParas();
        totalSize = paras.size();
        for (Map.Entry<String, AggregateProjection> entry : paras.entrySet()) {
            SplitProjectionStrategy accept = entry.getValue().accept(new SplitProjectionStrategyVisitor());
            Projection origin = accept.getOrigin();
            if (isAggFormula(origin)) {
                AggregateFormulaProjection formulaProjection = (AggregateFormulaProjection) origin;
                formulaProjections.put(entry.getKey(), formulaProjection);
                // The inlined formula's own slot is dropped and its children are added, e.g. three
                // parameters, one of them a two-child formula, give 3 + 2 - 1 = 4.
                totalSize += formulaProjection.getParas().size() - 1;
            } else if (isAgg(projection)) {
                others.put(entry.getKey(), (AggregateProjection) origin);
            }
        }
    }

    private Projection rebuild() {
        String formula = projection.getFormula();
        // Ids are issued from totalSize - 1 downwards, first to plain aggregates, then to children
        // of inlined formulas; with totalSize 4 and two plain parameters, those take ids 3 and 2
        // and the two children take 1 and 0.
        int index = totalSize - 1;
        Map<String, AggregateProjection> newParas = new HashMap<String, AggregateProjection>();
        for (Map.Entry<String, AggregateProjection> entry : others.entrySet()) {
            keyReplacements.put(entry.getKey(), makeId(index));
            newParas.put(makeId(index), entry.getValue());
            index--;
        }
        formula = rebuildFormulaProjections(formula, index, newParas);
        return BaseProjections.aggFormula(formula, newParas);
    }

    private String rebuildFormulaProjections(String formula, int index, Map<String, AggregateProjection> newParas) {
        for (Map.Entry<String, AggregateFormulaProjection> entry : formulaProjections.entrySet()) {
            AggregateFormulaProjection value = entry.getValue();
            Map<String, AggregateProjection> paras = value.getParas();
            String childFormula = value.getFormula();
            Map<String, String> childIds = new HashMap<String, String>();
            for (Map.Entry<String, AggregateProjection> childEntry : paras.entrySet()) {
                childIds.put(childEntry.getKey(), makeId(index));
                newParas.put(makeId(index), childEntry.getValue());
                index--;
            }
            // The child formula is renamed to the new ids before it is stored, so its text can be
            // pasted straight into the outer formula.
            childFormula = replaceKeys(childFormula, childIds);
            keyReplacements.put(entry.getKey(), childFormula);
        }
        formula = replaceKeys(formula, keyReplacements);
        return formula;
    }

    /**
     * Scans left to right and at each position replaces the longest matching key, so with keys x1
     * and x12 the text x12 takes the value of x12, not that of x1 followed by 2. Replaced text is
     * not rescanned, and empty keys are skipped because they would match without advancing i.
     */
    private static String replaceKeys(String text, Map<String, String> replacements) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String match = null;
            for (String key : replacements.keySet()) {
                if (!key.isEmpty() && text.startsWith(key, i) && (match == null || key.length() > match.length())) {
                    match = key;
                }
            }
            if (match == null) {
                sb.append(text.charAt(i));
                i++;
            } else {
                sb.append(replacements.get(match));
                i += match.length();
            }
        }
        return sb.toString();
    }
}
