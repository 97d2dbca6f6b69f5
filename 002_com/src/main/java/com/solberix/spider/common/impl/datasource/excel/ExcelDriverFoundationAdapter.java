/*
 * Converts between the configuration-side FineExcelBusinessTable and the driver-side
 * ExcelEntryInfo, in both directions. createEntryInfo copies the data-analysis flag, turns the
 * base and additional attachments into ExcelItems, and turns the configured fields into
 * DefaultFields. createBusinessTable does the reverse, copying attachment metadata into new
 * FineAttachment objects. Each direction finishes by delegating shared properties to the inherited
 * updateEntryinfoProperties or updateCommonProperties. A table counts as Excel when its type code
 * is 3, the same code getBusinessTableType returns.
 */
package com.solberix.spider.common.impl.datasource.excel;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.excel.impl.utils.ExcelUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelAttachmentSource;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.AbstractDriverFoundationAdapter;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ExcelDriverFoundationAdapter extends AbstractDriverFoundationAdapter implements DriverFoundationAdapter {
    @Override
    public EntryInfo createEntryInfo(FineBusinessTable table) {
        // check both validates and casts, so a null or non-Excel table throws before any of its
        // fields are read.
        FineExcelBusinessTable fineExcelBusinessTable = check(table);
        ExcelEntryInfo excelEntryInfo = new ExcelEntryInfo();
        excelEntryInfo.setDataAnalysis(fineExcelBusinessTable.isDataAnalysis());
        ExcelAttachmentSource excelSource = createExcelSource(fineExcelBusinessTable);
        excelEntryInfo.setExcelSource(excelSource);
        excelEntryInfo.setBaseFields(parseBaseFields(fineExcelBusinessTable.getExcelFields()));
        return updateEntryinfoProperties(excelEntryInfo, table);
    }

    private FineExcelBusinessTable check(FineBusinessTable table) {
        if (!match(table)) {
            throw DataSourceDriverHelper.createTypeException(table, DefaultDriverTypes.EXCEL);
        }
        return (FineExcelBusinessTable) table;
    }

    /**
     * A missing or empty list of additional attachments becomes an empty list, so the source
     * always gets a non-null list of extra items.
     */
    private ExcelAttachmentSource createExcelSource(FineExcelBusinessTable fineExcelBusinessTable) {
        FineAttachment baseAttach = fineExcelBusinessTable.getBaseAttach();
        List<FineAttachment> additionalAttach = fineExcelBusinessTable.getAdditionalAttach();
        if (CollectionUtils.isEmpty(additionalAttach)) {
            additionalAttach = new ArrayList<>();
        }
        List<ExcelItem> additionExcelItems = additionalAttach.stream().map(ExcelItem::create).collect(Collectors.toList());
        return ExcelAttachmentSource.create(ExcelItem.create(baseAttach), additionExcelItems);
    }

    /**
     * Each configured field keeps its id, name and usable flag, while its type is mapped through
     * ExcelUtils.getFieldType. Null or empty input yields an empty list.
     */
    private List<DefaultField> parseBaseFields(List<FineBusinessField> excelBaseFields) {
        List<DefaultField> fieldList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(excelBaseFields)) {
            for (FineBusinessField biField : excelBaseFields) {
                fieldList.add(DefaultField.createFromConfig(biField.getId(),
                        biField.getName(), ExcelUtils.getFieldType(biField.getType()), biField.isUsable()));
            }
        }
        return fieldList;
    }

    /**
     * Builds the table from the entry first, then lets the inherited updateFields apply fieldInfo
     * to it. The cast assumes the table returned by createBusinessTable is an AbstractFineTable.
     */
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        FineBusinessTable businessTable = createBusinessTable(entryInfo);
        updateFields((AbstractFineTable) businessTable, entryInfo, fieldInfo);
        return businessTable;
    }

    @Override
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo) {
        // Non-Excel entries throw here, before the Excel source is read; the entry's alias is
        // passed to the new table's constructor.
        ExcelEntryInfo excelEntryInfo = ExcelDataSourceDriver.check(entryInfo);
        FineExcelBusinessTable excelBusinessTable = new FineExcelBusinessTable(excelEntryInfo.getAlias());
        excelBusinessTable.setBaseAttach(excelItem2Attachment(excelEntryInfo.getExcelSource().getResource()));
        List<ExcelItem> resources = excelEntryInfo.getExcelSource().getAdditionResources();
        // Additional attachments are set only when NullUtils says the list is not null; otherwise
        // the table keeps whatever its constructor left.
        if (!NullUtils.isNull(resources)) {
            excelBusinessTable.setAdditionalAttach(resources.stream().map(this::excelItem2Attachment).collect(Collectors.toList()));
        }
        excelBusinessTable.setExcelFields(translateBaseExcelFields(excelEntryInfo.getBaseFields()));
        excelBusinessTable.setDataAnalysis(excelEntryInfo.isDataAnalysis());
        updateCommonProperties(excelBusinessTable, excelEntryInfo);
        return excelBusinessTable;
    }

    @Override
    public int getBusinessTableType(EntryInfo entryInfo) {
        return 3;
    }

    /**
     * Tolerates null: a null table gives false, so check reports it through the type exception
     * rather than failing on getType.
     */
    public boolean match(FineBusinessTable table) {
        return null != table && (3 == table.getType());
    }


    /**
     * Reverse of parseBaseFields. The id, name and usable flag carry over, and the type is mapped
     * through FieldUtils.translateType. The name is also passed again as the last argument, and
     * the two remaining arguments are fixed at 32 and true for every field.
     */
    private List<FineBusinessField> translateBaseExcelFields(List<DefaultField> baseFields) {
        List<FineBusinessField> fields = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(baseFields)) {
            for (Field field : baseFields) {
                fields.add(new FineBusinessField(field.getID(), field.getName(), FieldUtils.translateType(field.getType()),
                        32, true,
                        field.isUsable(), field.getName()));
            }
        }
        return fields;
    }

    /**
     * Copies the file name, id, path, type and sheet index into a fresh FineAttachment, so the
     * table does not share the item's attachment object. An item without an attachment yields a
     * FineAttachment with none of these set, rather than null.
     */
    private FineAttachment excelItem2Attachment(ExcelItem excelItem) {
        FineAttachment attachment = new FineAttachment();
        FineAttachment excelItemAttachment = excelItem.getAttachment();
        if (null != excelItemAttachment) {
            attachment.setFileName(excelItemAttachment.getFileName());
            attachment.setId(excelItemAttachment.getId());
            attachment.setPath(excelItemAttachment.getPath());
            attachment.setType(excelItemAttachment.getType());
            attachment.setSheetIndex(excelItemAttachment.getSheetIndex());
        }
        return attachment;
    }
}
