/*
 * Finds the field info of a table, either by building it fresh from the table's entry info through
 * its data source driver or by reading what TableBO already stores. The fresh path is taken only
 * while realTimeComputation is true and the table is an analysis table; the analysis variant also
 * requires that the table is not extract data. On the fresh path, the driver for the entry info
 * creates the FieldInfo with the given creation context, and a missing entry info gives an empty
 * result. Overloads without a context pass a default one built by EntityCreateContextBuilder.
 */
package com.solberix.common.impl.helper;

import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.structure.bo.table.TableBO;

import java.util.Optional;

public class FieldInfoHelper {

    /**
     * Public, mutable and shared by all callers in the process; setting it to false makes both
     * lookups read only the field info stored on the TableBO.
     */
    public static boolean realTimeComputation = true;

    /**
     * 获取表字段信息
     */
    public static Optional<FieldInfo> getFieldInfo(TableBO tableBO) {
        return getFieldInfo(tableBO, new EntityCreateContextBuilder().build());
    }

    /**
     * 获取分析可用的字段信息
     */
    public static Optional<FieldInfo> getFieldInfoForAnalysis(TableBO tableBO) {
        return getFieldInfoForAnalysis(tableBO, new EntityCreateContextBuilder().build());
    }

    public static Optional<FieldInfo> getFieldInfo(TableBO tableBO, EntityCreateContext createContext) {
        if (realTimeComputation && tableBO.isAnalysisTable()) {
            Optional<EntryInfo> entryInfoOptional = tableBO.getEntryInfo();
            if (entryInfoOptional.isPresent()) {
                EntryInfo entryInfo = entryInfoOptional.get();
                DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
                FieldInfo fieldInfo = driver.getFieldInfoCreator().create(entryInfo, createContext);
                // A null from the field info creator becomes an empty Optional instead of reaching
                // callers.
                return Optional.ofNullable(fieldInfo);
            } else {
                return Optional.empty();
            }
        } else {
            return tableBO.getTableFieldsBO().getFieldInfo();
        }
    }

    public static Optional<FieldInfo> getFieldInfoForAnalysis(TableBO tableBO, EntityCreateContext createContext) {
        // Unlike getFieldInfo, extract-data tables read stored fields, and both the entry info and
        // the stored fields come from their analysis-specific variants.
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
