/*
 * Declares the COUNTD_AGG formula function with its name, description hump name and Chinese and
 * English help texts; run returns a fixed long constant and evalExpression returns a fixed double,
 * neither looking at its input.
 */
package com.fr.function;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.Node;
import com.solberix.constant.Constants;

/**
 * This function is used to Countd_Agg
 */
public class COUNTD_AGG extends AbstractAggFunction {
    @Override
    public Object run(Object[] objects) {
        // Returns Constants.Null.LONG for any arguments, so no count is derived from the array
        // here.
        return Constants.Null.LONG;
    }

    @Override
    protected String getHumpName() {
        // Gives the description key BI-Foundation_Formula_Countd_Agg through
        // AbstractAggFunction.getDescription.
        return "Countd_Agg";
    }

    @Override
    public String getCN() {
        return "COUNTD_AGG(array): \u6839\u636e\u5f53\u524d\u5206\u6790\u7ef4\u5ea6\uff0c\u52a8\u6001\u8fd4\u56de\u67d0\u5b57\u6bb5\u7684\u53bb\u91cd\u8ba1\u6570\uff0c\u751f\u6210\u7ed3\u679c\u4e3a\u4e00\u52a8\u6001\u6570\u636e\u5217\uff0c\u884c\u6570\u4e0e\u5f53\u524d\u5206\u6790\u7ef4\u5ea6\u884c\u6570\u4e00\u81f4\u3002\narray\u5fc5\u987b\u4e3a\u975e\u805a\u5408\u51fd\u6570\u516c\u5f0f\u8fd4\u56de\u7684\u7ed3\u679c\uff0c\u53ef\u4ee5\u662f\u67d0\u6307\u6807\u5b57\u6bb5\u3001\u7ef4\u5ea6\u6216\u6307\u6807\u5b57\u6bb5\u4e0e\u666e\u901a\u516c\u5f0f\u7684\u8ba1\u7b97\u7ed3\u679c\u3002\n\u793a\u4f8b\uff1a\u7528\u6237\u6a2a\u8f74\u4e3a\u7ef4\u5ea6\u5b57\u6bb5\'\u65e5\'\u65f6\uff0c\u7eb5\u8f74\u7684\u8ba1\u7b97\u5b57\u6bb5COUNTD_AGG(\u9500\u91cf)\u8fd4\u56de\u7684\u503c\u4e3a\u6bcf\u65e5\u7684\u9500\u91cf\u7684\u53bb\u91cd\u4e2a\u6570\uff1b\u5f53\u7528\u6237\u6a2a\u8f74\u4e3a\u7ef4\u5ea6\u5b57\u6bb5\'\u6708\'\u65f6\uff0cCOUNTD_AGG(\u9500\u91cf)\u8fd4\u56de\u7684\u503c\u4e3a\u6bcf\u6708\u7684\u9500\u91cf\u7684\u53bb\u91cd\u4e2a\u6570\u3002";
    }

    @Override
    public String getEN() {
        return "COUNTD_AGG(array): Returns the absolute value of a number. The absolute value of a number is the number without its sign.\nNumberNumber is the real number of which you want the absolute value.\nExample:\n   ABS(-1.5)=1.5\n   ABS(0)=0\n   ABS(2.5)=2.5";
    }

    @Override
    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        // Double.MIN_VALUE is the smallest positive double, about 4.9E-324, not zero and not
        // negative.
        return Double.MIN_VALUE;
    }

    @Override
    public String getName() {
        // This name differs from COUNT_AGG's only by the D, so lookups must match it exactly.
        return "COUNTD_AGG";
    }
}
