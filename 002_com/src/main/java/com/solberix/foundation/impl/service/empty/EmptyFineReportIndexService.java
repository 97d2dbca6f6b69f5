/*
 * Answers the report-index service contract without any storage: lookups find nothing, and every
 * add, update, remove, mount and unmount call changes nothing. Single-index lookups return
 * Optional.empty or null, list lookups return the immutable empty list, and boolean operations
 * return false. Callers can therefore treat this as an index that is always empty.
 */
package com.solberix.foundation.impl.service.empty;

import com.solberix.common.exception.FineTry;
import com.solberix.dashboard.api.bean.report.ReportFullNameBean;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class EmptyFineReportIndexService implements FineReportIndexService {
    /**
     * Returns Optional.empty, so callers take their not-found path without a null check.
     */
    @Override
    public Optional<ReportIndex> getReportIndexById(String reportId) throws Exception {
        return Optional.empty();
    }

    /**
     * Every list query here returns Collections.emptyList, which is immutable, so adding to a
     * result throws UnsupportedOperationException.
     */
    @Override
    public List<ReportIndex> getReportIndexsByIds(List<String> list) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> getChildReportIndexsByFolderId(String folderId) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> getAllReportIndex() throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> getReportIndexsByPid(String pid) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> getReportIndexsByPids(List<String> list) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> getReportIndexsByUserId(String userId) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> getReportTypeIndexsByUserId(String userId, boolean isFolder) throws Exception {
        return Collections.emptyList();
    }

    /**
     * Unlike getReportIndexById, this lookup and the share-link lookup below signal "not found"
     * with null.
     */
    @Override
    public String getReportNameById(String reportId) {
        return null;
    }

    @Override
    public ReportIndex getReportIndexByShareLinkId(String linkId) throws Exception {
        return null;
    }

    /**
     * No report counts as shared, and the map form below returns an empty map rather than a map of
     * false values.
     */
    @Override
    public boolean isShared(String reportId, String userId) throws Exception {
        return false;
    }

    @Override
    public Map<String, Boolean> checkDashBoardListShared(List<String> list, String userId) throws Exception {
        return Collections.emptyMap();
    }

    /**
     * Adds and updates, single or batched, return false and keep nothing, so a following lookup
     * still finds no index.
     */
    @Override
    public boolean addReportIndex(ReportIndex reportIndex) throws Exception {
        return false;
    }

    @Override
    public boolean addReportIndex(List<ReportIndex> list) throws Exception {
        return false;
    }

    @Override
    public ReportFullNameBean getParentReportName(String reportId, String userId) throws Exception {
        return null;
    }

    @Override
    public boolean updateReportIndex(ReportIndex reportIndex) throws Exception {
        return false;
    }

    @Override
    public boolean updateReportIndex(List<ReportIndex> list) throws Exception {
        return false;
    }

    /**
     * The supplied function is never applied to any collection of indexes, and the returned list
     * of removed indexes is empty; the batch overload behaves the same.
     */
    @Override
    public List<ReportIndex> removeReportIndex(String reportId, Function<Collection<ReportIndex>, FineTry<Boolean>> function) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> removeReportIndex(List<String> list, Function<Collection<ReportIndex>, FineTry<Boolean>> function) throws Exception {
        return Collections.emptyList();
    }

    /**
     * Returns false even though there are no indexes to clear.
     */
    @Override
    public boolean removeAll() throws Exception {
        return false;
    }

    /**
     * Mounting and unmounting, by a single pair or by a map, all return false without touching any
     * index.
     */
    @Override
    public boolean umountDir(String reportId, String dirId) throws Exception {
        return false;
    }

    @Override
    public boolean umountDir(Map<String, String> map) throws Exception {
        return false;
    }

    @Override
    public boolean mountDir(String reportId, String dirId) throws Exception {
        return false;
    }

    @Override
    public boolean mountDir(Map<String, String> map) throws Exception {
        return false;
    }
}
