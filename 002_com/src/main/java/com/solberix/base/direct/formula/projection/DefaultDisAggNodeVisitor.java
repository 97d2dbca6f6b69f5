/*
 * Turns a parsed formula tree into a row-level projection. Each function node visits its children
 * with this same visitor and rebuilds its formula text. Fields, nested formulas and
 * parameter-bound constants are replaced by generated ids mapped to their projections, while plain
 * constants are written inline as literals. A variable found in the caller's parameter map is
 * resolved, and a nested formula parameter is parsed again through the parser factory. System
 * constants become typed constants, and other names become a formula with no parameters.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.direct.formula.FormulaProperty;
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
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.translator.utils.FormulaUtils;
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

public class DefaultDisAggNodeVisitor implements FormulaParserVisitor<DisaggregateProjection> {


    /**
     * Caller-supplied parameters by name, protected so subclasses can read them along with the
     * property.
     */
    protected Map<String, DisaggregateProjection> para;
    protected FormulaProperty property;


    public DefaultDisAggNodeVisitor(Map<String, DisaggregateProjection> para, FormulaProperty property) {
        this.para = para;
        this.property = property;
    }

    /**
     * The local map shadows the field and holds only the ids generated for this node; a null child
     * adds nothing to either collection.
     */
    @Override
    public DisaggregateProjection visit(FunctionNode node) {
        int num = node.getChildrenSize();
        List<String> paras = new ArrayList<>();
        Map<String, DisaggregateProjection> para = new HashMap<>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            DisaggregateProjection projection = child.accept(this);
            if (!NullUtils.isNull(projection)) {
                projection.accept(getVisitor(child.getName(), paras, para));
            }
        }
        // This text is used only to check the result type; the returned projection gets text built
        // again from the same arguments.
        String formula = FormulaCreator.getInstance().create(node, paras.toArray(new String[0]));
        Type type = Expressions.resultType(CheckFields.formula(formula, para.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value))));
        return BaseProjections.calculate(FormulaCreator.getInstance().create(node, paras.toArray(new String[paras.size()])), para, type);
    }

    /**
     * The child's name decides whether a constant becomes an id or an inline literal. The list and
     * map are shared by all children of the node, so ids are numbered from the running map size.
     */
    private DisAggregateProjectionVisitor<Object> getVisitor(final String name, List<String> paras, Map<String, DisaggregateProjection> para) {
        return new DisAggregateProjectionVisitor<Object>() {
            @Override
            public Object visit(DisaggregateFormulaProjection projection) {
                // Nested ids move behind the ones already collected. With one id present and a
                // nested formula using makeId(0) and makeId(1), newSize is 3, so makeId(1) becomes
                // makeId(2) and then makeId(0) becomes makeId(1). Renaming upward would rewrite
                // makeId(1) twice.
                String formula = projection.getFormula();
                Map<String, DisaggregateProjection> paras1 = projection.getParas();
                int size = para.size();
                int size1 = paras1.size();
                int newSize = size + size1;
                // shift the nested parameter ids behind the ones already collected, highest first
                for (int i = 1; i <= size1; i++) {
                    formula = Utils.replaceAllString(formula, makeId(size1 - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), paras1.get(makeId(size1 - i)));
                }
                // Brackets keep the nested formula's precedence inside the parent.
                paras.add("(" + formula + ")");
                return null;
            }

            @Override
            public Object visit(FieldProjection projection) {
                int size = para.size();
                para.put(makeId(size), projection);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(ConstantProjection projection) {
                // A constant that came from a named parameter stays a parameter and keeps its
                // projection; any other constant is inlined.
                if (isCustomPara(name)) {
                    int size = para.size();
                    para.put(makeId(size), projection);
                    paras.add(makeId(size));
                } else {
                    paras.add(append(projection));
                }
                return null;
            }

            private String append(ConstantProjection projection) {
                Object value = projection.getValue();
                // Strings are quoted and escaped so the literal survives re-parsing; other values,
                // including null, use String.valueOf.
                if (value != null && CompareUtils.isEqual(projection.getType(), Type.String)) {
                    return "\"" + StringEscapeUtils.escapeWithoutUnicode(String.valueOf(value)) + "\"";
                } else {
                    return String.valueOf(value);
                }
            }
        };
    }

    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    /**
     * Resolution order is parameter map first, then system constants, then a bare formula of the
     * name itself.
     */
    @Override
    public DisaggregateProjection visit(VariableNode node) {
        String value = node.getName();
        if (isCustomPara(value)) {
            DisaggregateProjection disaggregateProjection = para.get(value);
            return disaggregateProjection.accept(getProjectionVisitor());
        }
        if (FormulaUtils.isSystemConstant(value)) {
            return BaseProjections.constant(FormulaUtils.parseVariableValue(value), FormulaUtils.parseVariableType(value));
        }
        return BaseProjections.calculate(value, new HashMap<>());
    }

    protected boolean isCustomPara(String value) {
        return para.containsKey(value);
    }

    /**
     * Unlike a variable, a matching parameter here is returned as stored, without reparsing a
     * nested formula. A null constant is looked up under the empty key and otherwise becomes a
     * constant holding null.
     */
    @Override
    public DisaggregateProjection visit(ConstantNode node) {
        Object constant = node.getConstant();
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
     * A nested formula parameter is parsed again with its own parameters through the parser
     * factory; fields and constants are returned unchanged.
     */
    protected ProjectionVisitor<DisaggregateProjection> getProjectionVisitor() {
        return new DisAggregateProjectionVisitor<DisaggregateProjection>() {

            @Override
            public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
                return FormulaParserFactory.getDisAggFormulaProjectionParser(projection, property).parse();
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
