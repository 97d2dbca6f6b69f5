/*
 * Walks a parsed formula tree and builds metric targets from function, variable and constant
 * nodes. Variables resolve through the name-to-target map. Table-calculation calls become single
 * table-calc targets, and other function calls become formula targets whose arguments each get a
 * fresh child visitor. Each target met is pushed on a per-instance stack, and child stacks are
 * copied into the parent's. Constants and unresolved names are never targets: they go as text into
 * the argument list that the caller supplies.
 */
package com.solberix.base.spider.formula.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.impl.function.TableCalAggFunction;
import com.solberix.base.impl.function.parser.SecondCalculateProperty;
import com.solberix.base.spider.formula.AggFormulaVisitor;
import com.solberix.base.spider.formula.exception.TableCalWithNotAggParamException;
import com.solberix.base.spider.formula.exception.TableCalWithNotConstantOptionException;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.expression.api.creator.FormulaCreator;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.AbstractFormulaParserVisitor;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringEscapeUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.base.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class TargetFormulaNodeParserVisitor extends AbstractFormulaParserVisitor<BITarget, Stack<BITarget>> {

    /**
     * Maps variable names to the targets they stand for, and is handed unchanged to every child
     * visitor.
     */
    private Map<String, BITarget> para;
    /**
     * Argument text list owned by the caller; unresolved variable names and rendered constants are
     * appended to it in visiting order.
     */
    private List<String> paraSelector;
    private Stack<BITarget> gistTargets = new Stack<>();
    private BITarget mainTarget;
    /**
     * Passed to every child visitor, so one parse uses a single alias checker and
     * second-calculation flag.
     */
    private TableCalFormulaParserProperty parserProperty;

    public TargetFormulaNodeParserVisitor(Map<String, BITarget> para,
                                          List<String> paraSelector,
                                          TableCalFormulaParserProperty parserProperty) {
        this.para = para;
        this.paraSelector = paraSelector;
        this.parserProperty = parserProperty;
    }

    @Override
    public BITarget visit(FunctionNode node) {
        if (isTableCalFunction(node.getName())) {
            return visitTableCalTarget(node);
        }
        BITarget target = visitFormula(node);
        // visitFormula pushed the new formula target; it is popped here and later put back on top
        // by getResult, so inner targets copied from children stay beneath it.
        gistTargets.pop();
        return target;
    }

    /**
     * Each argument is visited by a visitor that knows its position, because position 0 must be an
     * aggregate and later positions must be constants; a call with no arguments is rejected.
     */
    private BITarget visitTableCalTarget(FunctionNode node) {// 这里处理的是表计算
        String name = node.getName();
        int num = node.getChildrenSize();
        if (num == 0) {
            throw new TableCalWithNotAggParamException();
        }
        Object[] paras = new Object[num];
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            paras[i] = child.accept(getFunParserVisitor(i));
        }
        BITarget tableCalTarget = createTableCalTarget(paras, name);
        gistTargets.push(tableCalTarget);
        return tableCalTarget;
    }

    /**
     * A nested table-calc call recurses. Any other function call is allowed only at index 0 and
     * must pass the aggregate check, where a name counts as a field when it is a key of the
     * variable map.
     */
    private FormulaParserVisitor<Object> getFunParserVisitor(final int index) {
        return new FormulaParserVisitor<Object>() {
            @Override
            public Object visit(FunctionNode node) {
                if (isTableCalFunction(node.getName())) {
                    return visitTableCalTarget(node);// 这里是递归，可以做到处理表计算嵌套
                }
                if (index > 0) {
                    //非聚合函数的参数必须是常量
                    throw new TableCalWithNotConstantOptionException();
                }
                if (index == 0 && !node.accept(AggFormulaVisitor.createTableCal(name -> para.containsKey(name)))) {
                    //聚合函数的参数必须是聚合公式
                    throw new TableCalWithNotAggParamException();
                }
                return visitFormula(node);// 这里是递归，可以做到处理公式嵌套
            }

            @Override
            public Object visit(VariableNode node) {
                // A name absent from the map yields null, which createTableCalTarget rejects when
                // it sits at index 0.
                BITarget target = para.get(node.getName());
                gistTargets.push(target);
                return target;
            }

            @Override
            public Object visit(ConstantNode node) {
                return node.getConstant();
            }
        };
    }

    private BITarget createTableCalTarget(Object[] paras, String name) {
        // The first argument must have resolved to a target; a constant or an unknown variable
        // there ends in UnsupportedEngineException. The whole argument array, constants included,
        // goes to the function lookup.
        if (paras[0] instanceof BITarget) {
            TableCalAggFunction aggFunction = TableCalAggFunction.getAggFunction(name);
            BITableCalFunction targetFunction = aggFunction.getTargetFunction(paras);
            BITarget para = ((BITarget) paras[0]);
            BITableCalSingleTarget biTableCalSingleTarget = new BITableCalSingleTarget(para
                    , targetFunction, new DefaultTargetProperty());
            biTableCalSingleTarget.setName(createName(targetFunction.getFunctionName(), para));
            biTableCalSingleTarget.setSecond(isSecond(aggFunction));
            return biTableCalSingleTarget;
        } else {
            throw new UnsupportedEngineException();
        }
    }

    /**
     * A basic target contributes its projection name, a formula target its formula text, and a
     * table-calc target its own name, while a metric target contributes whatever its wrapped
     * target gives. For function name F over a basic target whose projection is named sales,
     * F(sales) goes to the shared alias checker for the final name.
     */
    private String createName(String functionName, BITarget para) {
        String paraName = para.accept(new BITargetVisitor<String>() {
            @Override
            public String visit(BIBasicTarget target) {
                return target.getProjection().getName();
            }

            @Override
            public String visit(BIFormulaTarget target) {
                return target.getFormula();
            }

            @Override
            public String visit(BITableCalSingleTarget target) {
                return target.getName();
            }

            @Override
            public String visit(BITableCalMultiTarget target) {
                return target.getName();
            }

            @Override
            public String visit(BIMetricTarget target) {
                return target.getBiTarget().accept(this);
            }
        });
        return parserProperty.getAliasChecker().getAlias(functionName + "(" + paraName + ")");
    }

    private boolean isSecond(TableCalAggFunction aggFunction) {
        SecondCalculateProperty secondCalculateProperty = aggFunction.getSecondCalculateProperty();
        //优先处理 function二次计算定制属性
        if (secondCalculateProperty.isPin()) {
            // A pinned function setting decides on its own, even when it says no; only unpinned
            // functions fall back to the parser-wide flag.
            return secondCalculateProperty.isSupport();
        }
        return parserProperty.isSecond();
    }

    private boolean isTableCalFunction(String name) {
        return TableCalAggFunction.isTableCalFunction(name);
    }

    /**
     * Each child visitor writes constant and unresolved-name text straight into paraIds. A
     * returned target then adds its id or inlined formula to paraIds and its entry to childParas,
     * so paraIds follows child order.
     */
    private BITarget visitFormula(FunctionNode node) {
        int num = node.getChildrenSize();
        List<String> paraIds = new ArrayList<>();
        Map<String, BITarget> childParas = new HashMap<>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            TargetFormulaNodeParserVisitor visitor = new TargetFormulaNodeParserVisitor(para, paraIds, parserProperty);
            BITarget target = child.accept(visitor);
            // Runs before the target is registered, so the child's inner targets reach this stack
            // even when the child returns null.
            selectTarget(visitor);
            if (!NullUtils.isNull(target)) {
                target.accept(getTargetVisitor(paraIds, childParas));
            }
        }
        this.mainTarget = new BIFormulaTarget(FormulaCreator.getInstance()
                .create(node, paraIds.toArray(new String[0])), childParas, new DefaultTargetProperty());
        gistTargets.push(mainTarget);
        return mainTarget;
    }

    private void selectTarget(TargetFormulaNodeParserVisitor visitor) {
        List<BITarget> biTargets = new ArrayList<>(visitor.gistTargets);
        biTargets.forEach(biTarget -> {
            BITarget target = gistTargets.push(biTarget);
        });
    }

    /**
     * Here para is the child-parameter map being built, not the field. Basic and single table-calc
     * targets take the next id, equal to the map's current size. Multi table-calc and metric
     * targets add nothing.
     */
    private BITargetVisitor<BITarget> getTargetVisitor(final List<String> paras, final Map<String, BITarget> para) {
        return new BITargetVisitor<BITarget>() {
            @Override
            public BITarget visit(BIBasicTarget target) {
                int size = para.size();
                para.put(makeId(size), target);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public BITarget visit(BIFormulaTarget target) {
                String formula = target.getFormula();
                Map<String, BITarget> paras1 = target.getParas();
                int size = para.size();
                int size1 = paras1.size();
                int newSize = size + size1;
                // Renumbering runs from the highest id down, so a freshly written id is never
                // rewritten. With one entry present and two nested ids, makeId(1) becomes
                // makeId(2) and then makeId(0) becomes makeId(1); upward, both would end as
                // makeId(2).
                for (int i = 1; i <= size1; i++) {
                    formula = Utils.replaceAllString(formula, makeId(size1 - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), paras1.get(makeId(size1 - i)));
                }
                paras.add("(" + formula + ")");
                return null;
            }

            @Override
            public BITarget visit(BITableCalSingleTarget target) {
                int size = para.size();
                para.put(makeId(size), target);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public BITarget visit(BITableCalMultiTarget target) {
                return null;
            }

            @Override
            public BITarget visit(BIMetricTarget target) {

                return null;
            }
        };
    }


    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    /**
     * A known name puts its target on the stack. An unknown name is kept as text in the caller's
     * argument list and yields null.
     */
    @Override
    public BITarget visit(VariableNode node) {
        Object value = node.getName();
        if (para.containsKey(value)) {
            BITarget target = para.get(value.toString());
            gistTargets.push(target);
            return target;
        }
        paraSelector.add(value.toString());
        return null;
    }

    @Override
    public BITarget visit(ConstantNode node) {
        Object value = node.getConstant();
        paraSelector.add(createStringConstant(value));
        return null;
    }

    /**
     * String-typed values are quoted and escaped, and others keep toString: the string abc becomes
     * abc in double quotes, while the number 3 stays 3.
     */
    private static String createStringConstant(Object value) {
        String name = value.toString();
        Type fieldType = ValueTypeUtils.getFieldType(value);
        if (CompareUtils.isEqual(fieldType, Type.String)) {
            return "\"" + StringEscapeUtils.escapeWithoutUnicode(name) + "\"";
        }
        return name;
    }

    @Override
    public Stack<BITarget> getResult() {
        // Pushes the last formula target only when absent, since visit(FunctionNode) popped it
        // while a table-calc argument left it in place; the live stack is returned, not a copy.
        if (!NullUtils.isNull(mainTarget) && !gistTargets.contains(mainTarget)) {
            gistTargets.push(mainTarget);
        }
        return gistTargets;
    }
}
