package com.solberix.dashboard.impl.cell.empty;

import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.stable.query.condition.QueryCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class EmptyReportIndexCell implements ReportIndexCell {
    /**
     * No id is found, which matches find returning an empty Optional for every report id.
     */
    @Override
    public boolean exist(String id) throws Exception {
        return false;
    }

    @Override
    public boolean add(ReportIndex reportIndex) throws Exception {
        return false;
    }

    @Override
    public boolean update(ReportIndex reportIndex) throws Exception {
        return false;
    }

    @Override
    public boolean update(List<ReportIndex> reportIndices) throws Exception {
        return false;
    }

    @Override
    public boolean remove(QueryCondition queryCondition) throws Exception {
        return false;
    }

    @Override
    public boolean removeAll() throws Exception {
        return false;
    }

    @Override
    public Optional<ReportIndex> find(String reportId) throws Exception {
        return Optional.empty();
    }

    /**
     * Collections.emptyList is immutable, so a caller that adds to the returned list gets
     * UnsupportedOperationException. Find by condition and findAllPIds instead return new mutable
     * collections.
     */
    @Override
    public List<ReportIndex> find(List<String> reportIds) throws Exception {
        return Collections.emptyList();
    }

    /**
     * Returns a new ArrayList per call, so callers may add to it without affecting later calls.
     */
    @Override
    public List<ReportIndex> find(QueryCondition queryCondition) throws Exception {
        return new ArrayList<>();
    }

    @Override
    public Set<String> findAllPIds() throws Exception {
        return new HashSet<>();
    }

    @Override
    public List<ReportIndex> findAll() throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> findChildReportIndexByFolderId(String folderId) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> findReportIndexByPid(String pid) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> findReportIndexByPid(List<String> pidList) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> findReportIndexByUserId(String userId) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> findReportTypeIndexByUserId(String userId, boolean folder) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> findSimilarReportIndex(String pid, String userId, boolean folder) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<ReportIndex> searchPubLinkReportIndex(String userId) throws Exception {
        return Collections.emptyList();
    }

    /**
     * Returns null rather than a name, so callers building paths from it must check for null. The
     * index-based variant below behaves the same.
     */
    @Override
    public String getReportFullPathName(String reportId) throws Exception {
        return null;
    }

    @Override
    public String getReportFullPathNameByIndex(ReportIndex reportIndex) throws Exception {
        return null;
    }
}
