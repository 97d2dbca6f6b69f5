/*
 * Data source driver for Excel entries that hands out the adapter, store helper, modifier and
 * field-info creator for this source type, and builds query entities from an entry's workbook
 * items. Entries passed in go through check, which rejects anything that is not an ExcelEntryInfo.
 * Two static helpers, one for whole-data reading and one for iterator reading, are given to every
 * entity it creates. The setters replace these helpers and clear restores the defaults, so a
 * replacement affects all driver instances but only entities built afterwards.
 */
package com.solberix.spider.common.impl.datasource.excel;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DataSourceEntityCreator;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.common.excel.impl.data.DefaultExcelDataHelper;
import com.solberix.common.excel.impl.data.DefaultExcelDataIteratorHelper;
import com.solberix.common.excel.impl.data.ExcelData;
import com.solberix.common.excel.impl.data.ExcelDataHelper;
import com.solberix.common.excel.impl.data.ExcelDataIterator;
import com.solberix.common.impl.datasource.TimeoutFieldInfoCreator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.DefaultLimitEntity;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.EntryInfoStoreHelper;
import com.solberix.spider.common.api.datasource.modify.ExcelEntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelSource;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.excel.entity.ExcelEntity;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ExcelDataSourceDriver implements DataSourceDriver {

    /**
     * Driver type reported by getType and named in the type-mismatch exceptions.
     */
    private static final DriverType TYPE = DefaultDriverTypes.EXCEL;

    /**
     * Static and mutable: each entity is handed whichever helper is current at the moment it is
     * created, as set by setExcelDataHelper or clear.
     */
    private static ExcelDataHelper<ExcelData> excelDataHelper = (ExcelDataHelper) new DefaultExcelDataHelper();

    private static ExcelDataHelper<ExcelDataIterator> excelDataIteratorHelper = (ExcelDataHelper) new DefaultExcelDataIteratorHelper();

    /**
     * Narrows a generic entry to ExcelEntryInfo, or throws the exception built by
     * DataSourceDriverHelper.createTypeException. A null entry also fails the instanceof test and
     * throws. The adapter and the field-info creator call this too before reading Excel-specific
     * data.
     */
    public static ExcelEntryInfo check(EntryInfo entryInfo) {
        if (entryInfo instanceof ExcelEntryInfo) {
            return (ExcelEntryInfo) entryInfo;
        }
        throw DataSourceDriverHelper.createTypeException(entryInfo, TYPE);

    }

    public static void setExcelDataHelper(ExcelDataHelper<ExcelData> excelDataHelper) {
        ExcelDataSourceDriver.excelDataHelper = excelDataHelper;
    }

    public static void setExcelDataIteratorHelper(ExcelDataHelper<ExcelDataIterator> excelDataIteratorHelper) {
        ExcelDataSourceDriver.excelDataIteratorHelper = excelDataIteratorHelper;
    }

    /**
     * Resets both helpers to fresh default instances, undoing any setter calls; entities already
     * created keep the helpers they were given.
     */
    public static void clear() {
        excelDataHelper = (ExcelDataHelper) new DefaultExcelDataHelper();
        excelDataIteratorHelper = (ExcelDataHelper) new DefaultExcelDataIteratorHelper();
    }


    public void init() {

    }

    @Override
    public DriverFoundationAdapter getAdapter() {
        return new ExcelDriverFoundationAdapter();
    }

    @Override
    public EntryInfoStoreHelper getEntryInfoStoreHelper() {
        return new ExcelEntryInfoStoreHelper();
    }

    @Override
    public EntryInfoModifier getEntryInfoModifier(EntryInfo entryInfo) {
        // The entry is checked here, so a non-Excel entry fails before any modifier is built.
        return new ExcelEntryInfoModifier(check(entryInfo));
    }

    @Override
    public FieldInfoCreator getFieldInfoCreator() {
        // Wraps the Excel creator in a TimeoutFieldInfoCreator; each call builds a new pair.
        return new TimeoutFieldInfoCreator(new ExcelFieldInfoCreator());
    }

    @Override
    public DataSourceEntityCreator getEntityCreator() {
        return new DataSourceEntityCreator() {
            @Override
            public Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
                ExcelEntryInfo check = check(entryInfo);
                List<Field> fields = getFields(fieldInfo);
                return new ExcelEntity(excelDataHelper, excelDataIteratorHelper, alias, fields, getReadItems(check));
            }

            // Converts each structure field into a SimpleField with the same name and type,
            // keeping the order. A null fieldInfo yields an empty list rather than an error.
            private List<Field> getFields(FieldInfo fieldInfo) {
                List<Field> fields = new ArrayList<>();
                if (null != fieldInfo) {
                    com.solberix.spider.common.api.structure.fieldinfo.Field[] fields1 = fieldInfo.getFields();
                    for (com.solberix.spider.common.api.structure.fieldinfo.Field field : fields1) {
                        SimpleField simpleField = new SimpleField(field.getName(), field.getType());
                        fields.add(simpleField);
                    }
                }
                return fields;
            }

            // The main resource is added first, and only if putIfNotNull accepts it; additional
            // resources follow when that list is non-empty. A null entry or a null source gives an
            // empty list. For example, a main sheet plus two extra items yields three items, with
            // the main one first.
            private List<ExcelItem> getReadItems(ExcelEntryInfo excelEntryInfo) {
                List<ExcelItem> excelItems = new ArrayList<>();
                if (null != excelEntryInfo && null != excelEntryInfo.getExcelSource()) {
                    ExcelSource excelSource = excelEntryInfo.getExcelSource();
                    ExcelItem resource = excelSource.getResource();
                    List<ExcelItem> additionResources = excelSource.getAdditionResources();
                    CollectionUtils.putIfNotNull(excelItems, resource);
                    if (CollectionUtils.isNotEmpty(additionResources)) {
                        CollectionUtils.putAllIfNotNull(excelItems, additionResources);
                    }
                }
                return excelItems;
            }

            @Override
            public SourceEntity createLimitEntity(Entity entity, EntityCreateContext variable) {
                // The inner entity receives only the limit, while the wrapper receives both offset
                // and limit. For example, offset 20 and limit 10 build an inner entity with 10 and
                // a DefaultLimitEntity with 20 and 10.
                if (entity instanceof ExcelEntity) {
                    // 重新创建excel entity，改为有limit的excel
                    ExcelEntity excelEntity = (ExcelEntity) entity;
                    ExcelEntity excelLimitEntity = new ExcelEntity(excelDataHelper, excelDataIteratorHelper, excelEntity.getAlias(),
                            excelEntity.getFields(), excelEntity.getExcelItems(), variable.getLimit().getLimit());
                    // 外部再包一层DefaultLimitEntity，由它控制获取限制行的逻辑
                    return new DefaultLimitEntity(excelLimitEntity, variable.getLimit().getOffset(), variable.getLimit().getLimit());
                } else {
                    // Any entity that is not an ExcelEntity is rejected with an
                    // UnsupportedEngineException naming its class.
                    throw new UnsupportedEngineException("unsupported entity found in self circle Module," + entity.getClass().getName());
                }
            }
        };
    }

    @Override
    public DriverType getType() {
        return TYPE;
    }
}
