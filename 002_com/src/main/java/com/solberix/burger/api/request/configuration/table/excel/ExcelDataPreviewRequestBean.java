/*
 * Identifies an uploaded file by attachment id and a sheet within it by index, alongside a table
 * bean; all three take part in equality and hashing.
 */
package com.solberix.burger.api.request.configuration.table.excel;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * Asks for a data preview of an uploaded Excel file.
 */
public class ExcelDataPreviewRequestBean implements Bean {
    /**
     * Refers to the uploaded file only by string id; the bean never holds the file content.
     */
    private String attachId;
    /**
     * An int index stored as given and zero by default; whether it counts from zero, and what
     * happens past the last sheet, depend on the reader, not on this bean.
     */
    private int sheetIndex;
    private BusinessTableBean tableBean;

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public BusinessTableBean getTableBean() {
        return tableBean;
    }

    public void setTableBean(BusinessTableBean tableBean) {
        this.tableBean = tableBean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelDataPreviewRequestBean
                && AssistUtils.equals(attachId, ((ExcelDataPreviewRequestBean) o).attachId)
                && AssistUtils.equals(sheetIndex, ((ExcelDataPreviewRequestBean) o).sheetIndex)
                && AssistUtils.equals(tableBean, ((ExcelDataPreviewRequestBean) o).tableBean);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(attachId, sheetIndex, tableBean);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExcelDataPreviewRequestBean clone() {
        ExcelDataPreviewRequestBean bean = new ExcelDataPreviewRequestBean();
        // The id and index are copied directly as an immutable string and a primitive; only the
        // table bean goes through BeanCloneUtils.cloneBean.
        bean.setAttachId(attachId);
        bean.setSheetIndex(sheetIndex);
        bean.setTableBean(BeanCloneUtils.cloneBean(tableBean));
        return bean;
    }
}
