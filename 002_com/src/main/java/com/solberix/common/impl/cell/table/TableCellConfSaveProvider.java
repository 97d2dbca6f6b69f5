package com.solberix.common.impl.cell.table;

// SKELETON
public interface TableCellConfSaveProvider {
}
