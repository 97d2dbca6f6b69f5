/*
 * Turns a parsed formula tree into an aggregate projection, for formulas whose parameters must
 * already be aggregated. A function node whose name is a registered aggregate function becomes a
 * basic aggregate projection over its first argument. That argument is parsed as a row-level
 * expression and checked. Any other function node is rebuilt as formula text whose arguments are
 * inline literals or generated ids, each id mapped to an aggregate projection. Variables and
 * constants resolve through the caller's parameter map, and a parameter that is still row-level is
 * rejected.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.direct.formula.AggFormulaVisitor;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.check.AggParamFormulaDetailFilterChecker;
import com.solberix.base.direct.formula.check.CheckedDisAggNodeVisitor;
import com.solberix.base.direct.formula.exception.AggInDefaultAggException;
import com.solberix.base.direct.formula.exception.DefaultAggFieldNotWithOneChildException;
import com.solberix.base.direct.formula.exception.TableCalWithNotAggParamException;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.creator.FormulaCreator;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.helper.BasicAggregateFunctionParaHelper;
import com.solberix.selector.translator.utils.FormulaUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringEscapeUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.base.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DefaultAggFormulaNodeParserVisitor implements FormulaParserVisitor<AggregateProjection> {

    /**
     * Caller-supplied parameters by name; read for variable and constant lookups and handed
     * unchanged to the row-level visitor that parses aggregate arguments.
     */
    private Map<String, DisaggregateProjection> para;
    private FormulaProperty property;

    public DefaultAggFormulaNodeParserVisitor(Map<String, DisaggregateProjection> para, FormulaProperty property) {
        this.property = property;
        this.para = para;
    }

    /**
     * The function name alone chooses the path: a registered aggregate function aggregates its
     * first argument, and anything else combines children that are already aggregated.
     */
    @Override
    public AggregateProjection visit(FunctionNode node) {
        if (isAggFunction(node.getName())) {
            return dealAggFunction(node);
        } else {
            return dealAggFormula(node);
        }
    }

    /**
     * Each child is visited with this same visitor, so nested calls resolve bottom-up before the
     * parent's text is built. The local map shadows the field: it holds only the ids generated for
     * this node, while the field keeps the caller's names.
     */
    private AggregateProjection dealAggFormula(FunctionNode node) {
        int num = node.getChildrenSize();
        List<String> paras = new ArrayList<>();
        Map<String, AggregateProjection> para = new HashMap<>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            AggregateProjection projection = child.accept(this);
            // A null child adds neither text nor id, so the argument list given to the formula
            // creator can be shorter than the node's child count.
            if (!NullUtils.isNull(projection)) {
                projection.accept(getAggProjectionVisitor(paras, para));
            }
        }
        // The collected argument texts stand in for the children in order, giving this node's
        // formula with ids in place of aggregate calls.
        String formula = FormulaCreator.getInstance().create(node, paras.toArray(new String[0]));
        // The result type is checked from each id's projection type; on a duplicate key the merge
        // keeps the later value, though ids here come from the running map size.
        Type type = Expressions.resultType(CheckFields.formula(formula, para.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value))));
        return BaseProjections.aggFormula(formula, para, type);
    }

    /**
     * Both collections are shared by every child of one node, so ids are numbered from the current
     * map size and stay distinct within that node.
     */
    private AggregateProjectionVisitor<Object> getAggProjectionVisitor(List<String> paras, Map<String, AggregateProjection> para) {
        return new AggregateProjectionVisitor<Object>() {
            @Override
            public Object visit(AggregateBasicFunctionProjection projection) {
                // A basic aggregate becomes one fresh id: with two ids already present it is
                // stored and referenced as makeId(2).
                int size = para.size();
                para.put(makeId(size), projection);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(AggregateFormulaProjection projection) {
                // A nested formula brings its own ids numbered from zero, which would clash with
                // ours, so they are renumbered and the text is bracketed to keep its precedence.
                String formula = projection.getFormula();
                Map<String, AggregateProjection> paras1 = projection.getParas();
                int size = para.size();
                int size1 = paras1.size();
                int newSize = size + size1;
                // shift the nested parameter ids behind the ones already collected, highest first
                for (int i = 1; i <= size1; i++) {
                    // Example with two ids already collected and a nested formula using makeId(0)
                    // and makeId(1): newSize is 4, so makeId(1) becomes makeId(3), then makeId(0)
                    // becomes makeId(2). Renaming upward could rewrite a freshly renamed id again
                    // when the nested formula has more ids than the outer one.
                    formula = com.fr.base.Utils.replaceAllString(formula, makeId(size1 - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), paras1.get(makeId(size1 - i)));
                }
                paras.add("(" + formula + ")");
                return null;
            }

            // Constants go into the formula text as literals and get no id.
            @Override
            public Projection visit(ConstantProjection projection) {
                paras.add(append(projection));
                return null;
            }
        };
    }

    /**
     * The checker gathers findings while the row-level visitor walks the argument, so check must
     * run only after the walk has finished.
     */
    private DisaggregateProjection dealDisAggFunction(FormulaNode node) {
        AggParamFormulaDetailFilterChecker checker = new AggParamFormulaDetailFilterChecker();
        DisaggregateProjection accept = node.accept(new CheckedDisAggNodeVisitor(para, property, checker));
        checker.check();
        return accept;
    }


    /**
     * Arguments after the first are aggregate parameters, not the aggregated operand. A function
     * call among them that the table-calculation visitor flags is rejected as an aggregate inside
     * a default aggregate.
     */
    private AggregateProjection dealAggFunction(FunctionNode node) {
        for (int i = 1; i < node.getChildrenSize(); i++) {
            FormulaNode child = node.getChildrenNode(i);
            child.accept(new FormulaParserVisitor<Object>() {
                @Override
                public Object visit(FunctionNode functionNode) {
                    // The lambda given to the table-calculation visitor returns false for every
                    // input.
                    if ((boolean) functionNode.accept(AggFormulaVisitor.createTableCal($ -> false))) {
                        throw new AggInDefaultAggException();
                    }
                    return null;
                }
            });
        }
        // The helper for this function reads the call's parameters from the node. Any failure
        // there is rethrown as the field-count exception, keeping the original cause and message.
        BasicAggregateFunction aggFunction = AggFunctionManager.INSTANCE.getAggFunction(node.getName());
        Map<String, Object> paraMap;
        try {
            paraMap = BasicAggregateFunctionParaHelper.nameOf(aggFunction).getParaMapFromFunctionNode(node);
        } catch (Exception e) {
            throw
                    new DefaultAggFieldNotWithOneChildException(e, e.getMessage());
        }
        // Only child zero is aggregated: it is parsed as a row-level projection, checked, and
        // wrapped into a basic aggregate projection with the function and its parameter map.
        return dealDisAggFunction(node.getChildrenNode(0)).accept(new DisAggToAggProjectionVisitor(aggFunction, paraMap));
    }


    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    /**
     * String values are quoted and escaped so the literal survives re-parsing; other values,
     * including null, are written with String.valueOf.
     */
    private String append(ConstantProjection projection) {
        Object value = projection.getValue();
        if (value != null && CompareUtils.isEqual(projection.getType(), Type.String)) {
            return "\"" + StringEscapeUtils.escapeWithoutUnicode(String.valueOf(value)) + "\"";
        } else {
            return String.valueOf(value);
        }
    }

    private boolean isAggFunction(String name) {
        return AggFunctionManager.INSTANCE.isAggFunction(name);
    }

    /**
     * A name in the caller's map resolves through the projection visitor, and a system constant
     * becomes a typed constant. Any other name is kept as an aggregate formula with no parameters.
     */
    @Override
    public AggregateProjection visit(VariableNode node) {
        String name = node.getName();
        if (isCustomPara(name)) {
            return para.get(name).accept(getProjectionVisitor());
        }
        if (FormulaUtils.isSystemConstant(name)) {
            return BaseProjections.constant(FormulaUtils.parseVariableValue(name), FormulaUtils.parseVariableType(name));
        }
        return BaseProjections.aggFormula(name, new HashMap<>());
    }

    private boolean isCustomPara(String value) {
        return para.containsKey(value);
    }

    /**
     * A null constant yields null, which the function path skips; a constant whose text is a
     * parameter name resolves like that parameter.
     */
    @Override
    public AggregateProjection visit(ConstantNode node) {
        Object value = node.getConstant();
        if (NullUtils.isNull(value)) {
            return null;
        } else if (para.containsKey(value.toString())) {
            return para.get(value.toString()).accept(getProjectionVisitor());
        } else {
            return BaseProjections.constant(value, ValueTypeUtils.getFieldType(value));
        }
    }

    /**
     * Aggregate projections and constants pass through unchanged. A row-level projection means a
     * parameter was used outside an aggregate function, so it raises the table-calculation
     * exception.
     */
    private ProjectionVisitor<AggregateProjection> getProjectionVisitor() {
        return new DisAggregateProjectionVisitor<AggregateProjection>() {
            @Override
            public AggregateProjection visit(AggregateBasicFunctionProjection projection) {
                return projection;
            }

            @Override
            public AggregateProjection visit(AggregateFormulaProjection projection) {
                return projection;
            }

            @Override
            public AggregateProjection visit(DisaggregateBasicFunctionProjection projection) {
                throw new TableCalWithNotAggParamException();
            }

            @Override
            public AggregateProjection visit(DisaggregateFormulaProjection projection) {
                throw new TableCalWithNotAggParamException();
            }

            @Override
            public AggregateProjection visit(FieldProjection projection) {
                throw new TableCalWithNotAggParamException();
            }

            @Override
            public AggregateProjection visit(ConstantProjection projection) {
                return projection;
            }
        };
    }


}
