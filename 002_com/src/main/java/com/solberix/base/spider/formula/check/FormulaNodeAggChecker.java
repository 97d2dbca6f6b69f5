/*
 * Declares the FormulaNodeAggChecker type with no fields or methods.
 */
package com.solberix.base.spider.formula.check;

public class FormulaNodeAggChecker {
}
