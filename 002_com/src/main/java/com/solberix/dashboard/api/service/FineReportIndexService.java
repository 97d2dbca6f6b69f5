/*
 * Declares the storage contract for report index records. It covers lookups by id, folder, parent
 * id, owner or share link, and single and bulk add and update. It also covers removal with a
 * permission check supplied by the caller, and mounting or unmounting directories. Nearly every
 * method declares a checked Exception, so callers must handle failures of the backing store.
 * getReportNameById is the one exception: it returns a plain String and declares none.
 */
package com.solberix.dashboard.api.service;

import com.solberix.common.exception.FineTry;
import com.solberix.dashboard.api.bean.report.ReportFullNameBean;
import com.solberix.foundation.api.service.FineService;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface FineReportIndexService extends FineService {
    Optional<ReportIndex> getReportIndexById(String reportId) throws Exception;

    List<ReportIndex> getReportIndexsByIds(List<String> reportIds) throws Exception;

    List<ReportIndex> getChildReportIndexsByFolderId(String id) throws Exception;

    List<ReportIndex> getAllReportIndex() throws Exception;

    List<ReportIndex> getReportIndexsByPid(String pid) throws Exception;

    List<ReportIndex> getReportIndexsByPids(List<String> pids) throws Exception;

    List<ReportIndex> getReportIndexsByUserId(String user) throws Exception;

    List<ReportIndex> getReportTypeIndexsByUserId(String user, boolean isModel) throws Exception;

    String getReportNameById(String reportId);

    ReportIndex getReportIndexByShareLinkId(String shareId) throws Exception;

    boolean isShared(String reportId, String userId) throws Exception;

    /**
     * Keys of the returned map are dashboard ids taken from the input list, and each value is that
     * dashboard's shared flag for the given user.
     */
    Map<String/*仪表板ID*/, Boolean> checkDashBoardListShared(List<String/*仪表板IDs*/> dashBoard, String userId) throws Exception;

    boolean addReportIndex(ReportIndex reportIndex) throws Exception;

    boolean addReportIndex(List<ReportIndex> reportIndices) throws Exception;

    ReportFullNameBean getParentReportName(String reportId, String createBy) throws Exception;

    boolean updateReportIndex(ReportIndex reportIndex) throws Exception;

    boolean updateReportIndex(List<ReportIndex> reportIndices) throws Exception;

    /**
     * The caller passes permissionExecutor, a function that receives a collection of index records
     * and answers with a FineTry<Boolean>. The permission decision is therefore handed in by the
     * caller rather than fixed in the service.
     */
    List<ReportIndex> removeReportIndex(String reportId, Function<Collection<ReportIndex>, FineTry<Boolean>> permissionExecutor) throws Exception;

    List<ReportIndex> removeReportIndex(List<String> reportIds, Function<Collection<ReportIndex>, FineTry<Boolean>> permissionExecutor) throws Exception;

    boolean removeAll() throws Exception;

    /**
     * mountDir and umountDir each come in two forms: a single path plus user id, and a Map<String,
     * String> form.
     */
    boolean umountDir(String path, String userId) throws Exception;

    boolean umountDir(Map<String, String> map) throws Exception;

    boolean mountDir(String path, String userId) throws Exception;

    boolean mountDir(Map<String, String> map) throws Exception;
}
