/*
 * Excel table entry that adds the Excel source, the fields read from it and the data-analysis flag
 * to the shared entry state. It reports the Excel driver type and extends equals and hashCode with
 * these three fields.
 */
package com.solberix.spider.common.api.structure.entryinfo.excel;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.AbstractEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An Excel table: its files, the fields read from them and whether it was made for data analysis.
 */
public class ExcelEntryInfo extends AbstractEntryInfo {
    private ExcelSource excelSource;
    /**
     * Starts empty; the setter stores the given list as passed.
     */
    private List<DefaultField> baseFields = new ArrayList<DefaultField>();
    private boolean dataAnalysis;

    public ExcelSource getExcelSource() {
        return excelSource;
    }

    public void setExcelSource(ExcelSource excelSource) {
        this.excelSource = excelSource;
    }

    public List<DefaultField> getBaseFields() {
        return baseFields;
    }

    public void setBaseFields(List<DefaultField> baseFields) {
        this.baseFields = baseFields;
    }

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    @Override
    public DriverType getType() {
        // Fixed per class, so every Excel entry reports the same driver type whatever its source.
        return DefaultDriverTypes.EXCEL;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already checked the exact class, and short-circuiting means the cast
        // runs only on an ExcelEntryInfo.
        return super.equals(o)
                && AssistUtils.equals(excelSource, ((ExcelEntryInfo) o).excelSource)
                && AssistUtils.equals(baseFields, ((ExcelEntryInfo) o).baseFields)
                && dataAnalysis == ((ExcelEntryInfo) o).dataAnalysis;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), excelSource, baseFields, dataAnalysis);
    }
}
