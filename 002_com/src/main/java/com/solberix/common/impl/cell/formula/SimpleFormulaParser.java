package com.solberix.common.impl.cell.formula;

// SKELETON
public class SimpleFormulaParser<T, U> {
}
