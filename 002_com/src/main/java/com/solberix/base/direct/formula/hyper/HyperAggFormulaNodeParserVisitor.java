/*
 * Converts a parsed formula tree into a Dimension for aggregate formulas. visit(FunctionNode)
 * sends aggregate calls to dealAggFunction, which walks the operand with
 * HyperCheckedDisAggNodeVisitor and a detail-filter checker and wraps it in an AggDimension. Fixed
 * calls become formula text with their own parameter map. Other functions rebuild formula text
 * from recursively visited children, and getDimensionVisitor collects child dimensions under
 * generated ids. Variables and constants resolve against the caller's para map first; that map is
 * only read, and each built formula gets a new parameter map.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.direct.formula.AggFormulaVisitor;
import com.solberix.base.direct.formula.check.AggParamFormulaDetailFilterChecker;
import com.solberix.base.direct.formula.exception.AggInDefaultAggException;
import com.solberix.base.direct.formula.exception.DefaultAggFieldNotWithOneChildException;
import com.solberix.base.direct.multi.v2.DirectMultiProperty;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.creator.FormulaCreator;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.function.OperatorFunction;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.selector.FixedHelper;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.helper.FixedAggregateFunctionParaHelper;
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
import java.util.stream.Collectors;

public class HyperAggFormulaNodeParserVisitor implements FormulaParserVisitor<Dimension> {


    /**
     * The caller's parameter names mapped to their dimensions; only looked up here, by the leaf
     * visits and the fixed-formula text builder.
     */
    private Map<String, Dimension> para;
    /**
     * Not read in this class except to hand on to HyperCheckedDisAggNodeVisitor, which consults
     * its condition map.
     */
    private DirectMultiProperty multiProperty;

    public HyperAggFormulaNodeParserVisitor(Map<String, Dimension> para, DirectMultiProperty multiProperty) {
        this.para = para;
        this.multiProperty = multiProperty;
    }

    @Override
    public Dimension visit(FunctionNode node) {
        if (isAggFunction(node.getName())) {
            return dealAggFunction(node);
        }
        if (FixedHelper.isFixed(node.getName())) {
            return dealFixedFormula(node);
        }
        return dealAggFormula(node);
    }

    private Dimension dealAggFormula(FunctionNode node) {
        boolean isAgg = false;
        if (isAggFunction(node.getName())) {
            isAgg = true;
        }
        int num = node.getChildrenSize();
        List<String> paras = new ArrayList<String>();
        // This local map shadows the para field, so every later use of para in this method,
        // including the type lookup, refers to the newly numbered parameters, not the caller's
        // names.
        Map<String, Dimension> para = new HashMap<>();
        // A child that yields null, such as a null constant, adds the null constant text. Fixed
        // dimensions add nothing to paras.
        for (int i = 0; i < num; i++) {
            FormulaNode child = node.getChildrenNode(i);
            Dimension dimension = child.accept(this);
            if (!NullUtils.isNull(dimension)) {
                dimension.accept(getDimensionVisitor(paras, para));
            } else {
                paras.add(FormulaUtils.NULL_CONSTANT_VALUE[0]);
            }
        }
        // The call is rebuilt from node, using the collected texts as its arguments in child
        // order.
        String formula = FormulaCreator.getInstance().create(node, paras.toArray(new String[0]));
        // The result type is worked out from the new text, with each generated id typed by the
        // dimension registered under it.
        Type type = Expressions.resultType(CheckFields.formula(formula, para.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value))));
        return BaseDimensions.formula(formula, para, isAgg, type);
    }

    private Dimension dealFixedFormula(FunctionNode node) {
        // Ids restart from zero for each fixed call, independent of those made by dealAggFormula.
        Map<String, Dimension> fixedPara = new HashMap<>();
        String formula = node.accept(new FormulaNodeVisitor<String>() {
            @Override
            public String visit(ConstantNode constantNode) {
                Object value = constantNode.getConstant();
                if (value == null) {
                    return FormulaUtils.NULL_CONSTANT_VALUE[0];
                }
                if (value instanceof String) {
                    return "\"" + value + "\"";
                }
                return value.toString();
            }

            @Override
            public String visit(VariableNode variableNode) {
                String name = variableNode.getName();
                // The id comes from the current size, so it only advances when a custom variable
                // is registered; the same variable seen twice gets two ids pointing at one
                // dimension.
                String paraName = makeId(fixedPara.size());
                if (isCustomPara(name)) {
                    fixedPara.put(paraName, para.get(name));
                    return paraName;
                }
                return name;
            }

            @Override
            public String visit(FunctionNode functionNode) {
                int length = functionNode.getChildrenSize();
                StringBuilder builder;
                if (functionNode.isOperator()) {
                    // Unary minus has one child and is written as a prefix; other operators join
                    // all children with the name from getRealFunctionName between them, adding no
                    // parentheses.
                    if ("UMinus".equals(functionNode.getName())) {
                        builder = new StringBuilder().append("-").append(functionNode.getChildrenNode(0).accept(this));
                    } else {
                        builder = new StringBuilder();
                        for (int i = 0; i < length; i++) {
                            builder.append(functionNode.getChildrenNode(i).accept(this));
                            if (i != length - 1) {
                                builder.append(getRealFunctionName(functionNode.getName()));
                            }
                        }
                    }
                } else {
                    // For a non-operator call f with custom variable x and string constant a, this
                    // gives F(makeId(0), "a"), with fixedPara mapping makeId(0) to the dimension
                    // of x.
                    builder = new StringBuilder(functionNode.getName().toUpperCase()).append("(");
                    for (int i = 0; i < length; i++) {
                        builder.append(functionNode.getChildrenNode(i).accept(this));
                        if (i != length - 1) {
                            builder.append(", ");
                        }
                    }
                    builder.append(")");
                }
                return builder.toString();
            }
        });
        // Fixed results are typed Double and flagged non-aggregate, whatever the inner functions
        // return.
        return BaseDimensions.formula(formula, fixedPara, false, Type.Double);
    }

    private String getRealFunctionName(String functionName) {
        // Returns the function name of the first operator whose operator text equals functionName,
        // or the name unchanged when none match.
        for (OperatorFunction function : OperatorFunction.values()) {
            if (CompareUtils.isEqual(function.getOperator(), functionName)) {
                return function.getFunction().getName();
            }
        }
        return functionName;
    }

    private DimensionVisitor<Object> getDimensionVisitor(List<String> paras, Map<String, Dimension> para) {
        return new DimensionVisitor<Object>() {

            @Override
            public Object visit(FieldDimension dimension) {
                // The next id is the map's current size, so ids run makeId(0), makeId(1) and so on
                // in the order children are visited.
                int size = para.size();
                para.put(makeId(size), dimension);
                paras.add(makeId(size));
                return null;
            }

            @Override
            public Object visit(ConstantDimension dimension) {
                paras.add(append(dimension));
                return null;
            }

            @Override
            public Object visit(FixedDimension dimension) {
                return null;
            }

            @Override
            public Object visit(FormulaDimension dimension) {
                // Merges a nested formula's parameters, assumed keyed makeId(0) to makeId(size1 -
                // 1), by shifting each id up by size. The loop runs from the highest id down so a
                // rename never lands on an id not yet renamed. With size 1 and size1 2, it renames
                // makeId(1) to makeId(2), then makeId(0) to makeId(1); going upward would first
                // create a second makeId(1). Brackets keep the text's precedence inside the outer
                // call.
                String formula = dimension.getFormula();
                Map<String, Dimension> paras1 = dimension.getParas();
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
            public Object visit(CaseWhenDimension dimension) {
                // Case-when and function-field dimensions are registered in the same way as a field.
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
                int size = para.size();
                para.put(makeId(size), dimension);
                paras.add(makeId(size));
                return null;
            }
        };
    }

    private AggDimension dealAggFunction(FunctionNode node) {

        // Before anything is built, each direct child that is a function node is tested with
        // AggFormulaVisitor, and a true result raises AggInDefaultAggException.
        for (int i = 0; i < node.getChildrenSize(); i++) {
            FormulaNode child = node.getChildrenNode(i);
            child.accept(new FormulaParserVisitor<Void>() {
                @Override
                public Void visit(FunctionNode functionNode) {
                    if (functionNode.accept(AggFormulaVisitor.createTableCal(name -> false))) {
                        throw new AggInDefaultAggException();
                    }
                    return null;
                }
            });
        }

        FixedAggregateFunction aggFunction = FixedAggregateFunction.nameOf(node.getName());
        Map<String, Object> paraMap;
        // Any failure reading the call's parameters is rethrown as
        // DefaultAggFieldNotWithOneChildException, keeping the original exception as cause and its
        // message.
        try {
            paraMap = FixedAggregateFunctionParaHelper.nameOf(aggFunction).getParaMapFromFunctionNode(node);
        } catch (Exception e) {
            throw new DefaultAggFieldNotWithOneChildException(e, e.getMessage());
        }
        // Only the first child becomes the aggregated operand; other children reach the result
        // only through paraMap.
        Dimension accept = dealDisAggFunction(node.getChildrenNode(0));
        return new AggDimension(accept, aggFunction, paraMap);
    }

    private Dimension dealDisAggFunction(FormulaNode node) {
        // A new checker per aggregate call collects what the walk reports, and check runs only
        // after the whole operand has been visited.
        AggParamFormulaDetailFilterChecker checker = new AggParamFormulaDetailFilterChecker();
        Dimension accept = node.accept(new HyperCheckedDisAggNodeVisitor(para, checker, multiProperty));
        checker.check();
        return accept;
    }


    private String makeId(int num) {
        return FormulaParserUtils.makeId(num);
    }

    private String append(ConstantDimension dimension) {
        // String constants are escaped before quoting, unlike in the fixed-formula text builder,
        // and a null string becomes the null constant text.
        Object value = dimension.getValue();
        if (CompareUtils.isEqual(dimension.getType(), com.solberix.constant.Type.String)) {
            if (value == null) {
                return FormulaUtils.NULL_CONSTANT_VALUE[0];
            }
            return "\"" + StringEscapeUtils.escapeWithoutUnicode(value.toString()) + "\"";
        }
        return value.toString();
    }

    private boolean isAggFunction(String name) {
        return AggFunctionManager.INSTANCE.isAggFunction(name);
    }


    @Override
    public Dimension visit(VariableNode node) {
        // Lookup order is custom parameter, then system constant, then the bare name as an
        // aggregate Double formula with no parameters.
        String name = node.getName();
        if (isCustomPara(name)) {
            return para.get(name);
        }
        if (FormulaUtils.isSystemConstant(name)) {
            return BaseDimensions.constant(FormulaUtils.parseVariableValue(name), FormulaUtils.parseVariableType(name));
        }
        return BaseDimensions.formula(name, new HashMap<String, Dimension>(), true, Type.Double);
    }

    private boolean isCustomPara(String value) {
        return para.containsKey(value);
    }

    @Override
    public Dimension visit(ConstantNode node) {
        Object value = node.getConstant();
        // A null constant yields null, which dealAggFormula writes as the null constant text.
        if (NullUtils.isNull(value)) {
            return null;
        }
        // A constant whose text equals a parameter name resolves to that parameter's dimension.
        if (para.containsKey(value.toString())) {
            return para.get(value.toString());
        }
        // Otherwise the type is inferred from the constant's Java value.
        return BaseDimensions.constant(value, ValueTypeUtils.getFieldType(value));
    }
}
