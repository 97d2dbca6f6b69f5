/*
 * Converts a parsed formula tree into Dimension objects. Constants become constant dimensions and
 * variables resolve to their parameter dimensions. Function nodes split three ways: aggregate
 * names become an AggDimension, fixed-function names become a FixedDimension with group dimensions
 * and one aggregate, and all other functions become a FormulaDimension whose text is rebuilt with
 * renumbered $n$ placeholders. The arguments of aggregates and of fixed summaries are parsed by
 * fresh visitors, while other arguments reuse this one, so an aggregate met inside them sets
 * hasAgg for the enclosing formula.
 */
package com.solberix.selector.translator.formula;

import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.constant.Type;
import com.solberix.expression.api.creator.FormulaCreator;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.selector.FixedHelper;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.selector.helper.FixedAggregateFunctionParaHelper;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FixedType;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.selector.translator.utils.FormulaUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.base.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorFormulaParserVisitor implements FormulaNodeVisitor<Dimension> {

    // 公式中用$+数字作为标记的维度
    private final Map<String, Dimension> para;

    // 公式的类型
    private final Type formulaResultType;

    /**
     * 在解析过程中，如果遇到了agg函数，就会改变其值
     */
    private boolean hasAgg = false;

    public SelectorFormulaParserVisitor(Map<String, Dimension> param, Type formulaResultType) {
        this.para = param;
        this.formulaResultType = formulaResultType;
    }

    @Override
    public Dimension visit(ConstantNode constantNode) {
        Object value = constantNode.getConstant();
        if (value instanceof String) {
            // String constants are wrapped in double quotes so they appear as quoted literals in
            // rebuilt formula text; the value abc becomes "abc" before its type is worked out.
            value = "\"" + value + "\"";
        }
        Type type = ValueTypeUtils.getFieldType(value);
        if (type != null) {
            return BaseDimensions.constant(value, type);
        } else {
            // When no type can be inferred, the constant falls back to Type.String.
            return BaseDimensions.constant(value, Type.String);
        }
    }


    @Override
    public Dimension visit(VariableNode variableNode) {
        String name = variableNode.getName();
        if (para.containsKey(name)) {
            Dimension dimension = para.get(name);
            // A string-typed constant parameter is re-quoted and returned as a new constant, the
            // same way a literal string is handled.
            if (dimension instanceof ConstantDimension && dimension.getType() == Type.String) {
                Object value = ((ConstantDimension) dimension).getValue();
                value = "\"" + value + "\"";
                return BaseDimensions.constant(value, Type.String);
            } else {
                // Any other parameter is deep-copied before checkFormula, so the returned
                // dimension is not the object stored in para.
                Dimension copyDimension = DimensionHelper.deepCopy(dimension);
                return DimensionUtils.checkFormula(copyDimension);
            }
        } else if (FormulaUtils.isSystemConstant(name)) {
            return BaseDimensions.constant(FormulaUtils.parseVariableValue(name), FormulaUtils.parseVariableType(name));
        } else {
            // A name that is neither a parameter nor a system constant becomes a string constant
            // of its own text, without quotes.
            return BaseDimensions.constant(name, Type.String);
        }
    }

    @Override
    public Dimension visit(FunctionNode functionNode) {
        String name = functionNode.getName();
        // Aggregate names are tested before fixed names, so a name matching both is handled as an
        // aggregate.
        if (isAggFunction(name)) {
            return dealAggDimension(functionNode);
        } else if (isFixed(name)) {
            return dealFixedDimension(functionNode);
        } else {
            return dealFormulaDimension(functionNode);
        }
    }

    /**
     * 针对聚合函数
     */
    private Dimension dealAggDimension(FunctionNode functionNode) {
        String funcName = functionNode.getName();
        FixedAggregateFunction aggregateFunction = FixedAggregateFunction.nameOf(funcName);

        // 解析聚合函数的字段
        FormulaNode childrenNode = functionNode.getChildrenNode(0);
        // Only the first child is parsed as the aggregated field; the helper below reads any
        // further arguments as parameters.
        Dimension dimension = childrenNode.accept(new SelectorFormulaParserVisitor(this.para, formulaResultType));

        // 其他参数
        Map<String, Object> paraMap = FixedAggregateFunctionParaHelper.nameOf(aggregateFunction).getParaMapFromFunctionNode(functionNode);

        // 标记有聚合函数
        hasAgg = true;

        return new AggDimension(dimension, aggregateFunction, paraMap);
    }

    /**
     * 针对自定义计算 —— 外层
     */
    private FormulaDimension dealFormulaDimension(FunctionNode functionNode) {
        // Each argument is parsed with this visitor, null results are skipped, and updateIndex
        // appends the argument's text to outerVariable and registers its dimensions in outerParas;
        // FormulaCreator then rebuilds the call's text from those pieces.
        int num = functionNode.getChildrenSize();
        List<String> outerVariable = new ArrayList<String>();
        Map<String, Dimension> outerParas = new HashMap<String, Dimension>();
        for (int i = 0; i < num; i++) {
            FormulaNode child = functionNode.getChildrenNode(i);

            // 解析参数里的维度字段
            Dimension dimension = child.accept(this);

            // 处理空值
            if (NullUtils.isNull(dimension)) {
                // A skipped argument adds nothing to outerVariable, so the argument list given to
                // FormulaCreator can be shorter than the number of children.
                continue;
            }

            if (dimension instanceof AggDimension) {
                hasAgg = true;
            }

            // 设置外层的参数
            updateIndex(dimension, outerVariable, outerParas, child);
        }
        // 使用计算公式初始化自定义计算
        return BaseDimensions.formula(FormulaCreator.getInstance().create(functionNode, outerVariable.toArray(new String[0])), outerParas, hasAgg, formulaResultType);
    }

    private boolean isAggFunction(String name) {
        return DefaultAggFunction.isAggFunction(name);
    }

    /**
     * 针对fixed函数
     */
    private Dimension dealFixedDimension(FunctionNode functionNode) {
        // The last child is the summary and every earlier child is a group; with children a, b and
        // SUM_AGG(c), the groups are a and b and the summary is SUM over c.
        int childrenSize = functionNode.getChildrenSize();

        // 先处理group by字段
        List<Dimension> groups = new ArrayList<Dimension>();
        for (int i = 0; i < childrenSize - 1; i++) {
            FormulaNode childrenNode = functionNode.getChildrenNode(i);
            Dimension group = childrenNode.accept(this);
            if (!NullUtils.isNull(group)) {
                groups.add(group);
            }
        }

        // 再处理summary字段
        FormulaNode summaryNode = functionNode.getChildrenNode(childrenSize - 1);

        // 类型
        FixedType fixedType = getFixedType(functionNode.getName());

        // 获取agg函数
        String name = summaryNode.getName();
        FixedAggregateFunction function;
        Dimension dimension;
        Map<String, Object> paraMap = Collections.emptyMap();
        // An aggregate summary is cast to FunctionNode; its first child becomes the field and its
        // arguments the parameters. Any other summary expression is parsed whole and paired with
        // FORMULA_AGG and an empty parameter map.
        if (DefaultAggFunction.isAggFunction(name)) {
            function = getFunctionByNodeName(name);
            FunctionNode summaryFunctionNode = (FunctionNode) summaryNode;
            dimension = summaryFunctionNode.getChildrenNode(0).accept(
                    new SelectorFormulaParserVisitor(this.para, formulaResultType));
            paraMap = FixedAggregateFunctionParaHelper.nameOf(function).getParaMapFromFunctionNode(summaryFunctionNode);
        } else {
            function = FixedAggregateFunction.FORMULA_AGG;
            dimension = summaryNode.accept(
                    new SelectorFormulaParserVisitor(this.para, formulaResultType));
        }

        return new FixedDimension(groups, new AggDimension(dimension, function, paraMap), fixedType);
    }

    /**
     * Matching ignores case; an empty name throws, and an unrecognised name yields null, which is
     * passed on to FixedDimension unchanged.
     */
    private FixedType getFixedType(String functionName) {
        if (StringUtils.isEmpty(functionName)) {
            throw new IllegalArgumentException();
        } else {
            String upperCase = functionName.toUpperCase();
            if (CompareUtils.isEqual("FIXED", upperCase)) {
                return FixedType.FIXED;
            } else if (CompareUtils.isEqual("EXCLUDE", upperCase)) {
                return FixedType.EXCLUDE;
            } else if (CompareUtils.isEqual("INCLUDE", upperCase)) {
                return FixedType.INCLUDE;
            } else {
                return null;
            }
        }
    }

    private FixedAggregateFunction getFunctionByNodeName(String name) {
        return FixedAggregateFunction.nameOf(name);
    }

    /**
     * 判断fixed函数
     */
    private boolean isFixed(String functionName) {
        return FixedHelper.hasFixedFunction(functionName);
    }

    /**
     * 处理内部维度和外部维度的序号关系
     */
    private void updateIndex(Dimension innerDimension, final List<String> outerVariable, final Map<String, Dimension> outerParas, final FormulaNode child) {
        // Constants add their value text directly, formulas are inlined in parentheses after
        // renumbering their placeholders, and every other kind takes the next free $n$ key.
        innerDimension.accept(new ExtendDimensionVisitor<Void>() {
            @Override
            public Void visit(AllValueDimension dimension) {
                return normal(dimension);
            }

            @Override
            public Void visit(TotalDimension dimension) {
                return normal(dimension);
            }

            @Override
            public Void visit(RankDimension dimension) {
                return normal(dimension);
            }

            @Override
            public Void visit(FieldDimension dimension) {
                return normal(dimension);
            }

            @Override
            public Void visit(ConstantDimension dimension) {
                // The constant becomes literal text in the outer formula and is not put in
                // outerParas, so it uses up no $n$ number.
                outerVariable.add(String.valueOf(((ConstantDimension) innerDimension).getValue()));
                return null;
            }

            @Override
            public Void visit(FixedDimension dimension) {
                return normal(dimension);
            }

            @Override
            public Void visit(FormulaDimension dimension) {
                // 内部公式
                String innerFormula = ((FormulaDimension) innerDimension).getFormula();
                // 内部参数
                Map<String, Dimension> innerParas = (((FormulaDimension) innerDimension).getParas());

                // 外部编号
                int outerSize = outerParas.size();

                // 内部编号
                int innerSize = innerParas.size();

                // 新的外部编号
                int newSize = outerSize + innerSize;

                // 从大到小把内部编号替换为外部编号
                for (int i = 1; i <= innerSize; i++) {
                    String innerKey = generateKey(innerSize - i);
                    String outerKey = generateKey(newSize - i);
                    innerFormula = Utils.replaceAllString(innerFormula, innerKey, outerKey);
                    outerParas.put(outerKey, innerParas.get(innerKey));
                }
                outerVariable.add("(" + innerFormula + ")");
                return null;
            }

            @Override
            public Void visit(CaseWhenDimension dimension) {
                return normal(dimension);
            }

            @Override
            public Void visit(FunctionFieldDimension dimension) {
                return normal(dimension);
            }

            @Override
            public Void visit(AggDimension dimension) {
                return normal(dimension);
            }

            /**
             * 对非自定义计算的处理
             */
            private Void normal(Dimension dimension) {
                // The next key is the current map size, so keys run $0$, $1$, $2$ in order; with
                // two parameters already present, this dimension gets $2$, and that key goes into
                // the text.
                int outerSize = outerParas.size();
                String outerKey = generateKey(outerSize);
                outerParas.put(outerKey, dimension);
                outerVariable.add(outerKey);
                return null;
            }
        });
    }

    /**
     * 给内部的列的变量名称一个标记 return $index$
     */
    private String generateKey(int num) {
        // The dollar sign on both sides keeps $1$ from matching inside $10$ during the placeholder
        // replacement in the formula branch.
        return "$" + num + "$";
    }

}
