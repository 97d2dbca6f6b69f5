/*
 * Keeps only those ids whose entry info exists and whose type's update manager says the entry is
 * not complex. Ids without an entry info are dropped.
 */
package com.solberix.update.core.impl.selector;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.datasource.TableUpdateManager;
import com.solberix.update.core.api.datasource.TableUpdateManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Note : 不带分析表的entryInfo
 */
public class NoAnalysisUpdateSelector extends AbstractSelector {

    public NoAnalysisUpdateSelector(Selector selector) {
        super(selector);
    }

    @Override
    public List<String> getSelectorIds() {
        List<String> result = new ArrayList<>();
        List<String> selectorIds = selector.getSelectorIds();
        for (String selector : selectorIds) {
            Optional<EntryInfo> optional = UpdateCoreService.bundle().common().getEntryInfo(selector);
            // An id with no entry info is excluded, not passed through.
            if (optional.isPresent() && isBaseEntryInfo(optional.get())) {
                result.add(selector);
            }
        }
        return result;
    }

    private boolean isBaseEntryInfo(EntryInfo entryInfo) {
        // The driver is chosen by entry type, so whether an entry counts as complex is decided per
        // type, not per table.
        TableUpdateManager updateManager = TableUpdateManagerFactory.INSTANCE.
                getDriver(entryInfo.getType());
        return !updateManager.isComplexEntryInfo();
    }
}
