/*
 * Pairs a field list with a data model so that each model column takes its meaning from the field
 * at the same position; both references are kept as given, with no copy and no check.
 */
package com.solberix.common.excel.api.datamodel;

import com.solberix.api.model.DataModel;

import java.util.List;

/**
 * Fields and the data model whose columns follow them in order.
 */
public class ExcelFieldData {
    private final List<ExcelField> excelFields;
    private final DataModel dataModel;

    public ExcelFieldData(List<ExcelField> excelFields, DataModel dataModel) {
        this.excelFields = excelFields;
        this.dataModel = dataModel;
    }

    /**
     * Static twin of the constructor that does nothing more.
     */
    public static ExcelFieldData create(List<ExcelField> excelFields, DataModel dataModel) {
        return new ExcelFieldData(excelFields, dataModel);
    }

    public List<ExcelField> getExcelFields() {
        return excelFields;
    }

    public DataModel getDataModel() {
        return dataModel;
    }
}
