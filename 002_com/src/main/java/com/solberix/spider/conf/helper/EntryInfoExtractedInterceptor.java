/*
 * Decides extraction in three steps: a null entry is never extracted, a non-analysis entry always
 * is, and an analysis entry is extracted according to the mark held in the common session of the
 * current manager bundle.
 */
package com.solberix.spider.conf.helper;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.internalimp.config.ConfManager;

/**
 * Tells whether a table's data is extracted into the engine. Base tables always are; an analysis
 * table only when its extract mark says so.
 */
public class EntryInfoExtractedInterceptor {

    public static boolean isNeedExtracted(EntryInfo entryInfo) {
        if (entryInfo == null) {
            return false;
        }
        if (!DefaultDriverTypes.ANALYSIS.equals(entryInfo.getType())) {
            return true;
        }
        ManagerBundle managerBundle = ConfManager.managerBundle();
        // With no manager bundle loaded, an analysis entry counts as extracted; otherwise the mark
        // is looked up by the entry's id.
        return managerBundle == null || managerBundle.getCommon().getAnalysisMarkSession().isExtracted(entryInfo.getId());
    }
}
