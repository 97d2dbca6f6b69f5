/*
 * Pairs the field list with the row iterator whose rows follow that order; it keeps both as given
 * and never opens, advances or closes the iterator, so its holder drives it.
 */
package com.solberix.common.excel.api.datamodel;

import com.solberix.api.model.RowIterator;

import java.util.List;

/**
 * Fields and a row iterator whose values follow them in order.
 */
public class ExcelFieldRowIterator {
    private final List<ExcelField> excelFields;
    private final RowIterator rowIterator;

    public ExcelFieldRowIterator(List<ExcelField> excelFields, RowIterator rowIterator) {
        this.excelFields = excelFields;
        this.rowIterator = rowIterator;
    }

    public List<ExcelField> getExcelFields() {
        return excelFields;
    }

    public RowIterator getRowIterator() {
        return rowIterator;
    }
}
