package com.solberix.common.impl.cell.table;

// SKELETON
public class TableAddCheckHelper {
}
