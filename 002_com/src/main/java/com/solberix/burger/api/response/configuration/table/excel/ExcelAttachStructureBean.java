/*
 * Describes an Excel attachment and the structure of its sheets: one base FineAttachment plus a
 * list of per-sheet beans. It is filled only through setters. equals, hashCode and clone each
 * handle the same two fields, so a new field has to be added to all three.
 */
package com.solberix.burger.api.response.configuration.table.excel;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelAttachStructureBean implements Bean {
    private FineAttachment baseAttach;
    private List<ExcelSheetStructureBean> excelSheetStructure;

    public FineAttachment getBaseAttach() {
        return baseAttach;
    }

    public void setBaseAttach(FineAttachment baseAttach) {
        this.baseAttach = baseAttach;
    }

    public List<ExcelSheetStructureBean> getExcelSheetStructure() {
        return excelSheetStructure;
    }

    public void setExcelSheetStructure(List<ExcelSheetStructureBean> excelSheetStructure) {
        this.excelSheetStructure = excelSheetStructure;
    }

    @Override
    public boolean equals(Object o) {
        // The other bean's sheet list is read through its getter while baseAttach is read
        // directly; the getter only returns the field, so both sides compare the same data.
        return o instanceof ExcelAttachStructureBean &&
                AssistUtils.equals(baseAttach, ((ExcelAttachStructureBean) o).baseAttach) &&
                AssistUtils.equals(excelSheetStructure, ((ExcelAttachStructureBean) o).getExcelSheetStructure());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(baseAttach, excelSheetStructure);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExcelAttachStructureBean clone() {
        ExcelAttachStructureBean bean = new ExcelAttachStructureBean();
        // Neither field is assigned directly: the attachment goes through cloneBean and the sheet
        // list through cloneBeans.
        bean.setBaseAttach(BeanCloneUtils.cloneBean(baseAttach));
        bean.setExcelSheetStructure(BeanCloneUtils.cloneBeans(excelSheetStructure));
        return bean;
    }
}
