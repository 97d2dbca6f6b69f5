/*
 * Pairs one attachment with the structure read from each of its sheets, one
 * ExcelSingleSheetStructureVO per sheet. The constructor is private and there are no setters, so
 * values are fixed at create time. The sheet list is kept by reference, though, and can still
 * change through the caller's list or the list returned by the getter.
 */
package com.solberix.common.api.vo.table.excel;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelAttachStructureVO {
    private FineAttachment fineAttachment;
    private List<ExcelSingleSheetStructureVO> excelSheetStructureVOs;

    private ExcelAttachStructureVO(FineAttachment fineAttachment, List<ExcelSingleSheetStructureVO> excelSheetStructureVOs) {
        this.fineAttachment = fineAttachment;
        this.excelSheetStructureVOs = excelSheetStructureVOs;
    }

    public static ExcelAttachStructureVO create(FineAttachment fineAttachment, List<ExcelSingleSheetStructureVO> excelSheetStructureVOs) {
        return new ExcelAttachStructureVO(fineAttachment, excelSheetStructureVOs);
    }

    public FineAttachment getFineAttachment() {
        return fineAttachment;
    }

    public List<ExcelSingleSheetStructureVO> getExcelSheetStructureVOs() {
        return excelSheetStructureVOs;
    }

    @Override
    public boolean equals(Object o) {
        // Two structures are equal only when both the attachment and the sheet list match.
        return o instanceof ExcelAttachStructureVO
                && AssistUtils.equals(fineAttachment, ((ExcelAttachStructureVO) o).fineAttachment)
                && AssistUtils.equals(excelSheetStructureVOs, ((ExcelAttachStructureVO) o).excelSheetStructureVOs);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                fineAttachment,
                excelSheetStructureVOs
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
