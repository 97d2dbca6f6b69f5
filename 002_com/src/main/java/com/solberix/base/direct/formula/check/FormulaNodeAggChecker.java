/*
 * Declares an empty class with no fields or methods.
 */
package com.solberix.base.direct.formula.check;

public class FormulaNodeAggChecker {
}
