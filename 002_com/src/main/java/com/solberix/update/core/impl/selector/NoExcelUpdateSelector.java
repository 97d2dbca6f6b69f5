/*
 * Removes Excel-backed entries from the inner selector's ids, unless they still need updating. Ids
 * without an entry info are also removed.
 */
package com.solberix.update.core.impl.selector;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.utils.UpdateServiceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Note : 不带excel的entryInfo, 排除带有excel表的分析表
 */
public class NoExcelUpdateSelector extends AbstractSelector {

    public NoExcelUpdateSelector(Selector selector) {
        super(selector);
    }

    @Override
    public List<String> getSelectorIds() {
        List<String> result = new ArrayList<>();
        List<String> selectorIds = selector.getSelectorIds();
        for (String selector : selectorIds) {
            Optional<EntryInfo> optional = UpdateCoreService.bundle().common().getEntryInfo(selector);
            if (optional.isPresent() && notExcel(optional.get())) {
                result.add(selector);
            }
        }
        return result;
    }

    private boolean notExcel(EntryInfo entryInfo) {
        // An entry counts as Excel either when it is an ExcelEntryInfo itself, or when it is a
        // ConfAnalysisEntryInfo wrapping one as its child.
        boolean isExcel = (entryInfo instanceof ExcelEntryInfo || isEditExcel(entryInfo));
        // Entries that are not Excel always pass; an Excel entry passes only if isExcelNeedUpdate
        // holds.
        return !isExcel || isExcelNeedUpdate(entryInfo);
    }

    /**
     * True when the table is not yet in the database or its table config is not in sync; either
     * condition alone is enough.
     */
    private boolean isExcelNeedUpdate(EntryInfo entryInfo) {
        return !UpdateCoreService.bundle().common().isExistInDB(entryInfo.getId()) ||
                !UpdateServiceUtils.isTableConfigSync(entryInfo.getId());
    }

    private boolean isEditExcel(EntryInfo entryInfo) {
        return entryInfo instanceof ConfAnalysisEntryInfo
                && (((ConfAnalysisEntryInfo) entryInfo).getChildEntryInfo() instanceof ExcelEntryInfo);
    }
}
