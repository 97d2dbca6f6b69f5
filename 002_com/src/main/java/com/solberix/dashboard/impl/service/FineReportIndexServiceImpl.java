/*
 * Manages dashboard report index records, which are folders and reports linked by pId, through the
 * report index cell from DashboardCellCreator. Lookups hand straight off to the cell. Adding
 * stamps the new indexes' init time and gives every ancestor outside the batch a new last update
 * time. Removing gathers all descendants of the given ids, runs a caller-supplied check over the
 * whole set, deletes it in one query and then stamps the surviving ancestors. Mounting and
 * unmounting edit each index's mounted directory list and hangout type, then save them in one
 * batch update.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.common.exception.FineTry;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.bean.report.ReportFullNameBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.decision.solberix.data.report.FineHangoutType;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

@Service
public class FineReportIndexServiceImpl implements FineReportIndexService {

    /**
     * The cell is requested anew on every call rather than held in a field, and every read and
     * write in this class goes through it.
     */
    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

    /**
     * True only when the index has a public link and that link's URI equals linkId, so an index
     * with a null link yields false instead of a NullPointerException.
     */
    private boolean isPublinkEqual(String linkId, ReportIndex reportIndex) {
        return null != reportIndex.getPublicLink() && CompareUtils.isEqual(reportIndex.getPublicLink().getUri(), linkId);
    }

    //+++++++++++++++++++++++++++find+++++++++++++++++++++++++

    @Override
    public Optional<ReportIndex> getReportIndexById(String reportId) throws Exception {
        return getReportIndexCell().find(reportId);
    }

    @Override
    public List<ReportIndex> getReportIndexsByIds(List<String> reportIds) throws Exception {
        return getReportIndexCell().find(reportIds);
    }

    @Override
    public List<ReportIndex> getChildReportIndexsByFolderId(String folderId) throws Exception {
        return getReportIndexCell().findChildReportIndexByFolderId(folderId);
    }

    @Override
    public List<ReportIndex> getAllReportIndex() throws Exception {
        return getReportIndexCell().findAll();
    }

    @Override
    public List<ReportIndex> getReportIndexsByPid(String pid) throws Exception {
        return getReportIndexCell().findReportIndexByPid(pid);
    }

    @Override
    public List<ReportIndex> getReportIndexsByPids(List<String> pids) throws Exception {
        return getReportIndexCell().findReportIndexByPid(pids);
    }

    @Override
    public List<ReportIndex> getReportIndexsByUserId(String userId) throws Exception {
        return getReportIndexCell().findReportIndexByUserId(userId);
    }

    @Override
    public List<ReportIndex> getReportTypeIndexsByUserId(String userId, boolean isFolder) throws Exception {
        return getReportIndexCell().findReportTypeIndexByUserId(userId, isFolder);
    }

    /**
     * Never throws: an absent index gives an empty string, and so does any lookup exception, which
     * is logged first.
     */
    @Override
    public String getReportNameById(String reportId) {
        try {
            Optional<ReportIndex> index = getReportIndexCell().find(reportId);
            if (!index.isPresent()) {
                return "";
            }
            return index.get().getName();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("get reportIndex by id error!", e);
            return "";
        }
    }

    @Override
    public ReportIndex getReportIndexByShareLinkId(String linkId) throws Exception {
        // The search result is filtered again by exact URI match and the first match in list order
        // wins. An empty result or no exact match ends in FineReportAbsentException.
        List<ReportIndex> reportIndexList = getReportIndexCell().searchPubLinkReportIndex(linkId);
        if (CollectionUtils.isNotEmpty(reportIndexList)) {
            Optional<ReportIndex> resultIndex = reportIndexList.stream().filter(reportIndex -> isPublinkEqual(linkId, reportIndex)).findFirst();
            if (resultIndex.isPresent()) {
                return resultIndex.get();
            }
        }
        throw new FineReportAbsentException("report not found by sharelink id: {}", linkId);
    }

    @Override
    public boolean isShared(String reportId, String userId) throws Exception {
        // Sharing is answered by the dashboard controller obtained for userId, not by the report
        // index cell.
        return BiControllerFactory.getInstance().getDashBoardController(userId).isDashBoardShared(reportId);
    }

    @Override
    public Map<String, Boolean> checkDashBoardListShared(List<String> reportId, String userId) throws Exception {
        return BiControllerFactory.getInstance().getDashBoardController(userId).checkDashBoardSiblingNodeListShared(reportId);
    }

    //+++++++++++++++++++++++++++save+++++++++++++++++++++++++

    @Override
    public boolean addReportIndex(ReportIndex reportIndex) throws Exception {
        return addReportIndex(Collections.singletonList(reportIndex));
    }

    @Override
    public boolean addReportIndex(List<ReportIndex> reportIndexList) throws Exception {
        if (CollectionUtils.isNotEmpty(reportIndexList)) {
            long currentTime = System.currentTimeMillis();
            // Null indexes and indexes without an id are dropped, and every kept index gets the
            // same initTime. If two entries share an id, the later one wins in the map.
            Map<String, ReportIndex> reportIndexMapToAdd = reportIndexList.stream().filter(index -> null != index && null != index.getId()).distinct()
                    .peek(index -> index.setInitTime(currentTime))
                    .collect(Collectors.toMap(ReportIndex::getId, index -> index, (oldValue, newValue) -> newValue));
            //递归更新父级修改时间
            Map<String, ReportIndex> reportIndexMapToUpdateTime = new HashMap<>();
            // The ids being added form the exclusion set, so a parent that is itself in this batch
            // is neither fetched nor updated. For example, adding C under B under A stamps B and
            // A, but adding B and C together stamps only A.
            updateParentMap(reportIndexMapToAdd.values(), reportIndexMapToUpdateTime, currentTime, Collections.unmodifiableSet(reportIndexMapToAdd.keySet()));
            //更新所有索引，包括要添加的和父级
            for (ReportIndex reportIndex : reportIndexMapToAdd.values()) {
                add(reportIndex);
            }
            for (ReportIndex reportIndex : reportIndexMapToUpdateTime.values()) {
                update(reportIndex);
            }
        }
        // Returns true for a null or empty list too, in which case nothing is written.
        return true;
    }

    @Override
    public ReportFullNameBean getParentReportName(String reportId, String userId) throws Exception {
        // Returns an empty bean unless the report exists, its parent exists and the parent's
        // createBy equals userId. Only then are the parent's id and name filled in.
        Optional<ReportIndex> reportIndexById = getReportIndexById(reportId);
        ReportFullNameBean reportFullNameBean = new ReportFullNameBean();
        if (reportIndexById.isPresent()) {
            ReportIndex reportIndex = reportIndexById.get();
            String pId = reportIndex.getpId();
            Optional<ReportIndex> pidReportIndex = getReportIndexById(pId);
            if (pidReportIndex.isPresent() && CompareUtils.isEqual(userId, pidReportIndex.get().getCreateBy())) {
                reportFullNameBean.setReportId(pidReportIndex.get().getId());
                reportFullNameBean.setReportName(pidReportIndex.get().getName());
            }
        }
        return reportFullNameBean;
    }

    /**
     * Walks up the tree one level per call. It collects the distinct non-null pIds of
     * currentIndexs that are neither in reportIndexsChanged nor already queued, loads them, sets
     * their lastUpdateTime to currentTime, queues them by id and recurses on them. The walk stops
     * when a level loads no parents. The queued-id check keeps an ancestor shared by several
     * branches from being loaded twice. A lookup failure is logged and ends the walk, and whatever
     * was queued before it is kept.
     */
    private void updateParentMap(
            Collection<ReportIndex> currentIndexs,
            Map<String, ReportIndex> reportIndexMapToUpdateTime,
            long currentTime,
            Set<String> reportIndexsChanged
    ) {
        List<String> parentIds = currentIndexs.stream().map(ReportIndex::getpId)
                .distinct().filter(id -> null != id && !reportIndexsChanged.contains(id) && !reportIndexMapToUpdateTime.containsKey(id))
                .collect(Collectors.toList());
        try {
            List<ReportIndex> parentIndexes = getReportIndexsByIds(parentIds);
            if (CollectionUtils.isNotEmpty(parentIndexes)) {
                parentIndexes.forEach(index -> {
                    index.setLastUpdateTime(currentTime);
                    reportIndexMapToUpdateTime.put(index.getId(), index);
                });
                updateParentMap(parentIndexes, reportIndexMapToUpdateTime, currentTime, reportIndexsChanged);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("getting parent for updating error! parent ids:{}", parentIds);
        }
    }

    //+++++++++++++++++++++++++++update+++++++++++++++++++++++++

    @Override
    public boolean updateReportIndex(ReportIndex reportIndex) throws Exception {
        return updateReportIndex(Collections.singletonList(reportIndex));
    }

    /**
     * The single-index overload wraps its argument in a list, so both overloads end in the cell's
     * batch update and return its result.
     */
    @Override
    public boolean updateReportIndex(List<ReportIndex> reportIndexList) throws Exception {
        return getReportIndexCell().update(reportIndexList);
    }

    //+++++++++++++++++++++++++++delete+++++++++++++++++++++++++

    @Override
    public List<ReportIndex> removeReportIndex(String reportId, Function<Collection<ReportIndex>, FineTry<Boolean>> checkFunction) throws Exception {
        return removeReportIndex(Collections.singletonList(reportId), checkFunction);
    }

    @Override
    public List<ReportIndex> removeReportIndex(List<String> reportIds, Function<Collection<ReportIndex>, FineTry<Boolean>> checkFunction) throws Exception {
        // A null or empty id list returns an empty list without calling checkFunction or touching
        // storage.
        if (CollectionUtils.isNotEmpty(reportIds)) {
            long currentTime = System.currentTimeMillis();
            //所有索引，包括删除的子索引
            List<String> reportIdsToRemove = reportIds.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
            // Ids with no stored index are left out of the map, but their children are still
            // looked up by updateChildMap below.
            List<ReportIndex> reportIndexesSelectToRemove = getReportIndexsByIds(reportIdsToRemove);
            // Keyed by id, this map becomes the full removal set once updateChildMap has added the
            // descendants.
            Map<String, ReportIndex> allReportIndexMapToRemove = reportIndexesSelectToRemove.stream().collect(Collectors.toMap(ReportIndex::getId, index -> index));
            //递归得到所有要删除的子项
            updateChildMap(reportIdsToRemove, allReportIndexMapToRemove);
            //递归更新父级修改时间
            Map<String, ReportIndex> reportIndexMapToUpdateTime = new HashMap<>();
            // Only the directly selected indexes seed the parent walk, and the whole removal set
            // is excluded from it. As a result, only ancestors that survive the deletion get a new
            // update time.
            updateParentMap(reportIndexesSelectToRemove, reportIndexMapToUpdateTime, currentTime, Collections.unmodifiableSet(allReportIndexMapToRemove.keySet()));
            // checkFunction sees every index about to be removed, children included. A failed
            // FineTry stops the method before anything is deleted, and its exception is rethrown.
            FineTry<Boolean> apply = checkFunction.apply(allReportIndexMapToRemove.values());
            if (apply.isSuccess()) {
                //删除所有索引
                remove(QueryFactory.create().addRestriction(RestrictionFactory.in("reportId", new HashSet<>(allReportIndexMapToRemove.keySet()))));
                //init parents time
                for (ReportIndex reportIndex : reportIndexMapToUpdateTime.values()) {
                    update(reportIndex);
                }
                // Returns the removed indexes, descendants included, as a new list.
                return new ArrayList<>(allReportIndexMapToRemove.values());
            } else {
                throw apply.getException();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Walks down one level per call. It loads the indexes whose pId is in currentReportIds and
     * skips those already in the removal map. It then recurses with the ids of the folder children
     * only and afterwards adds all of these children to the map. Non-folder children are added but
     * not descended into. A lookup failure is logged and ends that call without adding its
     * children.
     */
    private void updateChildMap(List<String> currentReportIds, Map<String, ReportIndex> allReportIndexMapToRemove) {
        try {
            List<ReportIndex> childIndexes = getReportIndexsByPids(currentReportIds)
                    .stream().filter(index -> !allReportIndexMapToRemove.containsKey(index.getId())).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(childIndexes)) {
                List<String> childIds = childIndexes.stream().filter(ReportIndex::isFolder).map(ReportIndex::getId)
                        .distinct().collect(Collectors.toList());
                updateChildMap(childIds, allReportIndexMapToRemove);
                childIndexes.forEach(reportIndex -> allReportIndexMapToRemove.put(reportIndex.getId(), reportIndex));
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("getting children for removing error! parent ids:{}", currentReportIds);
        }
    }

    @Override
    public boolean removeAll() throws Exception {
        return getReportIndexCell().removeAll();
    }

    //+++++++++++++++++++++++++++dao+++++++++++++++++++++++++

    public void add(ReportIndex reportIndex) throws Exception {
        getReportIndexCell().add(reportIndex);
    }

    public void update(ReportIndex reportIndex) throws Exception {
        getReportIndexCell().update(reportIndex);
    }

    /**
     * Deletes every index matching the condition in one call; removeReportIndex passes an
     * in-restriction on reportId.
     */
    public void remove(QueryCondition queryCondition) throws Exception {
        getReportIndexCell().remove(queryCondition);
    }

    @Override
    public boolean umountDir(String reportId, String dirId) throws Exception {
        Map<String, String> reportNodeMap = new HashMap<>();
        reportNodeMap.put(reportId, dirId);
        return umountDir(reportNodeMap);
    }

    @Override
    public boolean umountDir(Map<String, String> reportNodeMap) throws Exception {
        // reportNodeMap maps a report id to the directory to detach from it. Ids with no stored
        // index are skipped, and the edited indexes are saved in one batch update whose result is
        // returned.
        List<ReportIndex> reportIndexList = getReportIndexsByIds(new ArrayList<>(reportNodeMap.keySet())).stream()
                .peek(reportIndex -> umountReport(reportIndex, reportNodeMap.get(reportIndex.getId())))
                .collect(Collectors.toList());
        return updateReportIndex(reportIndexList);
    }

    /**
     * Edits a copy of the mounted list and then sets the copy on the index. Once no directory
     * remains, the hangout type becomes NORMAL. For example, [d1] minus d1 gives [] and NORMAL,
     * while [d1, d2] minus d1 gives [d2] and leaves the type as it was.
     */
    private ReportIndex umountReport(ReportIndex index, String dirId) {
        List<String> mountedDirIds = index.getMountedDirIds();
        List<String> newList = null != mountedDirIds ? new ArrayList<>(mountedDirIds) : new ArrayList<>();
        CollectionUtils.removeAllElement(newList, dirId);
        index.setMountedDirIds(newList);
        if (CollectionUtils.isEmpty(newList)) {
            index.setHangout(FineHangoutType.NORMAL);
        }
        return index;
    }

    @Override
    public boolean mountDir(String reportId, String dirId) throws Exception {
        Map<String, String> reportNodeMap = new HashMap<>();
        reportNodeMap.put(reportId, dirId);
        return mountDir(reportNodeMap);
    }

    @Override
    public boolean mountDir(Map<String, String> reportNodeMap) throws Exception {
        List<ReportIndex> reportIndexList = getReportIndexsByIds(new ArrayList<>(reportNodeMap.keySet()));
        // The collected list is discarded. The peek runs only for its side effect, which edits the
        // same objects held in reportIndexList before they are saved.
        reportIndexList.stream().peek(reportIndex -> mountReport(reportIndex, reportNodeMap.get(reportIndex.getId())))
                .collect(Collectors.toList());
        return updateReportIndex(reportIndexList);
    }

    /**
     * Adds dirId to a copy of the mounted list through CollectionUtils.putIfAbsent and sets
     * HANGOUT whatever the list held before.
     */
    private ReportIndex mountReport(ReportIndex index, String dirId) {
        List<String> mountedDirIds = index.getMountedDirIds();
        List<String> newList = null != mountedDirIds ? new ArrayList<>(mountedDirIds) : new ArrayList<>();
        CollectionUtils.putIfAbsent(newList, dirId);
        index.setMountedDirIds(newList);
        index.setHangout(FineHangoutType.HANGOUT);
        return index;
    }
}
