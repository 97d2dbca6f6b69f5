package com.solberix.dashboard.api.bean.report.consanguinity;

import com.fr.stable.AssistUtils;

/**
 * Lineage node for a table built from an Excel source, type code 3. It adds the Excel name to the
 * base fields and takes part in equality.
 */
public class ExcelTableConsanguinityBean extends AbstractTableConsanguinityBean {
    private String excelName;

    public String getExcelName() {
        return excelName;
    }

    public void setExcelName(String excelName) {
        this.excelName = excelName;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean equals(Object o) {
        // Requires both sides to be Excel tables; an Excel node whose base fields match a node of
        // another kind is still unequal.
        return o instanceof ExcelTableConsanguinityBean
                && super.equals(o)
                && AssistUtils.equals(this.excelName, ((ExcelTableConsanguinityBean) o).excelName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), excelName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
