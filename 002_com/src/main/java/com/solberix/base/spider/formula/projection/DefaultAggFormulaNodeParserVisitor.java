/*
 * Walks a parsed formula tree and builds an aggregate projection from it. A call to a registered
 * aggregate function must have exactly one argument. That argument is parsed as a disaggregate
 * projection, checked, and wrapped by the aggregate function. For any other function node, each
 * child is visited with this same visitor, and the results are merged into one formula string with
 * renumbered parameter ids. Variables and constants that name an entry in para resolve to that
 * projection, which must already be aggregate or constant.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.base.spider.formula.AggFormulaVisitor;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.formula.check.AggParamFormulaDetailFilterChecker;
import com.solberix.base.spider.formula.check.CheckedDisAggNodeVisitor;
import com.solberix.base.spider.formula.exception.AggInDefaultAggException;
import com.solberix.base.spider.formula.exception.DefaultAggFieldNotWithOneChildException;
import com.solberix.base.spider.formula.exception.TableCalWithNotAggParamException;
import com.solberix.constant.Type;
import com.solberix.expression.api.creator.FormulaCreator;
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
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringEscapeUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.base.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultAggFormulaNodeParserVisitor implements FormulaParserVisitor<AggregateProjection> {
    /**
     * Source parameters keyed by name; read by the variable and constant visits and passed on to
     * the checking disaggregate visitor.
     */
    private Map<String, DisaggregateProjection> para;
    private FormulaProperty property;

    public DefaultAggFormulaNodeParserVisitor(Map<String, DisaggregateProjection> para, FormulaProperty property) {
        this.property = property;
        this.para = para;
    }

    @Override
    public AggregateProjection visit(FunctionNode node) {
        // Names registered as aggregate functions take the single-argument path; any other
        // function is rebuilt as a formula over its visited children.
        if (isAggFunction(node.getName())) {
            return dealAggFunction(node);
        }
        return dealAggFormula(node);
    }

    /**
     * Children are visited in order, so nested calls are resolved before the parent formula text
     * is created; a null child result, such as a null constant, adds no argument text.
     */
    private AggregateProjection dealAggFormula(FunctionNode node) {
        int num = node.getChildrenSize();
        List<String> paras = new ArrayList<String>();
        // This local map shadows the field: it collects the renumbered aggregate parameters of the
        // result, while the field still holds the source parameters.
        Map<String, AggregateProjection> para = new HashMap<String, AggregateProjection>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            AggregateProjection projection = child.accept(this);
            if (!NullUtils.isNull(projection)) {
                projection.accept(getAggProjectionVisitor(paras, para));
            }
        }
        return BaseProjections.aggFormula(FormulaCreator.getInstance().create(node, paras.toArray(new String[0])), para);
    }

    /**
     * Each visit appends one piece of argument text to paras and registers any parameters in para,
     * so the order of paras follows the child order passed to FormulaCreator.
     */
    private AggregateProjectionVisitor<Object> getAggProjectionVisitor(final List<String> paras, final Map<String, AggregateProjection> para) {
        return new AggregateProjectionVisitor<Object>() {
            @Override
            public Object visit(AggregateBasicFunctionProjection projection) {
                // A plain aggregate call becomes a new parameter at the next free index; with two
                // parameters already held, it is stored and referenced as makeId(2).
                int size = para.size();
                para.put(makeId(size), projection);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(AggregateFormulaProjection projection) {
                // A nested aggregate formula is inlined, and its own parameter ids are shifted
                // above those already held so they cannot clash.
                String formula = projection.getFormula();
                Map<String, AggregateProjection> paras1 = projection.getParas();
                int size = para.size();
                int size1 = paras1.size();
                int newSize = size + size1;
                // Ids are rewritten from the highest down so that a newly written id is never
                // rewritten again. Example: with 1 held and a nested formula over makeId(0) and
                // makeId(1), step i=1 maps 1 to 2 and step i=2 maps 0 to 1. Ascending order would
                // turn 0 into 1 and then both into 2.
                for (int i = 1; i <= size1; i++) {
                    formula = Utils.replaceAllString(formula, makeId(size1 - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), paras1.get(makeId(size1 - i)));
                }
                // Parentheses keep the inlined formula grouped as one operand of the outer
                // function.
                paras.add("(" + formula + ")");
                return null;
            }

            @Override
            public Projection visit(ConstantProjection projection) {
                // Constants become literal text in the formula rather than parameters.
                paras.add(append(projection));
                return null;
            }
        };
    }

    /**
     * The checker is handed to the checking visitor and its check runs only after the whole
     * argument subtree has been visited.
     */
    private DisaggregateProjection dealDisAggFunction(FormulaNode node) {
        AggParamFormulaDetailFilterChecker checker = new AggParamFormulaDetailFilterChecker();
        DisaggregateProjection accept = node.accept(new CheckedDisAggNodeVisitor(para, property, checker));
        checker.check();
        return accept;
    }

    private AggregateProjection dealAggFunction(FunctionNode node) {
        BasicAggregateFunction aggFunction = AggFunctionManager.INSTANCE.getAggFunction(node.getName());
        // Any argument count other than one falls through to
        // DefaultAggFieldNotWithOneChildException.
        if (check(node)) {
            FormulaNode child = getChild(node);
            // Only a function argument is inspected. If AggFormulaVisitor.createTableCal, given a
            // predicate that accepts no name, returns true for it, the call is rejected with
            // AggInDefaultAggException.
            child.accept(new FormulaParserVisitor<Object>() {
                @Override
                public Object visit(FunctionNode functionNode) {
                    if (functionNode.accept(AggFormulaVisitor.createTableCal(name -> false))) {
                        throw new AggInDefaultAggException();
                    }
                    return null;
                }

            });
            // The single argument is converted to a disaggregate projection, then wrapped with the
            // aggregate function looked up by the node's name.
            return dealDisAggFunction(child).accept(new DisAggToAggProjectionVisitor(aggFunction));
        }
        throw new DefaultAggFieldNotWithOneChildException();
    }


    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    private String append(ConstantProjection projection) {
        // String constants are quoted and escaped so they stay one literal in the rebuilt formula;
        // other types use toString.
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return "\"" + StringEscapeUtils.escapeWithoutUnicode(projection.getValue().toString()) + "\"";
        }
        return projection.getValue().toString();
    }

    private FormulaNode getChild(FunctionNode node) {
        return node.getChildrenNode(0);
    }

    private boolean check(FunctionNode node) {
        return node.getChildrenSize() == 1;
    }

    private boolean isAggFunction(String name) {
        return AggFunctionManager.INSTANCE.isAggFunction(name);
    }

    /**
     * A parameter name resolves to its projection, which must be aggregate or constant. An unknown
     * name becomes a parameterless aggregate formula whose text is the name.
     */
    @Override
    public AggregateProjection visit(VariableNode node) {
        String name = node.getName();
        if (isCustomPara(name)) {
            return para.get(name).accept(getProjectionVisitor());
        }
        return BaseProjections.aggFormula(name, new HashMap<String, AggregateProjection>());
    }

    private boolean isCustomPara(String value) {
        return para.containsKey(value);
    }

    /**
     * A null constant yields null, which dealAggFormula skips. A constant whose text equals a
     * parameter name resolves like a variable. Any other constant becomes a constant typed from
     * its value.
     */
    @Override
    public AggregateProjection visit(ConstantNode node) {
        Object value = node.getConstant();
        if (NullUtils.isNull(value)) {
            return null;
        }
        if (para.containsKey(value.toString())) {
            return para.get(value.toString()).accept(getProjectionVisitor());
        }
        return BaseProjections.constant(value, ValueTypeUtils.getFieldType(value));
    }


    /**
     * Aggregate projections and constants pass through unchanged. Every disaggregate kind throws
     * TableCalWithNotAggParamException, so parameters used here must already be aggregated.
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
