/*
 * Lets a caller change the base fields, the Excel source and the data-analysis flag of an
 * ExcelEntryInfo and get a new entry back. The constructor reads them from the origin, the fluent
 * setters replace them, and getModified builds a fresh entry. That entry gets the parent's values
 * through updateValues, then these three.
 */
package com.solberix.spider.common.api.datasource.modify;

import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelSource;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExcelEntryInfoModifier extends AbstractEntryInfoModifier<ExcelEntryInfo> {
    private List<DefaultField> baseFields;
    private ExcelSource excelSource;
    private boolean dataAnalysis;

    public ExcelEntryInfoModifier(@NotNull ExcelEntryInfo origin) {
        super(origin);
        baseFields = getArrayList(origin.getBaseFields());
        // The Excel source is stored as given, unlike the field list, so the origin, the modifier
        // and every built entry hold the same object.
        excelSource = origin.getExcelSource();
        dataAnalysis = origin.isDataAnalysis();
    }

    public ExcelEntryInfoModifier setExcelSource(ExcelSource excelSource) {
        this.excelSource = excelSource;
        return this;
    }

    public ExcelEntryInfoModifier setBaseFields(List<DefaultField> baseFields) {
        this.baseFields = getArrayList(baseFields);
        return this;
    }

    public ExcelEntryInfoModifier setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
        return this;
    }

    @Override
    public ExcelEntryInfo getModified() {
        ExcelEntryInfo entryInfo = new ExcelEntryInfo();
        // Common values are written before the Excel-specific ones are set.
        updateValues(entryInfo);
        entryInfo.setBaseFields(baseFields);
        entryInfo.setExcelSource(excelSource);
        entryInfo.setDataAnalysis(dataAnalysis);
        return entryInfo;
    }
}
