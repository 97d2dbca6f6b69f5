/*
 * Replaces JEP's comparison operators: run pops two operands, dispatches on the operator id and
 * pushes a Boolean. The ordering methods treat a null parameter as smaller than any value and
 * otherwise compare numbers, dates or strings through compare, while equality is delegated to
 * CompareUtils.isEqualValue.
 */
package com.solberix.direct.jep.function;

import com.solberix.direct.jep.utils.NullParamUtils;
import com.solberix.utils.CompareUtils;

import java.util.Date;
import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Comparative;

public class CustomComparative extends Comparative {
    public CustomComparative(int idIn) {
        super(idIn);
    }

    @Override
    public void run(Stack inStack) throws ParseException {
        checkStack(inStack);
        // The right-hand operand sits on top of the stack and is popped first, so param1 is the
        // left side of the expression.
        Object param2 = inStack.pop();
        Object param1 = inStack.pop();
        boolean res = false;
        // 0: <, 1: >, 2: <=, 3: >=, 4: !=, 5: ==
        switch (this.id) {
            case 0:
                res = lt(param1, param2);
                break;
            case 1:
                res = gt(param1, param2);
                break;
            case 2:
                res = le(param1, param2);
                break;
            case 3:
                res = ge(param1, param2);
                break;
            case 4:
                res = ne(param1, param2);
                break;
            case 5:
                res = eq(param1, param2);
                break;
            // An unknown id leaves res false, so the operator evaluates to false rather than
            // failing.
            default:
                break;
        }
        if (res) {
            inStack.push(true);
        } else {
            inStack.push(false);
        }
    }

    /**
     * Calculates less than.
     *
     * @return true if <code>param1</code> is less than <code>param2</code>.
     * @exception ParseException
     */
    public boolean lt(Object param1, Object param2) throws ParseException {
        // Nulls order below every other value: two nulls are not less than each other, a null left
        // side is less than anything, and nothing is less than a null right side.
        if (NullParamUtils.isNullParam(param1) && NullParamUtils.isNullParam(param2)) {
            return false;
        }
        if (NullParamUtils.isNullParam(param1)) {
            return true;
        }
        if (NullParamUtils.isNullParam(param2)) {
            return false;
        }
        return compare(param1, param2) < 0;
    }

    /**
     * Calculates greater than.
     *
     * @return true if <code>param1</code> is greater than <code>param2</code>.
     * @exception ParseException
     */

    public boolean gt(Object param1, Object param2) throws ParseException {
        // Mirror of lt: a null left side is never greater, while any non-null left side is greater
        // than a null right side.
        if (NullParamUtils.isNullParam(param1) && NullParamUtils.isNullParam(param2)) {
            return false;
        }
        if (NullParamUtils.isNullParam(param1)) {
            return false;
        }
        if (NullParamUtils.isNullParam(param2)) {
            return true;
        }
        return compare(param1, param2) > 0;
    }

    /**
     * Calculates less or equal to.
     *
     * @return true if <code>param1</code> is less than or equal to
     * <code>param2</code>.
     * @exception ParseException
     */

    public boolean le(Object param1, Object param2)
            throws ParseException {
        // Two nulls count as equal here, so le and ge both return true for them, matching the
        // null-is-smallest ordering used by lt and gt.
        if (NullParamUtils.isNullParam(param1) && NullParamUtils.isNullParam(param2)) {
            return true;
        }
        if (NullParamUtils.isNullParam(param1)) {
            return true;
        }
        if (NullParamUtils.isNullParam(param2)) {
            return false;
        }
        return compare(param1, param2) <= 0;
    }

    /**
     * Calculates greater than or equal to.
     *
     * @return true if <code>param1</code> is greater than or equal to
     * <code>param2</code>.
     * @exception ParseException
     */

    public boolean ge(Object param1, Object param2)
            throws ParseException {
        // With a null right side ge is true for any left side; with a null left side and a
        // non-null right side it is false.
        if (NullParamUtils.isNullParam(param1) && NullParamUtils.isNullParam(param2)) {
            return true;
        }
        if (NullParamUtils.isNullParam(param1)) {
            return false;
        }
        if (NullParamUtils.isNullParam(param2)) {
            return true;
        }
        return compare(param1, param2) >= 0;
    }

    public boolean eq(Object param1, Object param2)
            throws ParseException {
        return CompareUtils.isEqualValue(param1, param2);
    }

    private int compare(Object param1, Object param2) {
        // Numbers of different classes compare by double value, so Integer 3 and Double 3.0 give
        // 0.
        if ((param1 instanceof Number) && (param2 instanceof Number)) {
            double number1 = ((Number) param1).doubleValue();
            double number2 = ((Number) param2).doubleValue();
            return Double.compare(number1, number2);
        }

        if ((param1 instanceof Date) && (param2 instanceof Date)) {
            long date1 = ((Date) param1).getTime();
            long date2 = ((Date) param2).getTime();
            return Long.compare(date1, date2);
        }

        if ((param1 instanceof String) && (param2 instanceof String)) {
            String string1 = (String) param1;
            String string2 = (String) param2;
            // Strings compare lexicographically by UTF-16 code unit, so "Z" is less than "a".
            return string1.compareTo(string2);
        }
        // Mixed kinds, such as a Number against a String, end in UnsupportedOperationException,
        // which is not a ParseException.
        throw new UnsupportedOperationException("Comparator is not support between " + param1.getClass().getName() + " , " + param2.getClass().getName() + "! ");
    }
}
