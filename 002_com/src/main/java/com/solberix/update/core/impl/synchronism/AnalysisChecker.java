/*
 * Compares the detail settings of two analysis entries for the detail-check factory. The factory
 * calls checkSetting only after the other side has been unwrapped from any single-table wrapper
 * and found to have the ANALYSIS type.
 */
package com.solberix.update.core.impl.synchronism;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.utils.CompareUtils;

/**
 * @Description: 校验基础表
 */
class AnalysisChecker extends EntryInfoDetailCheckFactory.BaseDetailChecker {

    @Override
    protected boolean checkSetting(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
        DefaultAnalysisEntryInfo thisTypeEntryInfo = (DefaultAnalysisEntryInfo) thisEntryInfo;
        DefaultAnalysisEntryInfo thatTypeEntryInfo = (DefaultAnalysisEntryInfo) thatEntryInfo;

        // All three settings must match: the bean wrappers, the inherit-permission-and-relation
        // flag and the data-analysis flag. The first mismatch ends the comparison.
        return CompareUtils.isEqual(thisTypeEntryInfo.getBeanWrappers(), thatTypeEntryInfo.getBeanWrappers())
                && CompareUtils.isEqual(thisTypeEntryInfo.isInheritPermissionAndRelation(), thatTypeEntryInfo.isInheritPermissionAndRelation())
                && CompareUtils.isEqual(thisTypeEntryInfo.isDataAnalysis(), thatTypeEntryInfo.isDataAnalysis());
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.ANALYSIS;
    }
}
