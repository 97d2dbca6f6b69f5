/*
 * Turns a parsed formula tree into a formula summary and collects, on a stack, the summaries that
 * its variables resolve to. Each function node creates one child visitor per argument. The
 * children share the name-to-summary map para and append their argument's text to the parent's
 * paraIds list; the parent then copies each child's stack into its own. Argument summaries are
 * renumbered into a fresh parameter map. getResult returns the stack with the outermost formula
 * added.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.constant.Type;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaries;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.expression.api.creator.FormulaCreator;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.AbstractFormulaParserVisitor;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringEscapeUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.base.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 这个类是将公式解析树转换为汇总
 */
public class SummaryFormulaNodeParserVisitor extends AbstractFormulaParserVisitor<HyperSummary, Stack<HyperSummary>> {

    /**
     * 主目标
     */
    private HyperSummary mainTarget;
    /**
     * 副目标
     */
    private Stack<HyperSummary> gistTargets = new Stack<>();


    /**
     * 参数集合
     */
    private Map<String, HyperSummary> para;

    /**
     * 参数selector
     */
    private List<String> paraSelector;

    public SummaryFormulaNodeParserVisitor(Map<String, HyperSummary> para, List<String> paraSelector) {
        this.para = para;
        this.paraSelector = paraSelector;
    }

    @Override
    public HyperSummary visit(FunctionNode node) {
        HyperSummary target = visitFormula(node);
        // Removes the summary that visitFormula just pushed, so a parent copying this stack sees
        // the leaf summaries but not this node's own formula; getResult adds the root formula
        // back.
        gistTargets.pop();
        return target;
    }

    private HyperSummary visitFormula(FunctionNode node) {
        int num = node.getChildrenSize();
        List<String> paraIds = new ArrayList<>();
        Map<String, HyperSummary> childParas = new HashMap<>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            // Each argument gets its own visitor so that its stack and mainTarget stay separate.
            // All of them share para and write into the same paraIds list, which keeps that list
            // in argument order.
            SummaryFormulaNodeParserVisitor visitor = new SummaryFormulaNodeParserVisitor(para, paraIds);
            HyperSummary target = child.accept(visitor);
            selectTarget(visitor);
            if (!NullUtils.isNull(target)) {
                target.accept(getTargetVisitor(paraIds, childParas));
            }
        }
        // paraIds holds the text piece for each argument that produced one: an unknown variable
        // name, a literal, a generated id or a parenthesized nested formula.
        mainTarget = HyperSummaries.formula(FormulaCreator.getInstance().create(node, paraIds.toArray(new String[0])), childParas);
        gistTargets.push(mainTarget);
        return mainTarget;
    }

    /**
     * 选择副目标
     *
     * @param visitor 访问者
     */
    private void selectTarget(SummaryFormulaNodeParserVisitor visitor) {
        // Copying a Stack into a list iterates from bottom to top, so pushing in that order keeps
        // the child's order on this stack.
        List<HyperSummary> biTargets = new ArrayList<>(visitor.gistTargets);
        biTargets.forEach(biTarget -> {
            HyperSummary summary = gistTargets.push(biTarget);
        });
    }

    private HyperSummaryVisitor<HyperSummary> getTargetVisitor(List<String> paras, Map<String, HyperSummary> para) {
        return new HyperSummaryVisitor<HyperSummary>() {
            @Override
            public HyperSummary visit(BasicHyperSummary summary) {
                // Ids are numbered from the current map size, so keys stay consecutive from id 0;
                // the nested-formula branch relies on this.
                int size = para.size();
                para.put(makeId(size), summary);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public HyperSummary visit(FormulaHyperSummary summary) {
                String formula = summary.getFormula();
                Map<String, HyperSummary> sourceParas = summary.getParas();
                int size = para.size();
                int sourceSize = sourceParas.size();
                int newSize = size + sourceSize;
                // Moves a nested formula's ids 0..sourceSize-1 up to size..newSize-1, highest
                // first. With size 1 and sourceSize 2, newSize is 3: id 1 becomes id 2, then id 0
                // becomes id 1. Going lowest first would turn id 0 into id 1 and then both into id
                // 2, merging two parameters.
                for (int i = 1; i <= sourceSize; i++) {
                    formula = Utils.replaceAllString(formula, makeId(sourceSize - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), sourceParas.get(makeId(sourceSize - i)));
                }
                // The renumbered formula is placed inline in parentheses, not added as one
                // parameter, so its parameters join this map directly.
                paras.add("(" + formula + ")");
                return null;
            }

            @Override
            public HyperSummary visit(MetricHyperSummary summary) {
                return null;
            }
        };
    }

    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    @Override
    public HyperSummary visit(VariableNode node) {
        Object value = node.getName();
        // A known name returns its summary and pushes it onto this visitor's stack for the parent
        // to collect. An unknown name is written as plain text and returns no summary.
        if (para.containsKey(value)) {
            HyperSummary target = para.get(value.toString());
            gistTargets.push(target);
            return target;
        }
        paraSelector.add(value.toString());
        return null;
    }

    @Override
    public HyperSummary visit(ConstantNode node) {
        Object value = node.getConstant();
        // Constants never become summaries; they are written into the formula text as literals.
        paraSelector.add(createStringConstant(value));
        return null;
    }

    private static String createStringConstant(Object value) {
        String name = String.valueOf(value);
        if (value == null) {
            return name;
        }
        Type fieldType = ValueTypeUtils.getFieldType(value);
        // Only values of string type are quoted and escaped; a null or any other value uses its
        // String.valueOf text.
        if (CompareUtils.isEqual(fieldType, Type.String)) {
            return "\"" + StringEscapeUtils.escapeWithoutUnicode(name) + "\"";
        } else {
            return name;
        }
    }

    @Override
    public Stack<HyperSummary> getResult() {
        // Returns the live stack, not a copy. The contains check uses equals, so a root formula
        // that is already present is not pushed twice; a tree with no function node leaves
        // mainTarget null.
        if (!NullUtils.isNull(mainTarget) && !gistTargets.contains(mainTarget)) {
            gistTargets.push(mainTarget);
        }
        return gistTargets;
    }
}
