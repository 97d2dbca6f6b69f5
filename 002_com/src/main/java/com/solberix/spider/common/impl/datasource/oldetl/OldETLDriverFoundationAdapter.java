/*
 * Converts in both directions between old-ETL business tables and old-ETL entry info. Going to
 * entry info, it copies the dummy flags and wraps the operator beans. It converts each parent
 * table through the driver registered for its type and maps the after-fields and each group of
 * before-fields into OldETLField values. Going back, it reverses each step and rebuilds parent
 * tables through their own drivers' adapters. Every list step turns an empty input into a new
 * empty list, and common properties are left to the base-class helpers.
 */
package com.solberix.spider.common.impl.datasource.oldetl;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.etl.impl.helper.OperatorUtils;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.SpiderTableTypeTranslator;
import com.solberix.common.api.datasource.database.DatabaseEntryInfoCreatorDriver;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineOldETLTable;
import com.solberix.constant.Type;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLField;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLFieldImpl;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.AbstractDriverFoundationAdapter;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class OldETLDriverFoundationAdapter extends AbstractDriverFoundationAdapter implements DriverFoundationAdapter {

    @Override
    public EntryInfo createEntryInfo(FineBusinessTable table) {
        // check rejects any table whose type code is not 6.
        FineOldETLTable oldETLTable = check(table);
        OldETLEntryInfo oldETLEntryInfo = new OldETLEntryInfo();
        oldETLEntryInfo.setDummy(oldETLTable.isDummy());
        oldETLEntryInfo.setDummyParent(oldETLTable.getDummyParentId());
        oldETLEntryInfo.setOperatorBeanWrapper(OperatorUtils.createWrapperByOperatorBean(oldETLTable.getEtlOperators()));
        oldETLEntryInfo.setParentTables(createParents(oldETLTable.getParentTables()));
        oldETLEntryInfo.setAfterFields(createOldETLFields(oldETLTable.getAfterFields()));
        oldETLEntryInfo.setBeforeFields(createOldETLFieldsList(oldETLTable.getBeforFields()));
        // The base-class helper fills the remaining common properties from the original table.
        return updateEntryinfoProperties(oldETLEntryInfo, table);
    }

    private FineOldETLTable check(FineBusinessTable table) {
        if (!match(table)) {
            throw DataSourceDriverHelper.createTypeException(table, DefaultDriverTypes.OLD_ETL);
        }
        return (FineOldETLTable) table;
    }

    /**
     * Each inner group is mapped on its own, so grouping and order survive. For example, two
     * groups of three fields give two lists of three.
     */
    private List<List<OldETLField>> createOldETLFieldsList(List<List<FineOldETLTable.FineOldETLField>> beforFields) {
        if (CollectionUtils.isNotEmpty(beforFields)) {
            return beforFields.stream().map(fineOldETLFields -> createOldETLFields(fineOldETLFields)).collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

    private List<EntryInfo> createParents(List<FineBusinessTable> parentTables) {
        if (CollectionUtils.isNotEmpty(parentTables)) {
            return parentTables.stream().map(table -> {
                DriverType type = SpiderTableTypeTranslator.getDriverType(table);
                DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(type);
                // Drivers that implement DatabaseEntryInfoCreatorDriver build the parent's entry
                // info with translations; all other drivers use their adapter.
                if (driver instanceof DatabaseEntryInfoCreatorDriver) {
                    return ((DatabaseEntryInfoCreatorDriver) driver).createEntryInfoWithTranslations(table);
                } else {
                    return driver.getAdapter().createEntryInfo(table);
                }
            }).collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

    private List<OldETLField> createOldETLFields(List<FineOldETLTable.FineOldETLField> afterFields) {
        if (CollectionUtils.isNotEmpty(afterFields)) {
            // The stored int field type becomes a Type through Type.fromInt; the reverse path uses
            // toInt. Used, hidden and group type are copied as they are.
            return afterFields.stream().map(field -> OldETLFieldImpl.create(field.getFieldName(), Type.fromInt(field.getFieldType()), field.isUsed(), field.isHidden(), field.getGroupType())).collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

    public FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        OldETLEntryInfo oldETLEntryInfo = OldETLDataSourceDriver.check(entryInfo);
        FineOldETLTable oldETLTableByEntryInfo = createOldETLTableByEntryInfo(oldETLEntryInfo);
        // Unlike the one-argument overload, this one also applies the given field info through the
        // base class's updateFields after the table is built.
        updateFields(oldETLTableByEntryInfo, entryInfo, fieldInfo);
        return oldETLTableByEntryInfo;
    }

    @Override
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo) {
        OldETLEntryInfo oldETLEntryInfo = OldETLDataSourceDriver.check(entryInfo);
        return createOldETLTableByEntryInfo(oldETLEntryInfo);
    }

    @Override
    public int getBusinessTableType(EntryInfo entryInfo) {
        // Returns 6 for every entry, the same code that match checks against.
        return 6;
    }

    public boolean match(FineBusinessTable table) {
        // A null table never matches, so check throws for null as well.
        return null != table && 6 == table.getType();
    }

    private FineOldETLTable createOldETLTableByEntryInfo(OldETLEntryInfo entryInfo) {
        FineOldETLTable current = new FineOldETLTable();
        String tableName = entryInfo.getAlias();
        // The entry's alias is used as both the id and the name of the rebuilt table.
        current.setId(tableName);
        current.setName(tableName);
        current.setAfterFields(createAfterFineFields(entryInfo.getAfterFields()));
        current.setBeforFields(createBeforeFineFields(entryInfo.getBeforeFields()));
        current.setEtlOperators(OperatorUtils.getOperatorBeanByBeanWrapper(entryInfo.getOperatorBeanWrapper()));
        current.setParentTables(createParentFineTables(entryInfo.getParents()));
        current.setDummy(entryInfo.isDummy());
        current.setDummyParentId(entryInfo.getDummyParent());
        updateCommonProperties(current, entryInfo);
        return current;
    }

    private List<FineBusinessTable> createParentFineTables(List<EntryInfo> parents) {
        if (CollectionUtils.isNotEmpty(parents)) {
            return parents.stream().map(entryInfo -> {
                // Each parent is rebuilt by the driver for its own entry type, so parents of mixed
                // kinds convert back through their own adapters.
                DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo.getType());
                return driver.getAdapter().createBusinessTable(entryInfo);
            }).collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

    private List<List<FineOldETLTable.FineOldETLField>> createBeforeFineFields(List<List<OldETLField>> beforeFields) {
        if (CollectionUtils.isNotEmpty(beforeFields)) {
            // Each before-field group reuses the after-field conversion, which keeps the nesting.
            return beforeFields.stream().map(oldETLFields -> createAfterFineFields(oldETLFields)).collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

    private List<FineOldETLTable.FineOldETLField> createAfterFineFields(List<OldETLField> afterFields) {
        if (CollectionUtils.isNotEmpty(afterFields)) {
            // The Type is stored back as its int code; name, used, hidden and group type are
            // copied unchanged.
            return afterFields.stream().map(field -> new FineOldETLTable.FineOldETLField(field.getName(), field.getType().toInt(), field.isUsed(), field.isHidden(), field.getGroupType())).collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }
}
