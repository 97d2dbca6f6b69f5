/*
 * Splits a list of report indexes into those that can be placed under a parent and those that
 * clash by name. A name repeated within the list marks every copy as a duplicate. Each remaining
 * index is then checked against the store for a similar index under the parent with the same
 * folder flag.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.base.tuple.Pair;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DuplicateReportIndexHelper {
    private List<ReportIndex>  allReportIndices;

    public DuplicateReportIndexHelper(List<ReportIndex> allReportIndices) {
        this.allReportIndices = allReportIndices;
    }

    /**
     * Names a, a, b, c, where only b clashes in the store, give kept [c] and duplicates [a, a, b],
     * with in-list clashes listed first. A null name makes groupingBy throw NullPointerException.
     */
    public Pair<List<ReportIndex>, List<ReportIndex>> duplicateCheck(String pid){
        Map<String, Long> collect = allReportIndices.stream().collect(Collectors.groupingBy(ReportIndex::getName, Collectors.counting()));

        List<ReportIndex> duplicateReportIndices = allReportIndices.stream().filter(reportIndex -> collect.get(reportIndex.getName()) > 1).collect(Collectors.toList());

        List<ReportIndex> reportIndicesWithoutDuplicate = allReportIndices.stream().
                filter(reportIndex -> !duplicateReportIndices.contains(reportIndex))
                .filter(reportIndex -> {
                    if(hasDuplicateName(reportIndex.getName(), reportIndex.isFolder(), pid)){
                        // Side effect inside the filter: store clashes are appended to the
                        // duplicate list while the kept list is being collected.
                        duplicateReportIndices.add(reportIndex);
                        return false;
                    }
                    return true;
                }).collect(Collectors.toList());

        return new Pair(reportIndicesWithoutDuplicate, duplicateReportIndices);
    }

    private boolean hasDuplicateName(String indexName, boolean isFolder, String parentId){
        try {
            List<ReportIndex> reportIndexList = getReportIndexCell().findSimilarReportIndex(parentId, indexName, isFolder);
            return CollectionUtils.isNotEmpty(reportIndexList);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e,"findSimilarReportIndex is error ! ReportName is {}", indexName);
            // A failed lookup counts as no clash, so the index is kept.
            return false;
        }
    }

    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

}
