/*
 * Static helpers for preparing table data: one drops every table bean whose name matches an
 * unavailable table, and one tells whether a business table is an analysis or Excel table. The two
 * share no state and can be called in any order.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class FineDataPrepareUtils {
    /**
     * Matching is by name alone, so a current table is dropped when any unavailable table has the
     * same name; the result is a new mutable ArrayList and neither input list is changed.
     */
    public static List<BusinessTableBean> updateCurrentTable(List<BusinessTableBean> currentTables, List<BusinessTableBean> unavailableTables) {
        Set<String> unavailable = unavailableTables.stream().map(BusinessTableBean::getName).collect(Collectors.toSet());
        return currentTables.stream()
                .filter(tableBean -> !unavailable.contains(tableBean.getName()))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public static boolean isExcelOrAnalysisFineBusinessTable(FineBusinessTable fineBusinessTable) {
        return fineBusinessTable instanceof FineAnalysisTable || fineBusinessTable instanceof FineExcelBusinessTable;
    }
}
