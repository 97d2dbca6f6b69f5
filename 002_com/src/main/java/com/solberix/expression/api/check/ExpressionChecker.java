/*
 * Contract for checking whether a CheckField passes, answering true or false.
 */
package com.solberix.expression.api.check;

import com.solberix.expression.api.field.CheckField;

public interface ExpressionChecker {
    boolean check(CheckField field);
}
