/*
 * Holds one shared TableAvailableForChooseHelper whose extraction test asks ConfManager whether
 * the table's stored config has extract data set. The class exposes that helper and three static
 * checks that forward to it.
 */
package com.solberix.burger.impl.cell.table;

import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;

public class AnalysisEntryInfoConfigHelper {
    /**
     * Built once when the class loads, and every static method below delegates to this same
     * instance.
     */
    private static final TableAvailableForChooseHelper helper = new TableAvailableForChooseHelper(
            entryInfo -> ConfManager.table(entryInfo).isExtractData());

    public static TableAvailableForChooseHelper getHelper() {
        return helper;
    }

    public static boolean isDataAnalysisAvailable(EntryInfo entryInfo) {
        return helper.isDataAnalysisAvailable(entryInfo);
    }

    public static boolean isDataProcessAvailable(EntryInfo entryInfo) {
        return helper.isDataProcessAvailable(entryInfo);
    }

    public static boolean isTableProcessAndExtract(EntryInfo entryInfo) {
        return helper.isTableProcessAndExtract(entryInfo);
    }
}
