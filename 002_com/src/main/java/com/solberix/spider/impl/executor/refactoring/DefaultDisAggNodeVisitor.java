/*
 * Rebuilds a parsed formula tree as one disaggregate projection. Variable and constant leaves are
 * first looked up by name in the map given to the constructor; an unknown variable becomes a
 * calculate projection with no parameters, and an unknown constant becomes a constant projection.
 * A function node visits its children first. It then hands each child's projection to a per-call
 * visitor, which either inlines it as literal text or stores it under a fresh id in a local
 * parameter map, shifting a nested formula's ids past the ones already used. The function is
 * rewritten from those argument strings, its type is inferred from the merged parameters, and the
 * result is a calculate projection.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.creator.FormulaCreator;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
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
import java.util.Objects;
import java.util.stream.Collectors;

class DefaultDisAggNodeVisitor implements FormulaParserVisitor<DisaggregateProjection> {
    /**
     * Maps each name the formula may refer to onto the projection it stands for. The variable
     * visit checks membership through isCustomPara, and the constant visit checks the map
     * directly.
     */
    protected Map<String, DisaggregateProjection> para;

    public DefaultDisAggNodeVisitor(Map<String, DisaggregateProjection> para) {
        this.para = para;
    }

    @Override
    public DisaggregateProjection visit(FunctionNode node) {
        int num = node.getChildrenSize();
        List<String> paras = new ArrayList<String>();
        // This local map shadows the field. It collects the ids for this function call only, while
        // paras keeps the argument text in child order.
        Map<String, DisaggregateProjection> para = new HashMap<String, DisaggregateProjection>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            DisaggregateProjection projection = child.accept(this);
            // A null child projection adds nothing to paras, so the created formula gets one fewer
            // argument string.
            if (!NullUtils.isNull(projection)) {
                // The child's name is passed so that a constant child whose name is a parameter
                // key gets an id instead of being inlined.
                projection.accept(getVisitor(child.getName(), paras, para));
            }
        }
        String formula = FormulaCreator.getInstance().create(node, paras.toArray(new String[0]));

        // Each id is mapped to the type of its projection, and the result type of the rebuilt
        // formula is derived from those types.
        Type type = Expressions.resultType(CheckFields.formula(formula, para.entrySet()
                .stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue()
                        .getType(), (key, value) -> value))));

        return BaseProjections.calculate(formula, para, type);
    }

    /**
     * Returns a visitor that closes over the caller's argument list and id map. Each supported
     * visit appends exactly one entry to paras, which keeps the arguments aligned with the node's
     * children.
     */
    private DisAggregateProjectionVisitor<Object> getVisitor(String name,
                                                             List<String> paras, Map<String, DisaggregateProjection> para) {
        return new DisAggregateProjectionVisitor<Object>() {

            @Override
            public Object visit(DisaggregateFormulaProjection projection) {
                //将子公式的参数id顺延到已有参数之后，从大到小依次替换
                String formula = projection.getFormula();
                Map<String, DisaggregateProjection> otherParas = projection.getParas();
                // The size is read once, before any put, so every shifted id is computed against
                // the same offset.
                int size = para.size();
                int otherSize = otherParas.size();
                int newSize = size + otherSize;
                // Example: para holds 2 ids and the child formula uses 3. The loop replaces
                // makeId(2) with makeId(4), then makeId(1) with makeId(3), then makeId(0) with
                // makeId(2). Ascending order would rewrite the new makeId(2) a second time.
                for (int i = 1; i <= otherSize; i++) {
                    formula = Utils.replaceAllString(formula, makeId(otherSize - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), otherParas.get(makeId(otherSize - i)));
                }
                // The parentheses make the child formula bind as a single argument inside the
                // parent's text.
                paras.add("(" + formula + ")");
                return null;
            }

            @Override
            public Object visit(FieldProjection projection) {
                int size = para.size();
                // The next id is the current size, so the ids stay dense from 0 while every put
                // uses this rule.
                para.put(makeId(size), projection);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(ConstantProjection projection) {
                // A constant whose child name is a key of the field map is passed by id. Any other
                // constant is written into the formula as a literal.
                if (isCustomPara(name)) {
                    int size = para.size();
                    para.put(makeId(size), projection);
                    paras.add(makeId(size));
                } else {
                    paras.add(append(projection));
                }
                return null;
            }

            // String values are quoted and escaped. Every other value, including a null one, goes
            // through String.valueOf, so null is written as null.
            private String append(ConstantProjection projection) {
                if (projection.getValue() != null && CompareUtils.isEqual(projection.getType(), Type.String)) {
                    return "\"" + StringEscapeUtils.escapeWithoutUnicode(projection.getValue().toString()) + "\"";
                }
                return String.valueOf(projection.getValue());
            }
        };
    }

    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    @Override
    public DisaggregateProjection visit(VariableNode node) {
        String value = node.getName();
        // A known parameter is resolved through getProjectionVisitor. Otherwise the variable name
        // itself becomes the formula of a calculate projection with no parameters.
        if (isCustomPara(value)) {
            DisaggregateProjection disaggregateProjection = para.get(value);
            return disaggregateProjection.accept(getProjectionVisitor());
        }
        return BaseProjections.calculate(value, new HashMap<String, DisaggregateProjection>());
    }

    protected boolean isCustomPara(String value) {
        return para.containsKey(value);
    }

    @Override
    public DisaggregateProjection visit(ConstantNode node) {
        Object constant = node.getConstant();
        // A null constant is looked up under the empty string. A constant whose text matches a
        // parameter key yields that projection instead of a literal.
        String value = Objects.isNull(constant) ? "" : constant.toString();
        if (para.containsKey(value)) {
            return para.get(value);
        }
        return BaseProjections.constant(constant, getType(constant));
    }

    private Type getType(Object value) {
        return ValueTypeUtils.getFieldType(value);
    }

    /**
     * Formula projections are parsed again by DefaultDisAggFormulaProjectionParser, while fields
     * and constants are returned unchanged. Other kinds hit the throwing defaults of
     * DisAggregateProjectionVisitor.
     */
    protected ProjectionVisitor<DisaggregateProjection> getProjectionVisitor() {
        return new DisAggregateProjectionVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
                return new DefaultDisAggFormulaProjectionParser(projection).parse();
            }

            @Override
            public DisaggregateProjection visit(FieldProjection projection) {
                return projection;
            }

            @Override
            public DisaggregateProjection visit(ConstantProjection projection) {
                return projection;
            }
        };
    }
}
