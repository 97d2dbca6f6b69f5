/*
 * Reads and writes report index records, which cover reports and folders linked through pId. It
 * works through the ReportIndexController taken from BiSystemContext on each call. Most finders
 * wrap a query on columns such as pId, createBy, folder or name, and return an empty list where
 * the controller gives null. A batch update puts one timestamp on the given indexes and on every
 * ancestor folder reached by walking up pId, then saves the given indexes before the ancestors.
 * Full path names are built by recursing up the parent chain until an entry's pId equals its
 * creator.
 */
package com.solberix.dashboard.impl.report.index.dao;

import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.ReportIndexController;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class ReportIndexCellImpl implements ReportIndexCell {

    public ReportIndexCellImpl() {
    }

    @Override
    public boolean exist(String reportId) throws Exception {
        return getReportIndexController().exist(reportId);
    }

    /**
     * Always returns true. Failures only show up as exceptions from the controller.
     */
    @Override
    public boolean add(ReportIndex reportIndex) throws Exception {
        getReportIndexController().add(reportIndex);
        return true;
    }

    @Override
    public boolean update(ReportIndex reportIndex) throws Exception {
        getReportIndexController().update(reportIndex);
        return true;
    }

    @Override
    public boolean update(List<ReportIndex> reportIndexList) throws Exception {
        // When the list is empty nothing is written and the method still returns true.
        if (CollectionUtils.isNotEmpty(reportIndexList)) {
            long currentTime = System.currentTimeMillis();
            // Drops null indexes and null ids, removes equal duplicates, and stamps one shared
            // time on each index. Two unequal indexes with the same id make Collectors.toMap throw
            // IllegalStateException before anything is saved.
            Map<String, ReportIndex> reportIndexMapToUpdate = reportIndexList
                    .stream()
                    .filter(index -> null != index && null != index.getId())
                    .distinct()
                    .peek(index -> index.setLastUpdateTime(currentTime))
                    .collect(Collectors.toMap(ReportIndex::getId, index -> index));
            // Ancestors go into this separate id-keyed map. Passing the updated ids as a read-only
            // set keeps an index that is already being updated from being fetched again as
            // someone's parent.
            Map<String, ReportIndex> reportIndexMapToUpdateTime = new HashMap<>();
            //递归遍历所有父目录并修改更新时间
            updateParentMap(reportIndexMapToUpdate.values(),
                    reportIndexMapToUpdateTime,
                    currentTime,
                    Collections.unmodifiableSet(reportIndexMapToUpdate.keySet()));

            //修改报表各个节点
            for (ReportIndex reportIndex : reportIndexMapToUpdate.values()) {
                update(reportIndex);
            }
            //更新所属的文件夹
            for (ReportIndex reportIndex : reportIndexMapToUpdateTime.values()) {
                update(reportIndex);
            }
        }
        return true;
    }

    /**
     * Collects ancestors one level per call. For report r1 in folder f1, which sits in f2: the
     * first call stamps f1, the next stamps f2, and recursion ends when a level has no new parent
     * ids or the lookup finds no records. Every fetched parent gets the same currentTime.
     */
    private void updateParentMap(Collection<ReportIndex> currentIndexs,
                                 Map<String, ReportIndex> reportIndexMapToUpdateTime,
                                 long currentTime,
                                 Set<String> reportIndexsChanged) {
        List<String> parentIds = currentIndexs.stream()
                .map(ReportIndex::getpId)
                .distinct()
                .filter(id -> null != id && !reportIndexsChanged.contains(id) && !reportIndexMapToUpdateTime.containsKey(id))
                .collect(Collectors.toList());
        try {
            List<ReportIndex> parentIndexes = find(parentIds);
            if (CollectionUtils.isNotEmpty(parentIndexes)) {
                parentIndexes.forEach(index -> {
                    index.setLastUpdateTime(currentTime);
                    reportIndexMapToUpdateTime.put(index.getId(), index);
                });
                updateParentMap(parentIndexes, reportIndexMapToUpdateTime, currentTime, reportIndexsChanged);
            }
        } catch (Exception e) {
            // A failed lookup is logged and ends the climb. Ancestors gathered before it stay in
            // the map and are still saved by the caller.
            FineLoggerFactory.getLogger().error("getting parent for updating error! parent ids:{}", parentIds);
        }
    }

    @Override
    public boolean remove(QueryCondition queryCondition) throws Exception {
        getReportIndexController().remove(queryCondition);
        return true;
    }

    @Override
    public boolean removeAll() throws Exception {
        getReportIndexController().remove(QueryFactory.create().addRestriction(RestrictionFactory.like("reportId", "")));
        return true;
    }

    @Override
    public Optional<ReportIndex> find(String reportId) throws Exception {
        // A null result from the controller becomes an empty Optional.
        return Optional.ofNullable(getReportIndexController().getById(reportId));
    }

    @Override
    public List<ReportIndex> find(List<String> reportIds) throws Exception {
        // The ids are put into a set first, so duplicate ids produce one restriction value.
        List<ReportIndex> reportIndexList = getReportIndexController().find(QueryFactory.create().addRestriction(RestrictionFactory.in("reportId", new HashSet<>(reportIds))));
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    @Override
    public List<ReportIndex> find(QueryCondition queryCondition) throws Exception {
        List<ReportIndex> reportIndexList = getReportIndexController().find(queryCondition);
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    @Override
    public Set<String> findAllPIds() throws Exception {
        // Reads only the pId column. Non-String values, including nulls, are dropped, and repeated
        // parent ids collapse into one entry of the set.
        List<Object> column = getReportIndexController().findColumn(QueryFactory.create(), "pId");
        return column
                .stream()
                .filter(value -> value instanceof String)
                .map(value -> (String) value)
                .collect(Collectors.toSet());
    }

    @Override
    public List<ReportIndex> findAll() throws Exception {
        List<ReportIndex> reportIndexList = getReportIndexController().getAll();
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    @Override
    public List<ReportIndex> findChildReportIndexByFolderId(String folderId) throws Exception {
        // Returns only the direct children that are not folders.
        List<ReportIndex> reportIndexList = getReportIndexController().find(QueryFactory.create().addRestriction(RestrictionFactory.and(new Restriction[]{RestrictionFactory.eq("pId", folderId), RestrictionFactory.eq("folder", false)})));
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    @Override
    public List<ReportIndex> findReportIndexByPid(String pid) throws Exception {
        List<ReportIndex> reportIndexList = getReportIndexController().find(QueryFactory.create().addRestriction(RestrictionFactory.eq("pId", pid)));
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    @Override
    public List<ReportIndex> findReportIndexByPid(List<String> pids) throws Exception {
        List<ReportIndex> reportIndexList = getReportIndexController().find(QueryFactory.create().addRestriction(RestrictionFactory.in("pId", new HashSet<>(pids))));
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    @Override
    public List<ReportIndex> findReportIndexByUserId(String userId) throws Exception {
        List<ReportIndex> reportIndexList = getReportIndexController().find(QueryFactory.create().addRestriction(RestrictionFactory.eq("createBy", userId)));
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    @Override
    public List<ReportIndex> findReportTypeIndexByUserId(String userId, boolean isFolder) throws Exception {
        List<ReportIndex> reportIndexList = getReportIndexController().find(QueryFactory.create().addRestriction(RestrictionFactory.and(new Restriction[]{RestrictionFactory.eq("createBy", userId), RestrictionFactory.eq("folder", isFolder)})));
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    @Override
    public List<ReportIndex> findSimilarReportIndex(String pid, String name, boolean isFolder) throws Exception {
        // All three restrictions apply together: same parent, same name and same folder flag.
        List<ReportIndex> reportIndexList = getReportIndexController().find(QueryFactory.create()
                .addRestriction(RestrictionFactory.eq("pId", pid))
                .addRestriction(RestrictionFactory.eq("name", name))
                .addRestriction(RestrictionFactory.eq("folder", isFolder)));
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    @Override
    public List<ReportIndex> searchPubLinkReportIndex(String id) throws Exception {
        List<ReportIndex> reportIndexList = getReportIndexController().find(QueryFactory.create().addRestriction(RestrictionFactory.like("reportPublicLink", id)));
        return reportIndexList == null ? new ArrayList<>() : reportIndexList;
    }

    /**
     * An empty id gives "", and an id with no index throws FineReportAbsentException. For example,
     * folder "Q1" whose pId equals its creator gives "Q1", and report "Sales" inside it gives
     * "Q1/Sales".
     */
    @Override
    public String getReportFullPathName(String id) throws Exception {
        if (StringUtils.isEmpty(id)) {
            return "";
        }
        Optional<ReportIndex> optional = find(id);
        if (optional.isPresent()) {
            ReportIndex reportIndex = optional.get();
            return getReportPath(reportIndex) + reportIndex.getName();
        }

        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID"));
    }

    /**
     * Same result as getReportFullPathName for an index already in hand, which saves the lookup of
     * the entry itself. A null index throws.
     */
    @Override
    public String getReportFullPathNameByIndex(ReportIndex reportIndex) throws Exception {
        if (reportIndex != null) {
            return getReportPath(reportIndex) + reportIndex.getName();
        }

        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID"));
    }

    // Builds the parent folder path; entries directly under the user root have no prefix
    private String getReportPath(ReportIndex reportIndex) throws Exception {
        StringBuilder nameBuffer = new StringBuilder();
        String pId = reportIndex.getpId();
        String createBy = reportIndex.getCreateBy();
        // Each ancestor costs one index lookup through getReportFullPathName. If an ancestor is
        // missing, the FineReportAbsentException propagates to the caller.
        if (!CompareUtils.isEqual(pId, createBy)) {
            String names = getReportFullPathName(pId);
            nameBuffer.append(names);
            nameBuffer.append("/");
        }
        return nameBuffer.toString();
    }

    /**
     * Fetched from BiSystemContext on every call, not cached in this instance.
     */
    private ReportIndexController getReportIndexController() {
        return BiSystemContext.getInstance().getReportIndexController();
    }
}
