/*
 * Overrides Jep comparisons with null-aware rules and typed comparison. Numbers are compared as
 * doubles, dates by millisecond time and strings through CompareUtils. Any other pairing throws
 * for the ordering operators, while eq and ne fall back to an equality test. For ordering, a null
 * operand sorts below every non-null one and two nulls count as equal, so lt and gt are false for
 * them and le and ge are true.
 */
package com.solberix.expression.impl.jep.function;

import com.solberix.expression.impl.jep.utils.NullParamUtils;
import com.solberix.utils.CompareUtils;

import java.util.Date;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.nfunk.jep.function.Comparative;

public class CustomComparative extends Comparative {

    public CustomComparative(int idIn) {
        super(idIn);
    }

    @Override
    public boolean lt(Object param1, Object param2) {
        if (NullParamUtils.isNullParam(param1) && NullParamUtils.isNullParam(param2)) {
            return false;
        }
        if (NullParamUtils.isNullParam(param1)) {
            return true;
        }
        if (NullParamUtils.isNullParam(param2)) {
            return false;
        }
        // Both operands are non-null here, and a type pair that compare cannot order makes the
        // supplier throw an UnsupportedOperationException naming both classes.
        return compare(param1, param2, getThrowSupplier(param1, param2)) < 0;
    }

    @NotNull
    private Supplier<Integer> getThrowSupplier(Object param1, Object param2) {
        return () -> {
            // The exception is built and thrown lazily, only when compare reaches its fallback.
            throw new UnsupportedOperationException("Comparator is not support between " + param1.getClass().getName() + " , " + param2.getClass().getName() + "! ");
        };
    }

    @NotNull
    private Supplier<Integer> getErrorValue(Object param1, Object param2) {
        return () -> 0;
    }

    /**
     * The supplier decides the result for mixed or unsupported pairs, which lets each caller
     * choose between throwing and an equality fallback. For example, a Number paired with a String
     * skips all three branches and reaches the supplier. Integer 2 and Double 2.0 both take the
     * Number branch and compare as equal.
     */
    private int compare(Object param1, Object param2, Supplier<Integer> unSupportTypeResult) {
        if (param1 instanceof Number && param2 instanceof Number) {
            double number1 = ((Number) param1).doubleValue();
            double number2 = ((Number) param2).doubleValue();
            return CompareUtils.compare(number1, number2);
        } else if (param1 instanceof Date && param2 instanceof Date) {
            long date1 = ((Date) param1).getTime();
            long date2 = ((Date) param2).getTime();
            return CompareUtils.compare(date1, date2);
        } else if (param1 instanceof String && param2 instanceof String) {
            String string1 = (String) param1;
            String string2 = (String) param2;
            return CompareUtils.compare(string1, string2);
        }
        return unSupportTypeResult.get();
    }

    @Override
    public boolean gt(Object param1, Object param2) {
        if (NullParamUtils.isNullParam(param1) && NullParamUtils.isNullParam(param2)) {
            return false;
        }
        if (NullParamUtils.isNullParam(param1)) {
            return false;
        }
        if (NullParamUtils.isNullParam(param2)) {
            return true;
        }
        return compare(param1, param2, getThrowSupplier(param1, param2)) > 0;
    }


    @Override
    public boolean le(Object param1, Object param2) {
        if (NullParamUtils.isNullParam(param1) && NullParamUtils.isNullParam(param2)) {
            return true;
        }
        if (NullParamUtils.isNullParam(param1)) {
            return true;
        }
        if (NullParamUtils.isNullParam(param2)) {
            return false;
        }
        return compare(param1, param2, getThrowSupplier(param1, param2)) <= 0;
    }

    @Override
    public boolean ge(Object param1, Object param2) {
        if (NullParamUtils.isNullParam(param1) && NullParamUtils.isNullParam(param2)) {
            return true;
        }
        if (NullParamUtils.isNullParam(param1)) {
            return false;
        }
        if (NullParamUtils.isNullParam(param2)) {
            return true;
        }
        return compare(param1, param2, getThrowSupplier(param1, param2)) >= 0;
    }

    @Override
    public boolean eq(Object param1, Object param2) {
        // eq does no null check of its own: pairs outside the three typed cases, nulls included,
        // reach the fallback, which gives 0 when CompareUtils.isEqual holds and 1 otherwise.
        return compare(param1, param2, () -> CompareUtils.isEqual(param1, param2) ? 0 : 1) == 0;
    }

    @Override
    public boolean ne(Object param1, Object param2) {
        // Uses the same comparison and fallback as eq, so for the same operands it returns the
        // negation of eq.
        return compare(param1, param2, () -> CompareUtils.isEqual(param1, param2) ? 0 : 1) != 0;
    }


}
