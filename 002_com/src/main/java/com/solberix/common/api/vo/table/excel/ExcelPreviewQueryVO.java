/*
 * Groups the values of an Excel preview request: the id of the newly added attachment, which sheet
 * to read, the target table name, the field list, all attachments currently on the table and a
 * reset flag. Every value is set once through the public constructor and only read back through
 * getters. equals and hashCode cover all six fields, and both lists are kept by reference.
 */
package com.solberix.common.api.vo.table.excel;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelPreviewQueryVO {
    private String newAttachId;
    /**
     * Stored exactly as passed; nothing here checks it against the attachment's sheet count, so a
     * negative or too-large index reaches whatever code reads it.
     */
    private int sheetIndex;
    private String tableName;
    private List<FineBusinessField> excelFields;
    private List<FineAttachment> currentAllAttaches;
    private boolean reset;


    public ExcelPreviewQueryVO(String newAttachId, int sheetIndex, String tableName, List<FineBusinessField> excelFields, List<FineAttachment> currentAllAttaches, boolean reset) {
        this.newAttachId = newAttachId;
        this.sheetIndex = sheetIndex;
        this.tableName = tableName;
        this.excelFields = excelFields;
        this.currentAllAttaches = currentAllAttaches;
        this.reset = reset;
    }

    public String getNewAttachId() {
        return newAttachId;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public String getTableName() {
        return tableName;
    }

    public List<FineBusinessField> getExcelFields() {
        return excelFields;
    }

    public List<FineAttachment> getCurrentAllAttaches() {
        return currentAllAttaches;
    }

    public boolean isReset() {
        return reset;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the boolean reset with == first and the remaining fields through
        // AssistUtils.equals, so two queries that differ only in reset are unequal without the
        // lists being compared.
        return o instanceof ExcelPreviewQueryVO
                && reset == ((ExcelPreviewQueryVO) o).reset
                && AssistUtils.equals(newAttachId, ((ExcelPreviewQueryVO) o).newAttachId)
                && AssistUtils.equals(sheetIndex, ((ExcelPreviewQueryVO) o).sheetIndex)
                && AssistUtils.equals(tableName, ((ExcelPreviewQueryVO) o).tableName)
                && AssistUtils.equals(excelFields, ((ExcelPreviewQueryVO) o).excelFields)
                && AssistUtils.equals(currentAllAttaches, ((ExcelPreviewQueryVO) o).currentAllAttaches);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                newAttachId,
                sheetIndex,
                tableName,
                excelFields,
                currentAllAttaches,
                reset
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
