/*
 * Maps RANK_ANLS call arguments to a ranking function. One argument gives a descending rank over
 * the whole table. With two arguments, a String second argument is a sort order for the whole
 * table, and a Number is a range with descending order. With three, the second is the range and
 * the third is the sort order. Other counts throw. The property is supported but not pinned.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.fr.stable.ArrayUtils;

public class RankAnlsAggFunctionParser implements TableCalAggFunctionParser {
    @Override
    public BITableCalFunction getFunction(Object[] paras) {
        if (ArrayUtils.isEmpty(paras)) {
            throw new UnsupportedEngineException("RankAnls function parameter is Empty!");
        }
        if (paras.length == 1) {
            //默认全表降序
            return BITableCalFunction.RANK_DESC;
        } else if (paras.length == 2) {
            // Only the second argument is inspected; the first is never read.
            return parseTwoParams(paras[1]);
        } else if (paras.length == 3) {
            return parseThreeParams(paras);
        } else {
            throw new UnsupportedEngineException("RankAnls function parameter is wrong!");

        }
    }

    @Override
    public SecondCalculateProperty getSecondCalculateProperty() {
        return new SecondCalculateProperty().setPin(false).setSupport(true);
    }

    /**
     * Traced example: [x, 1, "asc"] selects GROUP, then ASC, and gives GROUP_RANK_ASC. The third
     * argument is cast to String, so a non-String value throws ClassCastException.
     */
    private BITableCalFunction parseThreeParams(Object[] paras) {
        switch (Range.getRange(paras[1])) {
            case TOTAL:
                return ParseTotal(paras[2]);
            case GROUP:
                switch (SortType.getSortType((String) paras[2])) {
                    case DESC:
                        return BITableCalFunction.GROUP_RANK_DESC;
                    case ASC:
                        return BITableCalFunction.GROUP_RANK_ASC;
                    default:
                        throw new UnsupportedEngineException();
                }
            default:
                throw new UnsupportedEngineException();
        }
    }

    /**
     * For example, "ASC" gives RANK_ASC and 1 gives GROUP_RANK_DESC. Any type other than String or
     * Number throws.
     */
    private BITableCalFunction parseTwoParams(Object para) {
        if (para instanceof String) {
            return ParseTotal(para);
        } else if (para instanceof Number) {
            switch (Range.getRange(para)) {
                case TOTAL:
                    return BITableCalFunction.RANK_DESC;
                case GROUP:
                    return BITableCalFunction.GROUP_RANK_DESC;
                default:
                    throw new UnsupportedEngineException();
            }
        } else {
            throw new UnsupportedEngineException();
        }
    }

    /**
     * Whole-table sort resolution, shared by the two-argument String branch and the three-argument
     * TOTAL branch.
     */
    private BITableCalFunction ParseTotal(Object para) {
        switch (SortType.getSortType((String) para)) {
            case DESC:
                return BITableCalFunction.RANK_DESC;
            case ASC:
                return BITableCalFunction.RANK_ASC;
            default:
                throw new UnsupportedEngineException();
        }
    }
}
