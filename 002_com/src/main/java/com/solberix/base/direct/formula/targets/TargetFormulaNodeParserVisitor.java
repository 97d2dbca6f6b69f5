/*
 * Turns a parsed formula tree into BITarget objects. Variable names are resolved through the para
 * map, table-calc functions become table-calc targets, and other functions become BIFormulaTarget
 * objects. Each ordinary function is rebuilt by running a fresh visitor on every child. The child
 * visitor writes unresolved names and constant text into a shared id list, which is its
 * paraSelector, and getTargetVisitor adds resolved child targets to that list under renumbered
 * ids. Every target met on the way is pushed onto gistTargets, and child stacks are copied onto
 * the parent's, so getResult returns them all with the root target on top. Table-calc arguments
 * are read by a per-position visitor from getFunParserVisitor.
 */
package com.solberix.base.direct.formula.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.direct.formula.AggFormulaVisitor;
import com.solberix.base.direct.formula.PERIODTDParser;
import com.solberix.base.direct.formula.exception.TableCalWithNotAggParamException;
import com.solberix.base.direct.formula.exception.TableCalWithNotConstantOptionException;
import com.solberix.base.impl.function.TableCalAggFunction;
import com.solberix.base.impl.function.parser.SecondCalculateProperty;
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
     * Named variables the formula may reference; the same map is handed to every child visitor
     * made in visitFormula.
     */
    private Map<String, BITarget> para;
    /**
     * Targets collected during the walk in visit order; getResult hands this stack out with the
     * root target on top.
     */
    private Stack<BITarget> gistTargets = new Stack<>();
    private TableCalFormulaParserProperty parserProperty;
    /**
     * Last BIFormulaTarget built by visitFormula; getResult pushes it back when
     * visit(FunctionNode) has popped it.
     */
    private BITarget mainTarget;
    /**
     * Receives formula text for the enclosing BIFormulaTarget, meaning unresolved variable names
     * and constant literals; in child visitors this is the parent's paraIds list.
     */
    private List<String> paraSelector;

    public TargetFormulaNodeParserVisitor(Map<String, BITarget> para, List<String> paraSelector, TableCalFormulaParserProperty parserProperty) {
        this.para = para;
        this.paraSelector = paraSelector;
        this.parserProperty = parserProperty;
    }

    @Override
    public BITarget visit(FunctionNode node) {
        if (isTableCalFunction(node.getName())) {
            return visitTableCalTarget(node);
        } else {
            // A plain function's own target is popped right after visitFormula pushed it. When
            // that function is the root, getResult restores it; when it is nested, the parent
            // records it through paraIds instead.
            BITarget target = visitFormula(node);
            this.gistTargets.pop();
            return target;
        }
    }

    private BITarget visitTableCalTarget(FunctionNode node) {
        String name = node.getName();
        int num = node.getChildrenSize();
        Object[] paras = new Object[num];
        // A table-calc function needs at least its aggregated argument at position 0.
        if (num == 0) {
            throw new TableCalWithNotAggParamException();
        }

        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            // Each argument position gets its own visitor, because position 0 must be an aggregate
            // while later positions hold options.
            paras[i] = child.accept(getFunParserVisitor(i));
        }
        BITarget biTableCalSingleTarget = this.createTableCalTarget(paras, name);
        // Pushed so that the target appears in getResult and in the parent's copy of this stack.
        this.gistTargets.push(biTableCalSingleTarget);
        return biTableCalSingleTarget;
    }

    private boolean isCustomFunction(String name) {
        return TableCalAggFunction.isCustom(name);
    }

    private FormulaParserVisitor<Object> getFunParserVisitor(int index) {
        return new FormulaParserVisitor<Object>() {
            @Override
            public Object visit(FunctionNode node) {
                if (isTableCalFunction(node.getName())) {
                    return visitTableCalTarget(node);
                }
                // Ordinary functions are rejected after the first argument; only constants,
                // variables or nested table-calc functions pass there.
                if (index > 0) {
                    throw new TableCalWithNotConstantOptionException();
                }
                if (index == 0) {
                    // The first argument must be an aggregation, and the predicate tells
                    // AggFormulaVisitor which names are known targets.
                    if (!node.accept(AggFormulaVisitor.createTableCal(name -> TargetFormulaNodeParserVisitor.this.para.containsKey(name)))) {
                        throw new TableCalWithNotAggParamException();
                    }
                }
                // Called directly rather than through visit(FunctionNode), so this formula target
                // stays on gistTargets.
                return visitFormula(node);
            }

            @Override
            public Object visit(VariableNode node) {
                // Unlike the outer visit(VariableNode), an unknown name is not written to
                // paraSelector. Whatever para.get returns is pushed and used as the argument.
                BITarget target = TargetFormulaNodeParserVisitor.this.para.get(node.getName());
                gistTargets.push(target);
                return target;
            }

            @Override
            public Object visit(ConstantNode node) {
                // Constants are passed as raw values, which the aggregate function reads as its
                // options.
                return node.getConstant();
            }
        };
    }

    private BITarget createTableCalTarget(Object[] paras, String name) {
        // Position 0 must have produced a target; a constant there ends in
        // UnsupportedEngineException.
        if (paras[0] instanceof BITarget) {
            BITarget para = (BITarget) paras[0];
            if (isCustomFunction(name)) {
                // Functions that TableCalAggFunction.isCustom accepts are built by PERIODTDParser,
                // which receives all arguments together with the second flag and the alias
                // checker.
                return new PERIODTDParser().parse(para, paras, parserProperty.isSecond(), parserProperty.getAliasChecker());
            }
            TableCalAggFunction aggFunction = TableCalAggFunction.getAggFunction(name);
            // The function object is built from the full argument array, including the constant
            // options after position 0.
            BITableCalFunction targetFunction = aggFunction.getTargetFunction(paras);
            BITableCalSingleTarget biTableCalSingleTarget = new BITableCalSingleTarget(para, targetFunction, new DefaultTargetProperty());
            biTableCalSingleTarget.setName(createName(targetFunction.getFunctionName(), para));
            biTableCalSingleTarget.setSecond(isSecond(aggFunction));
            return biTableCalSingleTarget;
        }
        throw new UnsupportedEngineException();
    }

    private String createName(String functionName, BITarget para) {
        // The base name depends on the argument's kind: a basic target gives its projection name,
        // a formula target gives its formula text, and a table-calc target gives its own name.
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
                return target.accept(this);
            }
        });
        // For a function named F over a basic target whose projection is named sales, the text
        // F(sales) goes to getAlias of the AliasChecker shared through parserProperty, and the
        // result becomes the name.
        return parserProperty.getAliasChecker().getAlias(functionName + "(" + paraName + ")");
    }

    private boolean isSecond(TableCalAggFunction aggFunction) {
        SecondCalculateProperty secondCalculateProperty = aggFunction.getSecondCalculateProperty();
        // A function that pins its second-calculation setting uses its own support flag; otherwise
        // the parse-wide flag from parserProperty applies.
        if (secondCalculateProperty.isPin()) {
            return secondCalculateProperty.isSupport();
        } else {
            return this.parserProperty.isSecond();
        }
    }

    private boolean isTableCalFunction(String name) {
        return TableCalAggFunction.isTableCalFunction(name);
    }

    private BITarget visitFormula(FunctionNode node) {
        int num = node.getChildrenSize();
        List<String> paraIds = new ArrayList<>();
        Map<String, BITarget> childParas = new HashMap<>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            // Each child gets a fresh visitor that writes into paraIds, so the child's names and
            // constants land in the list in child order.
            TargetFormulaNodeParserVisitor visitor = new TargetFormulaNodeParserVisitor(this.para, paraIds, this.parserProperty);
            BITarget target = child.accept(visitor);
            // Targets the child collected are kept even when the child itself returns null.
            this.selectTarget(visitor);
            // An unknown name or a constant returns null after writing its own text into paraIds;
            // a resolved target is recorded by getTargetVisitor instead.
            if (!NullUtils.isNull(target)) {
                target.accept(this.getTargetVisitor(paraIds, childParas));
            }
        }
        // paraIds now holds the children's parameter ids, parenthesised nested formulas, names or
        // literals in child order, and FormulaCreator combines them with the function node.
        mainTarget = new BIFormulaTarget(FormulaCreator.getInstance().create(node, paraIds.toArray(new String[0])), childParas, new DefaultTargetProperty());
        gistTargets.push(mainTarget);
        return mainTarget;
    }

    private void selectTarget(TargetFormulaNodeParserVisitor visitor) {
        // Copying a Stack into an ArrayList lists its elements from bottom to top, so the child's
        // order is kept on this stack.
        List<BITarget> biTargets = new ArrayList<>(visitor.gistTargets);
        biTargets.forEach(biTarget -> {
            BITarget target = this.gistTargets.push(biTarget);
        });
    }

    /**
     * Inside this visitor, para is the childParas map being built, not the field.
     */
    private BITargetVisitor<BITarget> getTargetVisitor(List<String> paras, Map<String, BITarget> para) {
        return new BITargetVisitor<BITarget>() {
            @Override
            public BITarget visit(BIBasicTarget target) {
                // The next id comes from the map size: with two parameters already registered,
                // this target gets makeId(2).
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
                // Nested parameters are shifted up by the current size and renamed from the
                // highest index down. With one existing parameter and two nested ones, newSize is
                // 3, so id 1 becomes id 2 first and then id 0 becomes id 1. Renaming upward would
                // turn id 0 into id 1 and then move it on to id 2.
                for (int i = 1; i <= size1; i++) {
                    formula = Utils.replaceAllString(formula, makeId(size1 - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), paras1.get(makeId(size1 - i)));
                }
                // The nested formula is inlined in parentheses so its precedence holds inside the
                // enclosing formula.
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

            // Multi table-calc and metric targets add no entry to paraIds or to the map.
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

    @Override
    public BITarget visit(VariableNode node) {
        Object key = node.getName();
        // A known name yields its target; an unknown one becomes raw text for the enclosing
        // formula and returns null.
        if (para.containsKey(key)) {
            BITarget target = para.get(key.toString());
            gistTargets.push(target);
            return target;
        } else {
            this.paraSelector.add(key.toString());
            return null;
        }
    }

    @Override
    public BITarget visit(ConstantNode node) {
        Object value = node.getConstant();
        // Constants never become targets; their text goes straight into the parent's formula.
        paraSelector.add(createStringConstant(value));
        return null;
    }

    private static String createStringConstant(Object value) {
        String name = value.toString();
        Type fieldType = ValueTypeUtils.getFieldType(value);
        // Only String-typed values are quoted and escaped; other types use their toString text as
        // it is.
        if (CompareUtils.isEqual(fieldType, Type.String)) {
            return "\"" + StringEscapeUtils.escapeWithoutUnicode(name) + "\"";
        } else {
            return name;
        }
    }

    @Override
    public Stack<BITarget> getResult() {
        // A root that is a plain function was popped in visit(FunctionNode), and pushing it back
        // puts the root target on top.
        if (!NullUtils.isNull(mainTarget) && !gistTargets.contains(mainTarget)) {
            gistTargets.push(mainTarget);
        }
        return gistTargets;
    }
}
