package com.solberix.common.impl.cell;

// SKELETON
public abstract class AbstractTableCell {
}
