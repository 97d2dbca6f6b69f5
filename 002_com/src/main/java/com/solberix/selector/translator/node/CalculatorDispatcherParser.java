/*
 * Fills the calculator dispatcher returned by the node's aggFormulaToolBox with one calculator
 * item per aggregate being computed, including aggregates that appear only in measure filters. A
 * visitor walks each aggregate down to its inner dimension. Plain fields, constants and formulas
 * without fixed parts become group items with no extra nodes or with formula nodes. Fixed
 * dimensions, and formulas built from them, get their own selector nodes registered as summaries.
 * When more than one summary exists, each fixed case falls back to special(), which fixes the
 * whole aggregate over the node's groups. The dispatcher's need-group flag is cleared when there
 * are several summaries, when a fixed node is created, or when no summary item was registered.
 */
package com.solberix.selector.translator.node;

import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.helper.ConditionHelper;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.helper.CalculatorDispatcher;
import com.solberix.selector.translator.helper.CalculatorItem;
import com.solberix.selector.translator.helper.SelectorNodeCreator;
import com.solberix.selector.translator.utils.AliasUtils;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CalculatorDispatcherParser {

    /**
     * Source of the groups, dimension filters, counter and dispatcher used by every method here.
     */
    private SelectorNode selectorNode;

    public CalculatorDispatcherParser(SelectorNode selectorNode) {
        this.selectorNode = selectorNode;
    }

    public void inject() {
        CalculatorDispatcher formulaToolBox = selectorNode.aggFormulaToolBox();
        List<Condition> measureFilters = selectorNode.getMeasureFilters();
        // Copied so that adding filter aggregates below does not alter the node's own summary
        // list.
        List<AggDimension> summaries = new ArrayList<>(selectorNode.getSummaries());
        // Only aggregate dimensions are added, and only when no entry already in the list equals
        // them ignoring alias. Because the list grows as filters are read, a sum(x) met in two
        // filters is added once, and a filter's sum(x) under another alias is not added beside the
        // summary sum(x).
        for (Condition condition : measureFilters) {
            ConditionHelper.parseDimensionFromCondition(condition).stream()
                    .filter(dimension -> !summaries.stream().anyMatch(summary -> DimensionUtils.equalsWithoutAlias(summary, dimension)) && dimension instanceof AggDimension)
                    .forEach(dimension -> summaries.add((AggDimension) dimension));
        }
        // Evaluated before any visiting, so this count also decides which branch the visitor
        // methods take.
        if (summaries.size() > 1) {
            formulaToolBox.setNeedGroup(false);
        }
        if (CollectionUtils.isNotEmpty(summaries)) {
            for (AggDimension agg : summaries) {
                // A new visitor is built per aggregate so that items are registered against this
                // outer aggregate and not against the inner dimension being visited.
                agg.accept(getVoidDimensionVisitor(formulaToolBox, summaries, agg));
            }
        }
        // Runs last, after every visitor has registered its items.
        if (CollectionUtils.isEmpty(formulaToolBox.getSummaryAll())) {
            formulaToolBox.setNeedGroup(false);
        }
    }

    @NotNull
    private DimensionVisitor<Void> getVoidDimensionVisitor(CalculatorDispatcher formulaToolBox, List<AggDimension> summaries, AggDimension agg) {
        return new DimensionVisitor<Void>() {
            @Override
            public Void visit(FieldDimension dimension) {
                // Fields and constants need no extra node: a group item under a fresh temp alias,
                // typed as the outer aggregate.
                List<SelectorNode> nodes = Collections.emptyList();
                String tempAlias = AliasUtils.randomTempAlias();
                formulaToolBox.addGroup(agg, new CalculatorItem(nodes, tempAlias, agg.getType(), agg));
                return null;
            }

            @Override
            public Void visit(ConstantDimension dimension) {
                List<SelectorNode> nodes = Collections.emptyList();
                String tempAlias = AliasUtils.randomTempAlias();
                formulaToolBox.addGroup(agg, new CalculatorItem(nodes, tempAlias, agg.getType(), agg));
                return null;
            }

            @Override
            public Void visit(FixedDimension dimension) {
                // With one summary, a fixed dimension gets its own include/exclude node and is
                // registered as a summary keyed by the fixed dimension. Its column alias comes
                // from that node for the fixed dimension's aggregate.
                if (summaries.size() > 1) {
                    special(agg);
                } else {
                    SelectorNode fixedNode = new SelectorNodeCreator(selectorNode.getCounter()).createIncludeExcludeNode(
                            dimension,
                            selectorNode.getGroups(),
                            selectorNode.getDimensionsFilters());
                    formulaToolBox.addSummary(dimension, new CalculatorItem(
                            Collections.singletonList(fixedNode),
                            fixedNode.getSummaryColumnAlias(dimension.getAgg()),
                            agg.getType(),
                            dimension));
                }
                return null;
            }

            @Override
            public Void visit(FormulaDimension dimension) {
                // A formula with no fixed part is computed by formula nodes at the node's groups
                // and registered as a group item.
                if (!DimensionUtils.hasFix(dimension)) {
                    String tempAlias = AliasUtils.randomTempAlias();
                    List<SelectorNode> selectorNodes = new SelectorNodeCreator(selectorNode.getCounter()).createFormulaNode(
                            selectorNode.getGroups(),
                            selectorNode.getDimensionsFilters(),
                            dimension);
                    formulaToolBox.addGroup(agg, new CalculatorItem(
                            selectorNodes,
                            tempAlias,
                            agg.getType(),
                            agg));
                    return null;
                }
                // With a fixed part, an aggregate formula whose every parameter is an aggregate
                // over a fixed dimension is treated as a summary table. Otherwise several
                // summaries fall back to special(), and a lone summary is split per parameter.
                if (dimension.isAggregate()) {
                    if (isSummaryTableFormula(dimension)) {
                        addSummaryTable(dimension, agg, summaries);
                    } else if (summaries.size() > 1) {
                        special(agg);
                    } else {
                        handleAggFormula(dimension);
                    }
                } else {
                    // A non-aggregate formula is a summary table only when every parameter is
                    // itself fixed. Otherwise it takes the same formula-node path as a formula
                    // without a fixed part.
                    if (isSummaryTableFormula(dimension)) {
                        addSummaryTable(dimension, agg, summaries);
                    } else {
                        String tempAlias = AliasUtils.randomTempAlias();
                        List<SelectorNode> selectorNodes = new SelectorNodeCreator(selectorNode.getCounter()).createFormulaNode(
                                selectorNode.getGroups(),
                                selectorNode.getDimensionsFilters(),
                                dimension);
                        formulaToolBox.addGroup(agg, new CalculatorItem(
                                selectorNodes,
                                tempAlias,
                                agg.getType(),
                                agg));
                    }
                }
                return null;
            }

            @Override
            public Void visit(CaseWhenDimension dimension) {
                dimension.getDimension().accept(this);
                return null;
            }

            @Override
            public Void visit(FunctionFieldDimension dimension) {
                dimension.getDimension().accept(this);
                return null;
            }

            @Override
            public Void visit(AggDimension dimension) {
                dimension.getDimension().accept(this);
                return null;
            }
        };
    }

    /**
     * True only for a non-empty parameter map whose parameters all have one shape. For an
     * aggregate formula each must be an aggregate over a fixed dimension; otherwise each must be a
     * fixed dimension.
     */
    private boolean isSummaryTableFormula(FormulaDimension formula) {
        Map<String, Dimension> paras = formula.getParas();
        List<Dimension> parasList = new ArrayList<>(paras.values());
        // The empty check matters because allMatch on an empty stream returns true.
        if (CollectionUtils.isEmptyMap(formula.getParas())) {
            return false;
        }
        if (formula.isAggregate()) {
            return parasList.stream().allMatch(para -> {
                if (para instanceof AggDimension) {
                    return ((AggDimension) para).getDimension() instanceof FixedDimension;
                } else {
                    return false;
                }
            });
        } else {
            return parasList.stream().allMatch(para -> para instanceof FixedDimension);
        }
    }

    /**
     * Parameter i is paired by position with entry i of DimensionUtils.getFix, so that list must
     * have at least as many entries as there are parameters.
     */
    private void addSummaryTable(FormulaDimension dimension, AggDimension summary, List<AggDimension> summaries) {
        if (summaries.size() > 1) {
            special(summary);
        } else {
            Map<String, Dimension> paras = dimension.getParas();
            List<Dimension> parasList = new ArrayList<>(paras.values());
            CalculatorDispatcher dispatcher = selectorNode.aggFormulaToolBox();
            List<FixedDimension> fixedFromFormula = DimensionUtils.getFix(dimension);
            SelectorNodeCreator nodeCreator = new SelectorNodeCreator(selectorNode.getCounter());
            for (int i = 0; i < parasList.size(); i++) {
                FixedDimension fixedDimension = fixedFromFormula.get(i);
                Dimension dim = parasList.get(i);
                // An aggregate parameter is fixed over the node's current groups and computed in
                // its own node, which clears the need-group flag.
                if (dim instanceof AggDimension) {
                    AggDimension aggDimension = (AggDimension) dim;
                    FixedDimension fixedDim = BaseDimensions.fixed(selectorNode.getGroups(), aggDimension);
                    SelectorNode node = nodeCreator.createFixedNode(fixedDim, selectorNode.getDimensionsFilters());
                    dispatcher.addSummary(aggDimension, new CalculatorItem(Collections.singletonList(node), node.getSummaryColumnAlias(aggDimension), aggDimension.getType(), aggDimension));
                    dispatcher.setNeedGroup(false);
                } else {
                    // Any other parameter is cast to FixedDimension. Its column alias is looked up
                    // with the aggregate of the position-paired fixed dimension from getFix.
                    FixedDimension fixedDim = (FixedDimension) dim;
                    SelectorNode node = nodeCreator.createIncludeExcludeNode(fixedDim, selectorNode.getGroups(), selectorNode.getDimensionsFilters());
                    dispatcher.addSummary(fixedDim, new CalculatorItem(Collections.singletonList(node), node.getSummaryColumnAlias(fixedDimension.getAgg()), dim.getType(), fixedDim));
                }
            }
        }
    }

    /**
     * Wraps the whole aggregate in a fixed dimension over the node's groups and computes it in a
     * separate fixed node. The summary is keyed by the aggregate, but the item's type and source
     * come from the fixed dimension.
     */
    private void special(AggDimension summary) {
        CalculatorDispatcher formulaToolBox = selectorNode.aggFormulaToolBox();
        FixedDimension fixed = BaseDimensions.fixed(selectorNode.getGroups(), summary);
        SelectorNode nodeNew = new SelectorNodeCreator(selectorNode.getCounter()).createFixedNode(fixed, selectorNode.getDimensionsFilters());
        formulaToolBox.addSummary(summary, new CalculatorItem(
                Collections.singletonList(nodeNew),
                nodeNew.getSummaryColumnAlias(summary),
                fixed.getType(),
                fixed));
    }

    /**
     * Each parameter is cast to AggDimension, so a non-aggregate parameter throws
     * ClassCastException. What happens next depends on the kind of dimension inside each
     * aggregate.
     */
    private void handleAggFormula(FormulaDimension formulaDimension) {
        CalculatorDispatcher formulaToolBox = selectorNode.aggFormulaToolBox();
        Map<String, Dimension> paras = formulaDimension.getParas();
        SelectorNodeCreator nodeCreator = new SelectorNodeCreator(selectorNode.getCounter());
        for (Dimension value : paras.values()) {
            AggDimension aggDimension = (AggDimension) value;
            Dimension innerDimension = aggDimension.getDimension();
            String tempAlias = AliasUtils.randomTempAlias();
            if (innerDimension instanceof FormulaDimension) {
                List<SelectorNode> nodes = new ArrayList<>();
                FormulaDimension disFormula = (FormulaDimension) innerDimension;
                // Checked only when JVM assertions are enabled.
                assert (!disFormula.isAggregate());
                // Only fixed parameters of the inner formula get include/exclude nodes. Others are
                // left to the group computation.
                for (Dimension disParas : disFormula.getParas().values()) {
                    if (disParas instanceof FixedDimension) {
                        nodes.add(nodeCreator.createIncludeExcludeNode((FixedDimension) disParas, selectorNode.getGroups(), selectorNode.getDimensionsFilters()));
                    }
                }
                formulaToolBox.addGroup(aggDimension, new CalculatorItem(nodes, tempAlias, aggDimension.getType(), aggDimension));
            } else if (innerDimension instanceof FixedDimension) {
                // The aggregate is fixed over the node's groups and computed separately, so the
                // need-group flag is cleared.
                FixedDimension fixedDimension = BaseDimensions.fixed(selectorNode.getGroups(), aggDimension);
                SelectorNode node = nodeCreator.createFixedNode(fixedDimension, selectorNode.getDimensionsFilters());
                List<SelectorNode> nodes = Collections.singletonList(node);
                formulaToolBox.addSummary(aggDimension, new CalculatorItem(
                        nodes,
                        node.getSummaryColumnAlias(fixedDimension.getAgg()),
                        aggDimension.getType(),
                        aggDimension));
                formulaToolBox.setNeedGroup(false);
            } else {
                // Any other inner dimension is computed directly in the grouping, with no extra
                // node.
                List<SelectorNode> nodes = Collections.emptyList();
                formulaToolBox.addGroup(aggDimension, new CalculatorItem(nodes, tempAlias, aggDimension.getType(), aggDimension));
            }
        }
    }


}
