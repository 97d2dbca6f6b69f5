/*
 * Decides, for one entry info, whether a table can be offered for analysis, for processing, or for
 * processing with its data already extracted. Analysis tables are judged by their own flag, and
 * other tables through the predicate passed to the constructor.
 */
package com.solberix.common.impl.helper.table;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;

import java.util.function.Predicate;

/**
 * Tells what a table may be chosen for. Self-service tables made for data analysis serve
 * analysis; other self-service tables serve further processing. Base tables serve analysis, and
 * processing when the engine has their data (the predicate given).
 */
public class TableAvailableForChooseHelper {

    private final Predicate<EntryInfo> dataAvailable;

    public TableAvailableForChooseHelper(Predicate<EntryInfo> dataAvailable) {
        this.dataAvailable = dataAvailable;
    }

    /**
     * True for a table that is not an analysis table, or an analysis table made for data
     * processing (not for data analysis). A null entry is false.
     */
    public static boolean isDataProcessAnalysisOrOtherTypeTable(EntryInfo entryInfo) {
        if (entryInfo == null) {
            return false;
        }
        // The cast runs only when isAnalysisTable is true, because || stops at its first true
        // operand.
        return !isAnalysisTable(entryInfo) || !((DefaultAnalysisEntryInfo) entryInfo).isDataAnalysis();
    }

    public static boolean isAnalysisTable(EntryInfo entryInfo) {
        return entryInfo instanceof DefaultAnalysisEntryInfo;
    }

    public boolean isDataAnalysisAvailable(EntryInfo entryInfo) {
        if (entryInfo == null) {
            return false;
        }
        return !isAnalysisTable(entryInfo) || ((DefaultAnalysisEntryInfo) entryInfo).isDataAnalysis();
    }

    public boolean isDataProcessAvailable(EntryInfo entryInfo) {
        if (entryInfo == null) {
            return false;
        }
        // An analysis table answers from its own flag alone, and the predicate is never called for
        // it.
        if (isAnalysisTable(entryInfo)) {
            return !((DefaultAnalysisEntryInfo) entryInfo).isDataAnalysis();
        }
        return dataAvailable.test(entryInfo);
    }

    /**
     * A table that serves processing and whose data the engine has.
     */
    public boolean isTableProcessAndExtract(EntryInfo entryInfo) {
        // For a base table, the predicate runs twice on the same entry. An analysis table made for
        // processing also needs the predicate to pass. A null entry returns false before the
        // predicate is called.
        return isDataProcessAvailable(entryInfo) && dataAvailable.test(entryInfo);
    }
}
