/*
 * Table-level entry point for attachment ids. It hands the entry to an
 * ExcelTableAttachmentAccessor and returns that result unchanged, so only Excel-backed entries,
 * possibly wrapped, yield ids.
 */
package com.solberix.burger.migration.impl.attachment;

import com.solberix.burger.migration.api.attachment.ResourceAttachmentAccessor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.List;

/**
 * 获取TableResource中的图片附件id列表
 */
public class TableAttachmentAccessor implements ResourceAttachmentAccessor {

    private ExcelTableAttachmentAccessor excelTableAttachmentAccessor;

    public TableAttachmentAccessor(EntryInfo entryInfo) {
        excelTableAttachmentAccessor = new ExcelTableAttachmentAccessor(entryInfo);
    }

    @Override
    public List<String> getAttachmentIds() {
        return excelTableAttachmentAccessor.getAttachmentIds();
    }

}
