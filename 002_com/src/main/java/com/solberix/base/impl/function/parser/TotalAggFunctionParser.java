/*
 * Maps TOTAL call arguments to a total function. One argument gives ALL_SUM. With two, a Number
 * second argument is a range, so 0 gives ALL_SUM and 1 gives GROUP_SUM. A String second argument
 * is a calculation type applied over the whole table. With three arguments, the second is the
 * range and the third is the type, which CalculateType.getType resolves to SUM, AVG, MAX or MIN.
 * Other counts throw. The property is supported but not pinned.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;

public class TotalAggFunctionParser implements TableCalAggFunctionParser {
    @Override
    public BITableCalFunction getFunction(Object[] paras) {
        // Reads length directly, so a null array throws NullPointerException rather than
        // UnsupportedEngineException.
        if (paras.length == 0) {
            throw new UnsupportedEngineException();
        }
        if (paras.length == 1) {
            //默认全表求和
            return BITableCalFunction.ALL_SUM;
        } else if (paras.length == 2) {
            // 解析前两个参数
            return parseTwoParas(paras[1]);
        } else if (paras.length == 3) {
            //解析前3个参数
            return parseThreeParas(paras);
        }
        throw new UnsupportedEngineException();
    }

    @Override
    public SecondCalculateProperty getSecondCalculateProperty() {
        return new SecondCalculateProperty().setPin(false).setSupport(true);
    }

    /**
     * A range of 0 defers to getTotalFunction. A range of 1 maps the resolved type to GROUP_SUM,
     * GROUP_AVG, GROUP_MAX or GROUP_MIN, so [x, 1, type AVG] gives GROUP_AVG. A non-String third
     * argument throws ClassCastException.
     */
    private BITableCalFunction parseThreeParas(Object[] paras) {
        switch (Range.getRange(paras[1])) {
            case TOTAL:
                //获取总表计算类型
                return getTotalFunction(paras[2]);
            case GROUP:
                //获取分组计算类型
                switch (CalculateType.getType((String) paras[2])) {
                    case SUM:
                        return BITableCalFunction.GROUP_SUM;
                    case AVG:
                        return BITableCalFunction.GROUP_AVG;
                    case MAX:
                        return BITableCalFunction.GROUP_MAX;
                    case MIN:
                        return BITableCalFunction.GROUP_MIN;
                    default:
                        throw new UnsupportedEngineException();
                }
            default:
                throw new UnsupportedEngineException();
        }
    }

    /**
     * A Number defaults to a sum over the chosen range. A String keeps the whole-table range and
     * picks the calculation. Any other type throws.
     */
    private BITableCalFunction parseTwoParas(Object range) {
        if (range instanceof Number) {
            switch (Range.getRange(range)) {
                case TOTAL:
                    return BITableCalFunction.ALL_SUM;
                case GROUP:
                    return BITableCalFunction.GROUP_SUM;
                default:
                    throw new UnsupportedEngineException();
            }
        } else if (range instanceof String) {
            return getTotalFunction(range);
        }
        throw new UnsupportedEngineException();
    }

    /**
     * Whole-table variant, shared by the two-argument String branch and the three-argument TOTAL
     * branch. SUM gives ALL_SUM, AVG gives ALL_AVG, MAX gives ALL_MAX and MIN gives ALL_MIN.
     */
    private BITableCalFunction getTotalFunction(Object type) {
        switch (CalculateType.getType((String) type)) {
            case SUM:
                return BITableCalFunction.ALL_SUM;
            case AVG:
                return BITableCalFunction.ALL_AVG;
            case MAX:
                return BITableCalFunction.ALL_MAX;
            case MIN:
                return BITableCalFunction.ALL_MIN;
            default:
                throw new UnsupportedEngineException();
        }
    }
}
