/*
 * Rewrites a condition so that aggregate formula dimensions inside it are replaced by formula
 * dimensions rebuilt from mapped summaries. parse gives translate to a
 * FunctionConditionReplaceDimensionVisitor as its dimension mapping. translate walks each
 * dimension, descending into non-aggregate formula parameters and aggregate inner dimensions. For
 * an aggregate formula, parseAggFormulaDimension searches summaryMap using compare and
 * isFormulaSummary, and parseFormulaHyperSummary turns the summary it finds back into a dimension
 * tree. summaryMap is only read here.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.impl.condition.FunctionConditionReplaceDimensionVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.translator.utils.DimensionUtils;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class HyperSummaryTranslateConditionParse {
    /**
     * Keys are matched against aggregate formula dimensions, and values are the summaries that
     * replace them; the map reference is stored as given, so the owner's later changes are visible
     * here.
     */
    public Map<HyperSummary, HyperSummary> summaryMap;

    public HyperSummaryTranslateConditionParse(Map<HyperSummary, HyperSummary> summaryMap) {
        this.summaryMap = summaryMap;
    }


    public Condition parse(Condition condition) {
        // Each dimension the replacing visitor reaches goes through translate, and the rebuilt
        // condition is returned.
        return (Condition) condition.accept((ConditionVisitor) new FunctionConditionReplaceDimensionVisitor(dimension -> HyperSummaryTranslateConditionParse.this.translate(dimension)));
    }

    private Dimension translate(Dimension dimension) {
        // Field, constant, fixed, case-when and function-field dimensions come back as the same
        // object; only formula and aggregate dimensions can change.
        return dimension.accept(new DimensionVisitor<Dimension>() {
            @Override
            public Dimension visit(FieldDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(ConstantDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(FixedDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(FormulaDimension dimension) {
                // An aggregate formula is looked up as a whole, so its parameters are not
                // translated one by one.
                if (dimension.isAggregate()) {
                    return parseAggFormulaDimension(dimension);
                } else {
                    // Formula text and type are kept. Each parameter goes through this same
                    // visitor, so an aggregate formula nested at any depth is still reached; keys
                    // come from an existing map, so toMap sees no duplicates.
                    Map<String, Dimension> newParas = dimension.getParas().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().accept(this)));
                    return BaseDimensions.formula(dimension.getFormula(),
                            newParas, dimension.isAggregate(),
                            dimension.getType());
                }
            }

            @Override
            public Dimension visit(CaseWhenDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(FunctionFieldDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(AggDimension dimension) {
                // Only the aggregated inner dimension is translated; the filter condition,
                // function and parameter map are copied into a new AggDimension.
                Dimension innerDimension = dimension.getDimension().accept(this);
                return new AggDimension(innerDimension, dimension.getCondition(), dimension.getFunction(), dimension.getParaMap());
            }
        });
    }

    private FormulaDimension parseAggFormulaDimension(FormulaDimension formulaDimension) {
        // Keys are tried in the map's iteration order, and findFirst stops at the first key that
        // matches and whose value is a formula summary, possibly wrapped in metrics. With several
        // matches the map's ordering decides which one wins.
        Optional<HyperSummary> hyperSummaryOptional = summaryMap.keySet().stream()
                .filter(summary -> compare(summary, formulaDimension))
                .map(summary -> summaryMap.get(summary))
                .filter(this::isFormulaSummary)
                .findFirst();
        if (hyperSummaryOptional.isPresent()) {
            // The basic branch is unreachable because isFormulaSummary filtered basic values out;
            // metric wrappers are unwrapped until the formula inside is reached.
            return hyperSummaryOptional.get().accept(new HyperSummaryVisitor<FormulaDimension>() {
                @Override
                public FormulaDimension visit(BasicHyperSummary summary) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public FormulaDimension visit(FormulaHyperSummary summary) {
                    return parseFormulaHyperSummary(summary);
                }

                @Override
                public FormulaDimension visit(MetricHyperSummary summary) {
                    return summary.getSummary().accept(this);
                }
            });
        } else {
            return formulaDimension;
        }
    }

    /**
     * Returns false for a basic summary and true for a formula; a metric gives the answer for the
     * summary it wraps, at any depth.
     */
    private boolean isFormulaSummary(HyperSummary summary) {
        return summary.accept(new HyperSummaryVisitor<Boolean>() {
            @Override
            public Boolean visit(BasicHyperSummary summary) {
                return false;
            }

            @Override
            public Boolean visit(FormulaHyperSummary summary) {
                return true;
            }

            @Override
            public Boolean visit(MetricHyperSummary summary) {
                return summary.getSummary().accept(this);
            }
        });
    }

    /**
     * The result is always marked aggregate and keeps the summary's formula text and type. Basic
     * parameters become their dimension, nested formulas are rebuilt recursively, and any other
     * kind, such as a metric, throws UnsupportedOperationException.
     */
    private FormulaDimension parseFormulaHyperSummary(FormulaHyperSummary formulaHyperSummary) {
        String formula = formulaHyperSummary.getFormula();
        Map<String, HyperSummary> paras = formulaHyperSummary.getParas();
        Map<String, Dimension> dimensionParas = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> {
            HyperSummary hyperSummary = entry.getValue();
            if (hyperSummary instanceof BasicHyperSummary) {
                return ((BasicHyperSummary) hyperSummary).getDimension();
            } else if (hyperSummary instanceof FormulaHyperSummary) {
                return parseFormulaHyperSummary(((FormulaHyperSummary) hyperSummary));
            } else {
                throw new UnsupportedOperationException();
            }
        }));
        return BaseDimensions.formula(formula, dimensionParas, true, formulaHyperSummary.getType());
    }


    /**
     * A basic key matches when its dimension equals the formula dimension with aliases ignored.
     * Reaching a formula key throws UnsupportedOperationException, so keys must be basic
     * summaries, directly or wrapped in metrics.
     */
    private boolean compare(HyperSummary summary, FormulaDimension formulaDimension) {
        return summary.accept(new HyperSummaryVisitor<Boolean>() {
            @Override
            public Boolean visit(BasicHyperSummary summary) {
                return DimensionUtils.equalsWithoutAlias(summary.getDimension().getDimension(), formulaDimension);
            }

            @Override
            public Boolean visit(FormulaHyperSummary summary) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Boolean visit(MetricHyperSummary summary) {
                return summary.getSummary().accept(this);
            }
        });
    }
}
