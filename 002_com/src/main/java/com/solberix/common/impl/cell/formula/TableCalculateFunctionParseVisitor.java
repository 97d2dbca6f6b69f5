package com.solberix.common.impl.cell.formula;

// SKELETON
public interface TableCalculateFunctionParseVisitor {
}
