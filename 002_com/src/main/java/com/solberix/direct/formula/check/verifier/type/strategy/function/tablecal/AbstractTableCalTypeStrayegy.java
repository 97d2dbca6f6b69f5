/*
 * Shared base for table-calculation type strategies. It holds the accepted constant values for
 * date dimension, sort order, group flag and aggregation kind, plus helpers that subclasses call
 * from process. The arity helpers test the argument count and that the first argument is numeric.
 * The value helpers accept only constants, so a field reference in those slots always fails.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal;

import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public abstract class AbstractTableCalTypeStrayegy extends DirectFunctionNameTypeStrategy {
    /**
     * Allowed values are stored upper-case, and the String checks below upper-case the constant
     * first, so "y" matches "Y".
     */
    protected List<String> DATE_DIMENSION = CollectionUtils.list("Y", "M", "W");
    protected List<String> ORDER_TYPE = CollectionUtils.list("ASC", "DESC");
    /**
     * Held as Double, so chekcGroup matches by equals only constants that are Double 0.0 or 1.0;
     * an Integer 1 or the string "1" does not match.
     */
    protected List<Double> IS_GROUP = CollectionUtils.list(0d, 1d);
    protected List<String> CAL_TYPE = CollectionUtils.list("SUM", "AVG", "MAX", "MIN");

    public AbstractTableCalTypeStrayegy(String... functionNames) {
        super(functionNames);
    }

    protected boolean checkOneParam(List<CheckType> paras) {
        return paras.size() == 1 && isNumber(paras.get(0));
    }

    protected boolean checkTwoParam(List<CheckType> paras) {
        return paras.size() == 2 && isNumber(paras.get(0));
    }

    protected boolean checkThreeParam(List<CheckType> paras) {
        return paras.size() == 3 && isNumber(paras.get(0));
    }

    protected boolean checkDateDimension(CheckType param) {
        if (param.isConstant()) {
            Object constant = param.getConstant();
            if (constant instanceof String) {
                return DATE_DIMENSION.contains(((String) constant).toUpperCase());
            }
        }
        return false;
    }

    protected boolean checkOrderType(CheckType param) {
        if (param.isConstant()) {
            Object constant = param.getConstant();
            if (constant instanceof String) {
                return ORDER_TYPE.contains(((String) constant).toUpperCase());
            }
        }
        return false;
    }

    protected boolean chekcGroup(CheckType param) {
        if (param.isConstant()) {
            return IS_GROUP.contains(param.getConstant());
        }
        return false;
    }

    protected boolean checkCalType(CheckType param) {
        if (param.isConstant()) {
            Object constant = param.getConstant();
            if (constant instanceof String) {
                return CAL_TYPE.contains(((String) constant).toUpperCase());
            }
        }
        return false;
    }
}
