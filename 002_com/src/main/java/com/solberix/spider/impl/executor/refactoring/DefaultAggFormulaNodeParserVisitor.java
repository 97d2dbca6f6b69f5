/*
 * Converts a parsed formula tree into one aggregate projection. A function whose name is an
 * aggregate function must have exactly one argument, which is turned into a disaggregate
 * projection and wrapped with that aggregate. Any other function becomes an aggregate formula
 * whose argument text refers to numbered parameters. Variables and constants that name an entry of
 * the parameter map resolve to that entry, which must already be aggregate or constant; other
 * variables become parameterless formulas and other constants become constant projections.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.expression.api.Expressions;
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
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringEscapeUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.base.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class DefaultAggFormulaNodeParserVisitor implements FormulaParserVisitor<AggregateProjection> {
    /**
     * Maps parameter names to the projections of the formula being converted; it is shared with
     * the disaggregate visitor built in dealDisAggFunction.
     */
    private Map<String, DisaggregateProjection> para;

    public DefaultAggFormulaNodeParserVisitor(Map<String, DisaggregateProjection> para) {
        this.para = para;
    }

    @Override
    public AggregateProjection visit(FunctionNode node) {
        if (isAggFunction(node.getName())) {
            return dealAggFunction(node);
        } else {
            return dealAggFormula(node);
        }
    }

    /**
     * Converts each child and lets the returned visitor append its argument text to paras and its
     * parameters to the local map. It then rebuilds the function call text with those arguments
     * and derives the result type from the parameter types. Children that convert to null, such as
     * null constants, add nothing.
     */
    private AggregateProjection dealAggFormula(FunctionNode node) {
        int num = node.getChildrenSize();
        List<String> paras = new ArrayList<>();
        Map<String, AggregateProjection> para = new HashMap<>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            AggregateProjection projection = child.accept(this);
            if (!NullUtils.isNull(projection)) {
                projection.accept(getAggProjectionVisitor(paras, para));
            }
        }
        String formula = FormulaCreator.getInstance().create(node, paras.toArray(new String[0]));
        Type type = Expressions.resultType(CheckFields.formula(formula, para.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value))));
        return BaseProjections.aggFormula(FormulaCreator.getInstance().create(node, paras.toArray(new String[0])), para, type);
    }

    /**
     * A basic function aggregate gets the next free id; with two parameters already registered,
     * that id is makeId(2). Constants are inlined as literal text, and nested aggregate formulas
     * are inlined with their parameters renumbered to follow the existing ones.
     */
    private AggregateProjectionVisitor<Object> getAggProjectionVisitor(List<String> paras, Map<String, AggregateProjection> para) {
        return new AggregateProjectionVisitor<Object>() {
            @Override
            public Object visit(AggregateBasicFunctionProjection projection) {
                int size = para.size();
                para.put(makeId(size), projection);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(AggregateFormulaProjection projection) {
                String formula = projection.getFormula();
                Map<String, AggregateProjection> childParas = projection.getParas();
                int size = para.size();
                int childSize = childParas.size();
                int newSize = size + childSize;
                // Ids are renamed from the highest down so that a freshly renamed id is never
                // renamed again. With one existing parameter and two child parameters, makeId(1)
                // becomes makeId(2) first, then makeId(0) becomes makeId(1); ascending order would
                // turn makeId(0) into makeId(1) and then into makeId(2).
                for (int i = 1; i <= childSize; i++) {
                    formula = Utils.replaceAllString(formula, makeId(childSize - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), childParas.get(makeId(childSize - i)));
                }
                // Parentheses keep the inlined formula grouped as one argument of the enclosing
                // expression.
                paras.add("(" + formula + ")");
                return null;
            }

            @Override
            public Projection visit(ConstantProjection projection) {
                paras.add(append(projection));
                return null;
            }
        };
    }

    private DisaggregateProjection dealDisAggFunction(FormulaNode node) {
        return node.accept(ExpressionNodeVisitorFactory.INSTANCE.getDisAggJepNodeVisitor(para));
    }

    /**
     * The name has already passed isAggFunction, so the lookup finds a function; any argument
     * count other than one raises EngineException.
     */
    private AggregateProjection dealAggFunction(FunctionNode node) {
        BasicAggregateFunction aggFunction = AggFunctionManager.getAggFunction(node.getName());
        if (check(node)) {
            FormulaNode child = getChild(node);
            // The single argument is converted with the disaggregate visitor from
            // ExpressionNodeVisitorFactory, then DisAggToAggProjectionVisitor applies the
            // aggregate function to it.
            return dealDisAggFunction(child).accept(new DisAggToAggProjectionVisitor(aggFunction));
        } else {
            throw new EngineException("DefaultAggFieldNotWithOneChildException");
        }
    }

    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    /**
     * String constants are wrapped in double quotes with their content escaped so that they read
     * back as a string literal; other values use their toString text.
     */
    private String append(ConstantProjection projection) {
        if (CompareUtils.isEqual(projection.getType(), com.solberix.constant.Type.String)) {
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
        return AggFunctionManager.isAggFunction(name);
    }


    @Override
    public AggregateProjection visit(VariableNode node) {
        // A known parameter name resolves through getProjectionVisitor; any other name becomes an
        // aggregate formula made of just that name, with no parameters.
        String name = node.getName();
        if (isCustomPara(name)) {
            return para.get(name).accept(getProjectionVisitor());
        } else {
            return BaseProjections.aggFormula(name, new HashMap<>());
        }
    }


    private boolean isCustomPara(String value) {
        return para.containsKey(value);
    }

    @Override
    public AggregateProjection visit(ConstantNode node) {
        // A null constant yields null, which dealAggFormula skips. A constant whose text equals a
        // parameter name is resolved like a variable; otherwise the constant's type is inferred
        // from its value.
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
     * Accepts only projections that are already aggregate or constant and returns them as they
     * are; a field, disaggregate formula or disaggregate function parameter raises EngineException
     * carrying its alias.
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
                throw new EngineException(projection.getAlias());
            }

            @Override
            public AggregateProjection visit(DisaggregateFormulaProjection projection) {
                throw new EngineException(projection.getAlias());
            }

            @Override
            public AggregateProjection visit(FieldProjection projection) {
                throw new EngineException(projection.getAlias());
            }

            @Override
            public AggregateProjection visit(ConstantProjection projection) {
                return projection;
            }
        };
    }
}
