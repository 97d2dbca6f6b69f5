/*
 * Converts Excel source definitions and base field lists between their runtime objects and the
 * conf objects that are persisted, with one static method for each direction. getExcelSourceConf
 * and getExcelSource handle a whole source. Each passes the base item and every additional item
 * through toExcelItemConf or toExcelItem, which copy the five attachment fields fileName, id,
 * path, type and sheetIndex. getBaseFieldConf and getBaseField do the same for field lists and
 * store the field type as an int code. No state is shared, so the methods can be called in any
 * order.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.constant.Type;
import com.solberix.common.internalimp.config.conf.entryinfo.excel.BaseFieldConf;
import com.solberix.common.internalimp.config.conf.entryinfo.excel.DefaultExcelItemConf;
import com.solberix.common.internalimp.config.conf.entryinfo.excel.ExcelItemConf;
import com.solberix.common.internalimp.config.conf.entryinfo.excel.ExcelSourceConf;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelAttachmentSource;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelSource;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ExcelPersistUtils {


    /**
     * Returns null for a null source, so a null source and an empty conf stay distinguishable when
     * persisted.
     */
    public static ExcelSourceConf getExcelSourceConf(ExcelSource excelSource){
        if (NullUtils.isNull(excelSource)){
            return null;
        }
        ExcelSourceConf conf = new ExcelSourceConf();
        // toExcelItemConf returns null for a null resource, so a source with no base item is
        // persisted with a null base id instead of failing.
        conf.setBaseExcelId(toExcelItemConf(excelSource.getResource()));
        List<ExcelItem> items = excelSource.getAdditionResources();
        // The addition list is set only when present; otherwise the conf keeps whatever its own
        // default is.
        if (!NullUtils.isNull(items)){
            // Each addition keeps its position in the list, and a null element becomes a null
            // entry in the conf list.
            conf.setAdditionExcelAttachment(items.stream().map(ExcelPersistUtils ::toExcelItemConf).collect(Collectors.toList()));
        }
        return conf;
    }

    /**
     * Never returns null, unlike getExcelSourceConf: a null conf yields an empty
     * ExcelAttachmentSource with no resource set.
     */
    public static ExcelSource getExcelSource(ExcelSourceConf conf){
        ExcelAttachmentSource source = new ExcelAttachmentSource();
        if (null != conf){
            // toExcelItem throws IllegalArgumentException for a base conf that is not a
            // DefaultExcelItemConf. Nothing here catches it, so the whole call fails.
            source.setResource(toExcelItem(conf.getBaseExcelId()));
            List<ExcelItemConf> itemConfs = conf.getAdditionExcelAttachment();
            if (!NullUtils.isNull(itemConfs)){
                // One unsupported entry in the addition list fails the whole conversion in the
                // same way, while null entries stay null.
                source.setAdditionResources(itemConfs.stream().map(ExcelPersistUtils ::toExcelItem).collect(Collectors.toList()));
            }
        }
        return source;
    }


    /**
     * 翻译外部传入的excel 定义信息
     *
     * @param item
     * @return
     */
    public static ExcelItemConf toExcelItemConf(ExcelItem item) {
        if (null != item) {
            DefaultExcelItemConf conf = new DefaultExcelItemConf();
            FineAttachment attachment = item.getAttachment();
            // An item without an attachment still yields a non-null conf whose fields are all left
            // unset.
            if (null != attachment) {
                conf.setFileName(attachment.getFileName());
                // The attachment id is stored as itemId, and toExcelItem maps it back to the id.
                // These five copies must stay in step with the five copies there.
                conf.setItemId(attachment.getId());
                conf.setPath(attachment.getPath());
                conf.setType(attachment.getType());
                conf.setSheetIndex(attachment.getSheetIndex());
            }
            return conf;
        }

        return null;

    }

    /**
     * Reverses toExcelItemConf for the five attachment fields. A round trip is not exact for an
     * item that had no attachment: its conf has every field unset, and converting that conf back
     * gives an item with an empty attachment rather than a null one.
     */
    public static ExcelItem toExcelItem(ExcelItemConf conf) {
        if (NullUtils.isNull(conf)) {
            return null;
        }
        if (conf instanceof DefaultExcelItemConf) {
            DefaultExcelItemConf defaultExcelItemConf = (DefaultExcelItemConf) conf;
            ExcelItem item = new ExcelItem();
            // A new attachment is always built, even when every stored field is null.
            FineAttachment attachment = new FineAttachment();
            attachment.setId(defaultExcelItemConf.getItemId());
            attachment.setFileName(defaultExcelItemConf.getFileName());
            attachment.setPath(defaultExcelItemConf.getPath());
            attachment.setType(defaultExcelItemConf.getType());
            attachment.setSheetIndex(defaultExcelItemConf.getSheetIndex());
            item.setAttachment(attachment);
            return item;

        }
        // Only DefaultExcelItemConf can be turned back into an item; any other ExcelItemConf
        // implementation fails here.
        throw new IllegalArgumentException("illegal excel item conf found");

    }

    /**
     * A null list gives null, and an empty list gives a new empty list. The output follows the
     * input order.
     */
    public static List<BaseFieldConf> getBaseFieldConf(List<DefaultField> baseFields) {
        if (NullUtils.isNull(baseFields)) {
            return null;
        }
        List<BaseFieldConf> baseFieldConfs = new ArrayList<>();
        for (Field field : baseFields) {
            BaseFieldConf conf = new BaseFieldConf();
            // A null element in the list throws NullPointerException here, because no element is
            // checked before its getters are called.
            conf.setFieldId(field.getID());
            conf.setName(field.getName());
            conf.setGroupType(field.getFieldGroupType());
            conf.setUsable(field.isUsable());
            // The type is stored as its int code; every field must have a type, since toInt is
            // called on it directly.
            conf.setType(field.getType().toInt());
            baseFieldConfs.add(conf);
        }
        return baseFieldConfs;
    }

    /**
     * Null handling is the same as in getBaseFieldConf: null in gives null out, and an empty list
     * gives a new empty list.
     */
    public static List<DefaultField> getBaseField(List<BaseFieldConf> baseFields) {
        if (NullUtils.isNull(baseFields)) {
            return null;
        }
        List<DefaultField> fields = new ArrayList<>();
        for (BaseFieldConf fieldConf : baseFields) {
            // Reverses getBaseFieldConf, mapping the int code back with Type.fromInt; list order
            // is kept in both directions.
            fields.add(DefaultField.createFromConfig(fieldConf.getFieldId(), fieldConf.getName(), Type.fromInt(fieldConf.getType()), fieldConf.isUsable(),fieldConf.getGroupType()));
        }
        return fields;
    }

}
