/*
 * Persists ReportIndex records and queries them by id, parent id, user, folder or QueryCondition,
 * and also builds a report's full path name. Every method declares a checked Exception. A lookup
 * by a single id returns an Optional, while lookups that can return several results return lists.
 */
package com.solberix.dashboard.api.cell;

import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.stable.query.condition.QueryCondition;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public interface ReportIndexCell {

    boolean exist(String index) throws Exception;

    boolean add(ReportIndex index) throws Exception;

    boolean update(ReportIndex index) throws Exception;

    /**
     * Batch form of update: one boolean is returned for the whole list.
     */
    boolean update(List<ReportIndex> indexList) throws Exception;

    boolean remove(QueryCondition queryCondition) throws Exception;

    boolean removeAll() throws Exception;

    Optional<ReportIndex> find(String id) throws Exception;

    List<ReportIndex> find(List<String> idList) throws Exception;

    List<ReportIndex> find(QueryCondition queryCondition) throws Exception;

    Set<String> findAllPIds() throws Exception;

    List<ReportIndex> findAll() throws Exception;

    List<ReportIndex> findChildReportIndexByFolderId(String id) throws Exception;

    List<ReportIndex> findReportIndexByPid(String pid) throws Exception;

    List<ReportIndex> findReportIndexByPid(List<String> pids) throws Exception;

    List<ReportIndex> findReportIndexByUserId(String userId) throws Exception;

    /**
     * The excludeDeleted flag here and includeFolder below are the only boolean options among
     * these queries. The plain findReportIndexByUserId takes neither.
     */
    List<ReportIndex> findReportTypeIndexByUserId(String userId, boolean excludeDeleted) throws Exception;

    List<ReportIndex> findSimilarReportIndex(String userId, String pid, boolean includeFolder) throws Exception;

    List<ReportIndex> searchPubLinkReportIndex(String keyword) throws Exception;

    /**
     * The full path name can be built from an id or from a ReportIndex already in hand.
     */
    String getReportFullPathName(String id) throws Exception;

    String getReportFullPathNameByIndex(ReportIndex reportIndex) throws Exception;
}
