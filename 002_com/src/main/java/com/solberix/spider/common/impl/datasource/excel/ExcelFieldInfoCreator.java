/*
 * Builds the runtime FieldInfo for an Excel entry from its configured base fields, timing the work
 * and logging the duration in milliseconds.
 */
package com.solberix.spider.common.impl.datasource.excel;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class ExcelFieldInfoCreator implements FieldInfoCreator {
    @Override
    public FieldInfo create(EntryInfo entryInfo, EntityCreateContext createContext) {
        long start = System.currentTimeMillis();
        // The entry is checked first, so a non-Excel entry throws before the timing is logged.
        ExcelEntryInfo excelEntryInfo = ExcelDataSourceDriver.check(entryInfo);
        Field[] fields = getFields(excelEntryInfo);
        FineLoggerFactory.getLogger().info("create FieldInfo cost:{}ms", System.currentTimeMillis() - start);
        return FieldInfoImpl.create(excelEntryInfo.getId(), fields);
    }

    /**
     * Produces one field per base field, in the same order, keeping its name and type and tagging
     * it with the entry's id. Only those three values are passed on, so fields marked unusable are
     * included as well.
     */
    private Field[] getFields(ExcelEntryInfo excelEntryInfo) {
        List<DefaultField> baseFields = excelEntryInfo.getBaseFields();
        Field[] fields = new Field[baseFields.size()];
        for (int i = 0; i < baseFields.size(); i++) {
            DefaultField defaultField = baseFields.get(i);
            String name = defaultField.getName();
            fields[i] = DefaultField.create(excelEntryInfo.getId(), name, defaultField.getType());
        }
        return fields;
    }
}
