package com.solberix.common.impl.cell.table;

// SKELETON
public abstract class BaseTableWithCommonAnalysisConfProvider {
}
