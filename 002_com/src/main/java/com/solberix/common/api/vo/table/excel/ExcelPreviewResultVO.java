/*
 * Packages an Excel preview for the client: the uploaded attachment, the fields read from it, the
 * fields to highlight, and the detail rows. The create factories turn null field lists into empty
 * ones, so getExcelFields and getHighlightFields never return null after create, though the
 * setters can still store null.
 */
package com.solberix.common.api.vo.table.excel;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.VO;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import java.util.ArrayList;
import java.util.List;

/**
 * The preview of an Excel file: its attachment, its fields, the fields to highlight and the rows.
 */
public class ExcelPreviewResultVO implements VO {
    /**
     * The uploaded file the preview was read from.
     */
    private FineAttachment baseAttachment;
    /**
     * Fields found in the file, in column order; empty rather than null by default.
     */
    private List<FineBusinessField> excelFields = new ArrayList<>();
    /**
     * Subset of fields to mark in the preview; empty when nothing needs marking.
     */
    private List<FineBusinessField> highlightFields = new ArrayList<>();
    /**
     * Rows of the preview; may be null when built through create with a null result.
     */
    private BIDetailResult result;

    public ExcelPreviewResultVO() {
    }

    /**
     * A preview without highlighted fields.
     */
    public static ExcelPreviewResultVO create(FineAttachment baseAttachment, List<FineBusinessField> excelFields, BIDetailResult result) {
        // Delegates with a fresh empty list, so the instance never shares a highlight list with
        // another.
        return create(baseAttachment, excelFields, result, new ArrayList<>());
    }

    /**
     * Null field lists are stored as empty lists.
     */
    public static ExcelPreviewResultVO create(FineAttachment baseAttachment, List<FineBusinessField> excelFields, BIDetailResult result,
                                              List<FineBusinessField> highlightFields) {
        ExcelPreviewResultVO vo = new ExcelPreviewResultVO();
        vo.setBaseAttachment(baseAttachment);
        // Null becomes a new empty list, while a given list is stored without copying.
        vo.setExcelFields(null == excelFields ? new ArrayList<>() : excelFields);
        vo.setResult(result);
        // Same null guard as for the field list.
        vo.setHighlightFields(null == highlightFields ? new ArrayList<>() : highlightFields);
        return vo;
    }

    public FineAttachment getBaseAttachment() {
        return baseAttachment;
    }

    public void setBaseAttachment(FineAttachment baseAttachment) {
        this.baseAttachment = baseAttachment;
    }

    public List<FineBusinessField> getExcelFields() {
        return excelFields;
    }

    public void setExcelFields(List<FineBusinessField> excelFields) {
        this.excelFields = excelFields;
    }

    public List<FineBusinessField> getHighlightFields() {
        return highlightFields;
    }

    public void setHighlightFields(List<FineBusinessField> highlightFields) {
        this.highlightFields = highlightFields;
    }

    public BIDetailResult getResult() {
        return result;
    }

    public void setResult(BIDetailResult result) {
        this.result = result;
    }
}
