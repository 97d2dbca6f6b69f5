/*
 * Defines MIN_AGG on the aggregate base. run hands back a numeric first argument unchanged and
 * otherwise returns the most negative finite double. evalExpression ignores its nodes and returns
 * the smallest positive double.
 */
package com.fr.function;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.Node;

public class MIN_AGG extends AbstractAggFunction {
    /**
     * MIN_AGG
     *
     * @param args 参数
     * @return 结果
     */
    @Override
    public Object run(Object[] args) {
        // Only args[0] is checked, so run(new Object[]{3, 1}) gives 3. An empty array or a String
        // first value falls through to the fallback.
        if (args.length > 0 && args[0] instanceof Number) {
            return args[0];
        }
        return -Double.MAX_VALUE;
    }

    @Override
    protected String getHumpName() {
        return "Min_Agg";
    }

    public String getCN() {
        return "MIN_AGG(array): 根据当前分析维度，动态返回指标字段的最小值，生成结果为一动态数据列，行数与当前分析维度行数一致。\n" +
                "array必须为非聚合函数公式返回的结果，可以是某指标字段、维度或指标字段与普通公式的计算结果。\n" +
                "示例：用户横轴为维度字段'日'时，纵轴的计算字段MIN_AGG(销量)返回的值为每日的最小值销量；" +
                "当用户横轴为维度字段'月'时，MIN_AGG(销量)返回的值为每月的最小值销量。";
    }

    public String getEN() {
        return "MIN_AGG(array): Returns the absolute value of a number. The absolute value of a number is the number without its sign.\n" +
                "NumberNumber is the real number of which you want the absolute value.\n" +
                "Example:\n" +
                "   ABS(-1.5)=1.5\n" +
                "   ABS(0)=0\n" +
                "   ABS(2.5)=2.5";
    }

    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not a negative bound,
        // so it differs in sign from run's fallback.
        return Double.MIN_VALUE;
    }

    @Override
    public String getName() {
        return "MIN_AGG";
    }
}
