/*
 * Resolves a table's field information, either computed live through the table's data source
 * driver or taken from the stored table fields. Live computation happens only while the static
 * realTimeComputation switch is on and the table is an analysis table. The analysis variant also
 * requires that the table is not extracted, and uses the analysis entry info and the
 * analysis-available stored fields. Overloads without a context build a default one with
 * EntityCreateContextBuilder.
 */
package com.solberix.direct.common.impl.helper;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.Optional;

public class FieldInfoHelper {
    /**
     * Public, static and non-final, so any caller that flips it changes every later lookup in the
     * process; when false, the stored field info is used.
     */
    public static boolean realTimeComputation = true;

    /**
     * @param tableBO
     * @return field information
     */
    public static Optional<FieldInfo> getFieldInfo(TableBO tableBO) {
        return getFieldInfo(tableBO, new EntityCreateContextBuilder().build());
    }

    /**
     * if realTimeComputation is open, and table is Analysis Table,
     * return real time FieldInfo by burger
     * otherwise return TableFieldsBO.fieldInfo
     *
     * @param tableBO       bo of table
     * @param createContext entity create context
     * @return field information
     */
    public static Optional<FieldInfo> getFieldInfo(TableBO tableBO, EntityCreateContext createContext) {
        if (realTimeComputation && tableBO.isAnalysisTable()) {
            Optional<EntryInfo> entryInfoOptional = tableBO.getEntryInfo();
            // A table eligible for live computation but lacking entry info yields empty and does
            // not fall back to the stored fields.
            if (entryInfoOptional.isPresent()) {
                EntryInfo entryInfo = entryInfoOptional.get();
                DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
                FieldInfo fieldInfo = driver.getFieldInfoCreator().create(entryInfo, createContext);
                // ofNullable turns a null result from the creator into an empty Optional.
                return Optional.ofNullable(fieldInfo);
            } else {
                return Optional.empty();
            }
        } else {
            return tableBO.getTableFieldsBO().getFieldInfo();
        }
    }

    public static Optional<FieldInfo> getFieldInfoForAnalysis(TableBO tableBO) {
        return getFieldInfoForAnalysis(tableBO, new EntityCreateContextBuilder().build());
    }

    public static Optional<FieldInfo> getFieldInfoForAnalysis(TableBO tableBO, EntityCreateContext createContext) {
        // An extracted analysis table goes to the stored analysis-available fields even while live
        // computation is on.
        if (realTimeComputation && tableBO.isAnalysisTable() && !tableBO.isExtractData()) {
            Optional<EntryInfo> entryInfoOptional = tableBO.getEntryInfoForAnalysis();
            if (entryInfoOptional.isPresent()) {
                EntryInfo entryInfo = entryInfoOptional.get();
                DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
                FieldInfo fieldInfo = driver.getFieldInfoCreator().create(entryInfo, createContext);
                return Optional.ofNullable(fieldInfo);
            } else {
                return Optional.empty();
            }
        } else {
            return tableBO.getTableFieldsBO().getAnalysisAvailableFieldInfo();
        }
    }
}
