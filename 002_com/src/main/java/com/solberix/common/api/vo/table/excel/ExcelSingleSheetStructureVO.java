/*
 * Describes one sheet of an Excel attachment as its name plus the FineBusinessField list found on
 * it; ExcelAttachStructureVO holds a list of these, one per sheet. It is built only through
 * create, has no setters and keeps the field list by reference.
 */
package com.solberix.common.api.vo.table.excel;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelSingleSheetStructureVO {
    private String sheetName;
    private List<FineBusinessField> excelFields;

    private ExcelSingleSheetStructureVO(String sheetName, List<FineBusinessField> excelFields) {
        this.sheetName = sheetName;
        this.excelFields = excelFields;
    }

    public static ExcelSingleSheetStructureVO create(String sheetName, List<FineBusinessField> excelFields) {
        return new ExcelSingleSheetStructureVO(sheetName, excelFields);
    }

    public List<FineBusinessField> getExcelFields() {
        return excelFields;
    }

    public String getSheetName() {
        return sheetName;
    }

    @Override
    public boolean equals(Object o) {
        // Checks the field list before the sheet name; hashCode uses the same two fields, so equal
        // sheets hash alike.
        return o instanceof ExcelSingleSheetStructureVO
                && AssistUtils.equals(excelFields, ((ExcelSingleSheetStructureVO) o).excelFields)
                && AssistUtils.equals(sheetName, ((ExcelSingleSheetStructureVO) o).sheetName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                excelFields,
                sheetName
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
