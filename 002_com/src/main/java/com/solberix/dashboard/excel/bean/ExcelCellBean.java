/*
 * Carries one cell's value, optional style and absolute position to ExcelWriter; instances come
 * only from createCellData, since the constructor is private, and there are no setters.
 */
package com.solberix.dashboard.excel.bean;

import com.fr.third.v2.org.apache.poi.ss.usermodel.CellStyle;

/**
 * 一个数据单元格
 * 每个单元格包括：
 * 单元格内容
 * 单元格样式
 * 单元格所在的行列
 */
public class ExcelCellBean {
    /**
     * May be null, and ExcelWriter then leaves the cell blank.
     */
    private Object value = null;
    /**
     * May be null, in which case ExcelWriter sets no style on the cell.
     */
    private CellStyle cellStyle;
    /**
     * Absolute row across all sheets; WriteContext maps it to a sheet and a sheet-local row.
     */
    private int row;
    private int col;

    private ExcelCellBean(int row, int col, Object value, CellStyle cellStyle) {
        this.row = row;
        this.col = col;
        this.value = value;
        this.cellStyle = cellStyle;
    }

    public static ExcelCellBean createCellData(int row, int col, Object value, CellStyle cellStyle) {
        return new ExcelCellBean(row, col, value, cellStyle);
    }


    public int getCol() {
        return col;
    }

    public Object getValue() {
        return value;
    }

    public int getRow() {
        return row;
    }

    public CellStyle getCellStyle() {
        return cellStyle;
    }

}
