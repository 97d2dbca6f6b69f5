/*
 * Rebuilds a formula summary so that each of its parameters is reduced to its origin. Every
 * parameter gets its own strategy from ExpandSummaryStrategyVisistor, and that strategy's origin
 * takes the parameter's place. Property, formula text and type are copied across, so only the
 * parameters change.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaries;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.ExpandSummaryStragery;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.ExpandSummaryStrategyVisistor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ExpandFormulaSummaryStragety implements ExpandSummaryStragery {
    private FormulaHyperSummary formulaHyperSummary;

    public ExpandFormulaSummaryStragety(FormulaHyperSummary formulaHyperSummary) {
        this.formulaHyperSummary = formulaHyperSummary;
    }

    @Override
    public List<BasicHyperSummary> expand() {
        // A formula summary adds no summaries of its own; its parameters are handled through
        // getOrigin instead.
        return new ArrayList<>();
    }

    @Override
    public HyperSummary getOrigin() {
        Map<String, HyperSummary> paras = formulaHyperSummary.getParas();
        // Keys are kept as they are and each value is replaced by its origin, so the formula still
        // refers to the same parameter names. A parameter that is itself a formula or metric leads
        // back here or to the metric strategy, so nesting unwinds recursively.
        Map<String, HyperSummary> newParas = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> {
            ExpandSummaryStragery stragery = entry.getValue().accept(new ExpandSummaryStrategyVisistor());
            return stragery.getOrigin();
        }));

        // A new formula summary is built rather than the existing one being changed, so the
        // summary passed to the constructor is left intact.
        return HyperSummaries.formula(formulaHyperSummary.getProperty(),
                formulaHyperSummary.getFormula(), newParas, formulaHyperSummary.getType());
    }
}
