/*
 * Gathers the attachment ids of the files behind an Excel-based table entry. getAttachmentIds
 * unwraps ConfAnalysisEntryInfo wrappers recursively until it reaches an ExcelEntryInfo. It then
 * reads the main resource and the additional resources of that entry's Excel source. Any other
 * entry type yields an empty list, so non-Excel tables contribute no attachments.
 */
package com.solberix.burger.migration.impl.attachment;

import com.solberix.burger.migration.api.attachment.ResourceAttachmentAccessor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelSource;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取excel中可能存在的图片（本地EXCEL表）
 *
 */
public class ExcelTableAttachmentAccessor implements ResourceAttachmentAccessor {

    private EntryInfo entryInfo;

    /**
     * Package-private, so only code in this package can create it; TableAttachmentAccessor does
     * so.
     */
    ExcelTableAttachmentAccessor(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }

    @Override
    public List<String> getAttachmentIds() {
        return getAttachmentIds(entryInfo);
    }

    /**
     * ConfAnalysisEntryInfo需要将其真实的EntryInfo拿出来
     */
    private List<String> getAttachmentIds(EntryInfo entryInfo) {
        if (entryInfo instanceof ExcelEntryInfo) {
            ExcelEntryInfo excelEntryInfo = (ExcelEntryInfo) entryInfo;
            return getExcelAttachments(excelEntryInfo);
        } else if (entryInfo instanceof ConfAnalysisEntryInfo) {
            // A wrapper may wrap another wrapper, so recursion keeps unwrapping until an Excel
            // entry or some other type decides the result.
            EntryInfo childEntryInfo = ((ConfAnalysisEntryInfo) entryInfo).getChildEntryInfo();
            return getAttachmentIds(childEntryInfo);
        }
        return new ArrayList<>();
    }

    /**
     * The main resource's id comes first, then the additional resources' ids in list order. Null
     * items and null attachments are skipped, and a null source gives an empty list. Example: a
     * resource with attachment a1 plus additions [a2, null item] gives [a1, a2].
     */
    private List<String> getExcelAttachments(ExcelEntryInfo excelEntryInfo) {
        List<String> attachmentIds = new ArrayList<>();
        ExcelSource excelSource = excelEntryInfo.getExcelSource();
        if (null != excelSource) {
            ExcelItem resource = excelSource.getResource();
            if (null != resource && null != resource.getAttachment()) {
                attachmentIds.add(resource.getAttachment().getId());
            }
            List<ExcelItem> additionResources = excelSource.getAdditionResources();
            if (CollectionUtils.isNotEmpty(additionResources)) {
                for (ExcelItem item : additionResources) {
                    if (null != item && null != item.getAttachment()) {
                        attachmentIds.add(item.getAttachment().getId());
                    }
                }
            }
        }
        return attachmentIds;
    }

}
