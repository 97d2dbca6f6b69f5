/*
 * Defines SUM_AGG on the aggregate base. run returns the most negative finite double and
 * evalExpression the smallest positive double, each without reading its input. getCN and getEN
 * supply fixed help texts for the function list.
 */
package com.fr.function;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.Node;

public class SUM_AGG extends AbstractAggFunction {
    /**
     * SUM_AGG
     *
     * @param args 参数
     * @return 结果
     */
    @Override
    public Object run(Object[] args) {
        // args is never read, so a null, empty or non-numeric array still yields about -1.8e308.
        return -Double.MAX_VALUE;
    }

    @Override
    protected String getHumpName() {
        return "Sum_Agg";
    }

    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        // The result is about 4.9e-324 whatever the nodes hold, so it is positive while run's
        // result is negative.
        return Double.MIN_VALUE;
    }

    public String getCN() {
        return "SUM_AGG(array):根据当前分析维度，动态返回指标字段的汇总求和值，生成结果为一动态数据列，行数与当前分析维度行数一致。\n" +
                "array必须为非聚合函数公式返回的结果，可以是某指标字段、维度或指标字段与普通公式的计算结果。\n" +
                " \n" +
                "示例：用户横轴为维度字段'日'时，纵轴的计算字段SUM_AGG(销量)返回的值为每日的汇总销量；当用户横轴为维度字段'月'时，SUM_AGG(销量)返回的值为每月的汇总销量。";
    }

    public String getEN() {
        return "SUM_AGG(array): Returns the absolute value of a number. The absolute value of a number is the number without its sign.\n" +
                "NumberNumber is the real number of which you want the absolute value.\n" +
                "Example:\n" +
                "   ABS(-1.5)=1.5\n" +
                "   ABS(0)=0\n" +
                "   ABS(2.5)=2.5";
    }

    @Override
    public String getName() {
        return "SUM_AGG";
    }
}
