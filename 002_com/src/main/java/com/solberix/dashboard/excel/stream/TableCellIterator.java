package com.solberix.dashboard.excel.stream;

import com.solberix.dashboard.excel.bean.ExcelCellBean;

import java.util.Iterator;
import java.util.List;

/**
 * 按批次给出要写入的单元格: each next() returns the cells of one batch (one or more rows), in the
 * order they are written.
 */
public interface TableCellIterator extends Iterator<List<ExcelCellBean>> {
}
