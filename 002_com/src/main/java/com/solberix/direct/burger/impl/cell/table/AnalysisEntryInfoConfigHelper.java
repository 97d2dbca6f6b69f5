/*
 * Shares one TableAvailableForChooseHelper and exposes three of its availability checks as static
 * methods, so every caller uses the same instance.
 */
package com.solberix.direct.burger.impl.cell.table;

import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

@DirectModified(message = "直连不需要判断数据是否抽取")
public class AnalysisEntryInfoConfigHelper {
    /**
     * The predicate passed in returns true for every entry info; the annotation says direct
     * connection needs no check on whether data was extracted.
     */
    private static final TableAvailableForChooseHelper helper = new TableAvailableForChooseHelper(entryInfo -> true);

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
