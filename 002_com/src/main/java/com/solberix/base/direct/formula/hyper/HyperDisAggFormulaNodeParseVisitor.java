/*
 * Walks a parsed formula tree and rebuilds it as a Dimension, replacing parameter references with
 * their underlying dimensions. The para field, keyed by parameter name, is read by the variable
 * and constant visits and by isCustomPara. Function nodes visit their children recursively and
 * collect each child's argument text and parameters through the visitor from getVisitor. They then
 * recreate the formula text with FormulaCreator. Variables that name a parameter pass through
 * getDimensionVisitor, which removes AggDimension wrappers and re-parses formula dimensions.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.direct.formula.projection.FormulaParserFactory;
import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.creator.FormulaCreator;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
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

public class HyperDisAggFormulaNodeParseVisitor implements FormulaParserVisitor<Dimension> {

    /**
     * Maps parameter names to dimensions; any key present here counts as a custom parameter.
     */
    protected Map<String, Dimension> para;

    public HyperDisAggFormulaNodeParseVisitor(Map<String, Dimension> para) {
        this.para = para;
    }

    @Override
    public Dimension visit(FunctionNode node) {
        // Each child is rebuilt first. Fields, case-when and function-field dimensions and
        // parameter constants become new ids in a local map; other constants become literals;
        // nested formulas are inlined. Fixed and aggregate children, and children that yield null,
        // add no argument.
        int num = node.getChildrenSize();
        List<String> paras = new ArrayList<>();
        // This local map shadows the field: it gathers the parameters of the formula being built,
        // while isCustomPara still consults the input map.
        Map<String, Dimension> para = new HashMap<>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            Dimension dimension = child.accept(this);
            if (!NullUtils.isNull(dimension)) {
                dimension.accept(getVisitor(child.getName(), paras, para));
            }
        }

        String formula = FormulaCreator.getInstance().create(node, paras.toArray(new String[0]));
        // The result type comes from checking the new formula against the types of the collected
        // parameters; the toMap merge function is never hit, because the source is a map with
        // unique keys.
        Type type = Expressions.resultType(CheckFields.formula(formula, para.entrySet().stream().collect(Collectors.toMap(e -> e.getKey(), entry -> entry.getValue().getType(), (key, value) -> value))));
        return BaseDimensions.formula(FormulaCreator.getInstance().create(node, paras.toArray(new String[paras.size()])),
                para, false, type);
    }

    /**
     * The visitor adds one argument string per field, case-when, function-field or constant child
     * and none for fixed or aggregate children. New ids are made from the local map's current
     * size, so they run makeId(0), makeId(1), and so on in the order they are added.
     */
    private DimensionVisitor<Object> getVisitor(String name, List<String> paras, Map<String, Dimension> para) {
        return new DimensionVisitor<Object>() {


            @Override
            public Object visit(FieldDimension dimension) {
                int size = para.size();
                para.put(makeId(size), dimension);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(ConstantDimension dimension) {
                // The check uses the child node's name against the field map, so a constant whose
                // node names a parameter gets a parameter slot, and any other constant is written
                // inline as a literal.
                if (isCustomPara(name)) {
                    int size = para.size();
                    para.put(makeId(size), dimension);
                    paras.add(makeId(size));
                } else {
                    paras.add(append(dimension));
                }

                return null;
            }

            @Override
            public Object visit(FixedDimension dimension) {
                return null;
            }

            @Override
            public Object visit(FormulaDimension dimension) {
                String formula = dimension.getFormula();

                // A nested formula numbers its own ids from makeId(0), so they are shifted past
                // the ids already in the local map, and its dimensions are copied under the
                // shifted ids.
                Map<String, Dimension> paras1 = dimension.getParas();
                int size = para.size();
                int size1 = paras1.size();
                int newSize = size + size1;
                // renumber the nested parameters after the ones already collected, highest id first
                for (int i = 1; i <= size1; i++) {
                    // Going from the highest id down stops a renamed id from being renamed again.
                    // Example: 2 collected and 3 nested give newSize 5, then makeId(2)→makeId(4),
                    // makeId(1)→makeId(3), makeId(0)→makeId(2). Ascending order would turn
                    // makeId(0) into makeId(2) and later into makeId(4).
                    formula = Utils.replaceAllString(formula, makeId(size1 - i), makeId(newSize - i));
                    para.put(makeId(newSize - i), paras1.get(makeId(size1 - i)));
                }
                // The parentheses keep the nested formula's precedence once it becomes an
                // argument.
                paras.add("(" + formula + ")");
                return null;
            }

            @Override
            public Object visit(CaseWhenDimension dimension) {
                // Case-when and function-field dimensions get new ids in the same way as a field.
                int size = para.size();
                para.put(makeId(size), dimension);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(FunctionFieldDimension dimension) {
                int size = para.size();
                para.put(makeId(size), dimension);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(AggDimension dimension) {
                return null;
            }


            // String constants are quoted and escaped, a null string becomes the first entry of
            // FormulaUtils.NULL_CONSTANT_VALUE, and other types use toString.
            private String append(ConstantDimension constantDimension) {
                Object value = constantDimension.getValue();
                if (CompareUtils.isEqual(constantDimension.getType(), Type.String)) {
                    if (value == null) {
                        return FormulaUtils.NULL_CONSTANT_VALUE[0];
                    }
                    return "\"" + StringEscapeUtils.escapeWithoutUnicode(value.toString()) + "\"";
                } else {
                    return value.toString();
                }
            }

        };
    }


    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }


    @Override
    public Dimension visit(VariableNode node) {
        // A parameter resolves to its dimension via getDimensionVisitor, a system constant becomes
        // a typed constant dimension, and any other name becomes a parameterless formula dimension
        // typed Double.
        String value = node.getName();
        if (isCustomPara(value)) {
            Dimension dimension = para.get(value);
            return dimension.accept(getDimensionVisitor());
        } else if (FormulaUtils.isSystemConstant(value)) {
            return BaseDimensions.constant(FormulaUtils.parseVariableValue(value), FormulaUtils.parseVariableType(value));
        } else {
            return BaseDimensions.formula(value, new HashMap<>(), false, Type.Double);
        }
    }

    /**
     * Protected so subclasses can change what counts as a parameter; it decides both the variable
     * case and the constant branch in getVisitor.
     */
    protected boolean isCustomPara(String value) {
        return para.containsKey(value);
    }

    @Override
    public Dimension visit(ConstantNode node) {
        Object constant = node.getConstant();
        String value = Objects.isNull(constant) ? "" : constant.toString();
        // When the constant's text matches a parameter key, the stored dimension is returned as it
        // is, without going through getDimensionVisitor; otherwise the constant's type comes from
        // ValueTypeUtils.
        if (para.containsKey(value)) {
            return para.get(value);
        }
        return BaseDimensions.constant(constant, getType(constant));
    }

    private Type getType(Object value) {
        return ValueTypeUtils.getFieldType(value);
    }


    /**
     * Leaf kinds are returned unchanged, an AggDimension is unwrapped recursively to its inner
     * dimension, and a formula dimension is re-parsed by the dis-aggregating parser from
     * FormulaParserFactory.
     */
    protected DimensionVisitor<Dimension> getDimensionVisitor() {
        return new DimensionVisitor<Dimension>() {

            @Override
            public Dimension visit(FieldDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(ConstantDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(FixedDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(FormulaDimension dimension) {
                return FormulaParserFactory.getDisAggFormulaDimensionParser(dimension).parse();
            }

            @Override
            public Dimension visit(CaseWhenDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(FunctionFieldDimension dimension) {
                return dimension;
            }

            @Override
            public Dimension visit(AggDimension dimension) {
                return dimension.getDimension().accept(this);
            }
        };
    }


}
