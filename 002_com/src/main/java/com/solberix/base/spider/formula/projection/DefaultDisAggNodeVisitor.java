/*
 * Walks a parsed formula tree and builds a disaggregate projection. Each function node is rebuilt
 * by visiting every child, merging the results into one formula string with renumbered parameters,
 * and deriving the result type from that formula and its parameter types. Variables and constants
 * that name an entry in para resolve to that projection, and formula parameters are re-parsed
 * through FormulaParserFactory. Unknown variables become parameterless formulas.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.spider.formula.FormulaProperty;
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

public class DefaultDisAggNodeVisitor implements FormulaParserVisitor<DisaggregateProjection> {
    protected Map<String, DisaggregateProjection> para;
    protected FormulaProperty property;

    public DefaultDisAggNodeVisitor(Map<String, DisaggregateProjection> para, FormulaProperty property) {
        this.para = para;
        this.property = property;
    }

    @Override
    public DisaggregateProjection visit(FunctionNode node) {
        // Children are visited in order with this visitor, so nested functions are flattened
        // before the parent formula is created; a null child result adds nothing.
        int num = node.getChildrenSize();
        List<String> paras = new ArrayList<String>();
        // This local map shadows the field and collects the renumbered parameters of the result
        // formula.
        Map<String, DisaggregateProjection> para = new HashMap<String, DisaggregateProjection>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            DisaggregateProjection projection = child.accept(this);
            if (!NullUtils.isNull(projection)) {
                // The child's name is passed on so a constant child can tell whether it stands for
                // a named parameter.
                projection.accept(getVisitor(child.getName(), paras, para));
            }
        }
        String formula = FormulaCreator.getInstance().create(node, paras.toArray(new String[0]));
        // The type comes from checking the rebuilt formula against each parameter's type; if two
        // ids collide, the merge function keeps the later entry.
        Type type = Expressions.resultType(CheckFields.formula(formula, para.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value))));
        return BaseProjections.calculate(formula, para, type);
    }

    private DisAggregateProjectionVisitor<Object> getVisitor(final String name, final List<String> paras, final Map<String, DisaggregateProjection> para) {
        return new DisAggregateProjectionVisitor<Object>() {
            @Override
            public Object visit(DisaggregateFormulaProjection projection) {
                // A nested formula is inlined in parentheses, with its ids shifted above those
                // already held, from the highest down. Example: with 1 held and a nested formula
                // over ids 0 and 1, id 1 becomes 2 first and then 0 becomes 1, so no new id is
                // rewritten again.
                String formula = projection.getFormula();
                Map<String, DisaggregateProjection> paras1 = projection.getParas();
                int size = para.size();
                int size1 = paras1.size();
                int newSize = size + size1;
                for (int i = 1; i <= size1; i++) {
                    formula = Utils.replaceAllString(formula, makeId(size1 - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), paras1.get(makeId(size1 - i)));
                }
                paras.add("(" + formula + ")");
                return null;
            }

            @Override
            public Object visit(FieldProjection projection) {
                // A field always becomes a new parameter at the next free index, never inline
                // text.
                int size = para.size();
                para.put(makeId(size), projection);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(ConstantProjection projection) {
                // A constant whose node name is a parameter name stays a parameter; any other
                // constant is written into the formula as literal text.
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
                // String values are quoted and escaped; other types use toString(), and a null
                // value gives the formula's null literal.
                return CompareUtils.isEqual(projection.getType(), Type.String) && value != null ? "\"" + StringEscapeUtils.escapeWithoutUnicode(value.toString()) + "\"" : String.valueOf(value);
            }
        };
    }


    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    @Override
    public DisaggregateProjection visit(VariableNode node) {
        // A parameter name resolves through getProjectionVisitor, so a formula parameter is
        // re-parsed. Any other name becomes a parameterless formula whose text is the name.
        String value = node.getName();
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
        // A constant whose text equals a parameter name returns that parameter as stored, without
        // the re-parse a variable gets. Otherwise it becomes a constant typed from its value.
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
     * Formula parameters are parsed again through FormulaParserFactory with the same property, so
     * a parameter can itself be a formula; fields and constants are returned unchanged.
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
