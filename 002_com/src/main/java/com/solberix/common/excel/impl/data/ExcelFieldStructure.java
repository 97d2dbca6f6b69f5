/*
 * Holds one sheet's name together with the fields derived from that sheet, as produced by
 * ExcelStructureHelper. Instances come only from create and have no setters, and the given list is
 * kept as is without copying. Equality and hashCode compare both the sheet name and the field
 * list.
 */
package com.solberix.common.excel.impl.data;

import com.solberix.common.excel.api.datamodel.ExcelField;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelFieldStructure {
    private String sheetName;
    private List<ExcelField> excelFields;

    private ExcelFieldStructure(String sheetName, List<ExcelField> excelFields) {
        this.sheetName = sheetName;
        this.excelFields = excelFields;
    }

    public static ExcelFieldStructure create(String sheetName, List<ExcelField> excelFields) {
        return new ExcelFieldStructure(sheetName, excelFields);
    }

    public String getSheetName() {
        return sheetName;
    }

    public List<ExcelField> getExcelFields() {
        return excelFields;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelFieldStructure
                && AssistUtils.equals(sheetName, ((ExcelFieldStructure) o).sheetName)
                && AssistUtils.equals(excelFields, ((ExcelFieldStructure) o).excelFields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{sheetName, excelFields});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
