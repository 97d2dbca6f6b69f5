/*
 * Reads and writes report index entries, which are folder and report nodes linked to their parent
 * by pId, through the controller from BiSystemContext. Add and update calls stamp the given
 * entries and then walk up the pId chain to stamp every ancestor's last update time with the same
 * timestamp. Remove calls first collect all descendants, then pass the whole set to a
 * caller-supplied check before deleting anything. Mount and unmount edit an entry's mounted
 * directory list and hangout type, then save through the update path. The WhenSessionOpen methods
 * use the unwrapped controller, and the share methods forward to ShareService.
 */
package com.solberix.conf.internalimp.service.dashboard;

import com.solberix.base.stable.StableManager;
import com.solberix.common.exception.FineTry;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.conf.service.dashboard.FineReportIndexService;
import com.solberix.dashboard.api.service.ShareService;
import com.solberix.dashboard.share.ShareContext;
import com.solberix.dashboard.share.ShareIndex;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.ReportIndexController;
import com.fr.decision.solberix.data.report.FineHangoutType;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 目录
 */
public class FineReportIndexServiceImpl implements FineReportIndexService {
    /**
     * Compares the public link URI exactly with linkId; entries without a public link never match.
     */
    private static boolean isPublinkEqual(String linkId, ReportIndex reportIndex) {
        return null != reportIndex.getPublicLink() && CompareUtils.isEqual(reportIndex.getPublicLink().getUri(), linkId);
    }

    @Override
    public ReportIndex getReportIndexById(String reportIndexId) throws Exception {
        return getReportIndexController()
                .getById(reportIndexId);
    }

    @Override
    public List<ReportIndex> getReportIndexsByIds(List<String> reportIndexIds) throws Exception {
        // Ids are copied into a HashSet, so duplicate ids are dropped and a null list throws
        // NullPointerException.
        return getReportIndexController()
                .find(QueryFactory.create()
                                      .addRestriction(RestrictionFactory.in("reportId", new HashSet<>(reportIndexIds)))
                );
    }

    @Override
    public List<ReportIndex> getChildReportIndexsByFolderId(String parentId) throws Exception {
        // Returns only direct children that are not folders.
        return getReportIndexController()
                .find(QueryFactory.create()
                                      .addRestriction(RestrictionFactory.and(
                                              RestrictionFactory.eq("pId", parentId),
                                              RestrictionFactory.eq("folder", false)
                                      ))
                );
    }

    @Override
    public List<ReportIndex> getAllReportIndex() throws Exception {
        return getReportIndexController().getAll();
    }

    @Override
    public List<ReportIndex> getReportIndexsByPid(String pid) throws Exception {
        return getReportIndexController()
                .find(QueryFactory.create()
                                      .addRestriction(RestrictionFactory.eq("pId", pid))
                );
    }

    public List<ReportIndex> getReportIndexsByPids(Collection<String> pid) throws Exception {
        return getReportIndexController().find(
                QueryFactory.create().addRestriction(
                        RestrictionFactory.in("pId", new HashSet<>(pid))));
    }

    @Override
    public List<ReportIndex> getReportIndexsByUserId(String userId) throws Exception {
        return getReportIndexController()
                .find(QueryFactory.create()
                                      .addRestriction(RestrictionFactory.eq("createBy", userId))
                );
    }

    /**
     * Filters by creator and by the folder flag, so it returns either folders only or reports
     * only.
     */
    @Override
    public List<ReportIndex> getReportTypeIndexsByUserId(String userId, boolean isFolder) throws Exception {
        return getReportIndexController()
                .find(QueryFactory.create()
                                      .addRestriction(RestrictionFactory.and(
                                              RestrictionFactory.eq("createBy", userId),
                                              RestrictionFactory.eq("folder", isFolder)
                                      ))
                );
    }

    @Override
    public List<ReportIndex> getSimilarReportIndexs(String pid, String name, boolean isFolder) throws Exception {
        // All three restrictions must match, so the result holds the siblings under pid that have
        // this exact name and type.
        return getReportIndexController()
                .find(QueryFactory.create()
                                      .addRestriction(RestrictionFactory.eq("pId", pid))
                                      .addRestriction(RestrictionFactory.eq("name", name))
                                      .addRestriction(RestrictionFactory.eq("folder", isFolder))
                );
    }

    @Override
    public String getReportNameById(String reportId) {
        try {
            ReportIndex index = getReportIndexById(reportId);
            if (null == index) {
                return "";
            }
            return index.getName();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("get reportIndex by id error!", e);
            return "";
        }
    }

    @Override
    public ReportIndex getReportIndexTree(String creator) throws Exception {
        // The root is a new, unsaved ReportIndex whose id is the creator value. The tree therefore
        // holds every entry whose pId chain starts at that id.
        ReportIndex reportIndex = new ReportIndex();
        reportIndex.setId(creator);
        recursiveChild(reportIndex);
        return reportIndex;
    }

    /**
     * 递归加载子节点，并设置父子关系
     *
     * @param parent
     * @throws Exception
     */
    private void recursiveChild(ReportIndex parent) throws Exception {
        // Runs one query per node. Depth-first: each child's own subtree is complete before the
        // parent gets its child list.
        List<ReportIndex> children = getReportIndexsByPid(parent.getId());
        for (ReportIndex child : children) {
            recursiveChild(child);
        }
        parent.setChild(children);
        // Parent links are set only after the recursion, so every node ends up pointing at the
        // node object in this tree.
        if (CollectionUtils.isNotEmpty(children)) {
            for(ReportIndex child : children) {
                child.setParent(parent);
            }
        }
    }

    @Override
    public ReportIndex getReportIndexByShareLinkId(String linkId) throws Exception {
        // The like match is only a coarse filter on the stored public link. The stream below keeps
        // the first entry whose link URI is exactly linkId.
        List<ReportIndex> reportIndexList = (List<ReportIndex>) getReportIndexController().find(QueryFactory.create()
                                                                                                        .addRestriction(RestrictionFactory.like("reportPublicLink", linkId)));
        ReportIndex resultIndex = null;
        if (CollectionUtils.isNotEmpty(reportIndexList)) {
            resultIndex = reportIndexList
                    .stream().filter(reportIndex -> isPublinkEqual(linkId, reportIndex))
                    .findFirst().orElse(null);
        }
        if (null != resultIndex) {
            return resultIndex;
        } else {
            // Throws instead of returning null, so callers always get an entry or an exception.
            throw new FineReportAbsentException("report not found by sharelink id: {}", linkId);
        }
    }

    @Override
    public boolean containIndex(String reportId) {
        try {
            // Controller failures give false and are logged, so a false result can also mean the
            // check itself failed.
            return getReportIndexController().exist(reportId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("check reportIndex exist error!", e);
            return false;
        }
    }

    @Override
    public boolean isShared(String dashboardId, String userId) throws Exception {
        // Sharing state comes from the dashboard controller built for this user, not from the
        // report index.
        return BiControllerFactory.getInstance().getDashBoardController(userId).isDashBoardShared(dashboardId);
    }


    @Override
    public Map<String, Boolean> checkDashBoardListShared(List<String> idList, String userId) throws Exception {
        return BiControllerFactory.getInstance().getDashBoardController(userId).checkDashBoardSiblingNodeListShared(idList);
    }

    @Override
    public boolean addReportIndex(ReportIndex reportIndex) throws Exception {
        // Goes through the list version so a single add also stamps its ancestors.
        return addReportIndex(Collections.singletonList(reportIndex));
    }

    @Override
    public boolean addReportIndex(List<ReportIndex> reportIndexList) throws Exception {
        // An empty or null list does nothing and still returns true.
        if (CollectionUtils.isNotEmpty(reportIndexList)) {
            long currentTime = System.currentTimeMillis();
            // 过滤
            Map<String, ReportIndex> reportIndexMapToAdd = reportIndexList.stream()
                    .filter(index -> null != index && null != index.getId()).distinct()
                    .peek(index -> index.setInitTime(currentTime))
                    .collect(Collectors.toMap(ReportIndex::getId, Function.identity()));
            Map<String, ReportIndex> reportIndexMapToUpdateTime = new HashMap<>();
            // Collects ancestors not in this batch and sets their last update time to currentTime.
            // Passing the batch ids keeps an entry whose parent is added in the same batch from
            // being updated as a parent.
            updateParentMap(reportIndexMapToAdd.values(), reportIndexMapToUpdateTime, currentTime,
                            Collections.unmodifiableSet(reportIndexMapToAdd.keySet()));
            // New entries are written before the ancestor updates. A failure partway leaves the
            // entries written so far in place.
            for (ReportIndex reportIndex : reportIndexMapToAdd.values()) {
                add(reportIndex);
            }
            for (ReportIndex reportIndex : reportIndexMapToUpdateTime.values()) {
                update(reportIndex);
            }
        }
        return true;
    }

    /**
     * 更新父级目录的最终更新时间
     * @param currentIndexs
     * @param reportIndexMapToUpdateTime
     * @param currentTime
     * @param reportIndexsChanged
     */
    private void updateParentMap(Collection<ReportIndex> currentIndexs,
                                 Map<String, ReportIndex> reportIndexMapToUpdateTime,
                                 long currentTime,
                                 Set<String> reportIndexsChanged) {
        // Takes the distinct parent ids of this level and skips nulls, ids in the changed set and
        // ids already collected. Skipping collected ids means each ancestor is fetched and stamped
        // once even when several branches share it.
        List<String> parentIds = currentIndexs.stream().map(ReportIndex::getpId)
                .distinct().filter(id -> null != id && !reportIndexsChanged.contains(id) && !reportIndexMapToUpdateTime.containsKey(id))
                .collect(Collectors.toList());
        try {
            // Example: updating C with pId B, whose pId is A, whose pId is null. The first call
            // fetches B, the recursive call fetches A, and the next level has no parent ids left,
            // so the map ends as {A, B} with both stamped.
            List<ReportIndex> parentIndexs = getReportIndexsByIds(parentIds);
            if (CollectionUtils.isNotEmpty(parentIndexs)) {
                parentIndexs.forEach(parentIndex -> {
                    parentIndex.setLastUpdateTime(currentTime);
                    reportIndexMapToUpdateTime.put(parentIndex.getId(), parentIndex);
                });
                // Recurses with the parents just found, so the walk climbs one level per call
                // until the lookup returns no entries.
                updateParentMap(parentIndexs, reportIndexMapToUpdateTime, currentTime, reportIndexsChanged);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed; ancestors collected before the failure stay in
            // the map and are still updated by the caller.
            FineLoggerFactory.getLogger().error("getting parent for updating error! parent ids:{}",parentIds);
        }
    }

    @Override
    public boolean updateReportIndex(ReportIndex reportIndex) throws Exception {
        // Goes through the list version so a single update also stamps its ancestors.
        return updateReportIndex(Collections.singletonList(reportIndex));
    }

    @Override
    public boolean updateReportIndex(List<ReportIndex> reportIndexList) throws Exception {
        if (CollectionUtils.isNotEmpty(reportIndexList)) {
            long currentTime = System.currentTimeMillis();
            // 过滤
            Map<String, ReportIndex> reportIndexMapToUpdate = reportIndexList.stream()
                    .filter(index -> null != index && null != index.getId()).distinct()
                    .peek(index -> index.setLastUpdateTime(currentTime))
                    .collect(Collectors.toMap(ReportIndex::getId, Function.identity()));
            // 收集需要更新时间的父目录
            Map<String, ReportIndex> reportIndexMapToUpdateTime = new HashMap<>();
            updateParentMap(reportIndexMapToUpdate.values(), reportIndexMapToUpdateTime, currentTime,
                            Collections.unmodifiableSet(reportIndexMapToUpdate.keySet()));
            // The given entries are written first, then the ancestors, each with the same
            // timestamp.
            for (ReportIndex reportIndex : reportIndexMapToUpdate.values()) {
                update(reportIndex);
            }
            for (ReportIndex reportIndex : reportIndexMapToUpdateTime.values()) {
                update(reportIndex);
            }
        }
        return true;
    }

    @Override
    public List<ReportIndex> removeReportIndex(String reportId,
                                               Function<Collection<ReportIndex>, FineTry<Boolean>> checkFunction) throws Exception {
        // Wraps the single id so the same cascade and check apply.
        return removeReportIndex(Collections.singletonList(reportId), checkFunction);
    }

    @Override
    public List<ReportIndex> removeReportIndex(List<String> reportIdList,
                                               Function<Collection<ReportIndex>, FineTry<Boolean>> checkFunction) throws Exception {
        if (CollectionUtils.isNotEmpty(reportIdList)) {
            long currentTime = System.currentTimeMillis();
            // Null ids are dropped and duplicates removed before the lookup; ids with no stored
            // entry simply do not appear in the results.
            List<String> reportIdsToRemove = reportIdList.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
            List<ReportIndex> reportIndexsSelectToRemove = getReportIndexsByIds(reportIdsToRemove);
            Map<String, ReportIndex> allReportIndexMapToRemove = reportIndexsSelectToRemove.stream()
                    .collect(Collectors.toMap(ReportIndex::getId, Function.identity()));
            // 级联收集子节点
            updateChildMap(reportIdsToRemove, allReportIndexMapToRemove);
            // 收集需要更新时间的父目录
            Map<String, ReportIndex> reportIndexMapToUpdateTime = new HashMap<>();
            // Ancestors are taken from the selected entries only. Because every id being removed
            // is excluded, no entry that is about to be deleted gets its time updated.
            updateParentMap(reportIndexsSelectToRemove, reportIndexMapToUpdateTime, currentTime,
                            Collections.unmodifiableSet(allReportIndexMapToRemove.keySet()));
            // The check sees the full set, descendants included, before anything is deleted. A
            // failed result makes the method throw its exception, and nothing is removed or
            // updated.
            FineTry<Boolean> apply = checkFunction.apply(allReportIndexMapToRemove.values());
            if (apply.isSuccess()) {
                // Deletes all collected ids in one remove call, then updates the surviving
                // ancestors.
                remove(
                        QueryFactory.create()
                                .addRestriction(RestrictionFactory.in("reportId",
                                                                      new HashSet<>(allReportIndexMapToRemove.keySet()))
                                )
                );
                for (ReportIndex reportIndex : reportIndexMapToUpdateTime.values()) {
                    update(reportIndex);
                }
                // Returns the entries that were removed, descendants included, in map order.
                return new ArrayList<>(allReportIndexMapToRemove.values());
            } else {
                throw apply.getException();
            }
        } else {
            // An empty or null id list returns an empty list without calling checkFunction.
            return new ArrayList<>();
        }
    }

    /**
     * 递归寻找子节点。
     * @param currentReportIds
     * @param allReportIndexMapToRemove
     */
    private void updateChildMap(Collection<String> currentReportIds,
                                Map<String, ReportIndex> allReportIndexMapToRemove) {
        try {
            // Finds the direct children of the current ids that have not been collected yet, so no
            // node is added or visited twice.
            List<ReportIndex> childIndexs = getReportIndexsByPids(currentReportIds).stream()
                    .filter(index -> !allReportIndexMapToRemove.containsKey(index.getId()))
                    .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(childIndexs)) {
                // Only folders are searched further; reports are leaves and are just added.
                Set<String> childIds = childIndexs.stream().filter(ReportIndex::isFolder)
                        .map(ReportIndex::getId).collect(Collectors.toSet());
                // Goes deeper before adding this level, so all descendants end up in the map.
                // Example: removing folder F that holds report R and folder G, with G holding S,
                // collects R, G and S.
                updateChildMap(childIds, allReportIndexMapToRemove);
                childIndexs.forEach(reportIndex -> allReportIndexMapToRemove.put(
                        reportIndex.getId(), reportIndex));
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so removal proceeds with the descendants found
            // before the error.
            FineLoggerFactory.getLogger().error("getting children for removing error! parent ids:{}", currentReportIds);
        }
    }

    @Override
    public boolean removeAll() throws Exception {
        // Deletes through a like restriction on reportId with an empty pattern; it returns true
        // unless the controller throws.
        getReportIndexController()
                .remove(QueryFactory.create().addRestriction(
                        RestrictionFactory.like("reportId", "")));
        return true;
    }

    /**
     * Writes straight to the controller, with no timestamp or ancestor handling; use
     * addReportIndex for that.
     */
    public void add(ReportIndex reportIndex) throws Exception {
        getReportIndexController().add(reportIndex);
    }

    /**
     * Writes straight to the controller, with no timestamp or ancestor stamping.
     */
    public void update(ReportIndex reportIndex) throws Exception {
        getReportIndexController().update(reportIndex);
    }

    /**
     * Deletes whatever matches the condition, with no cascade to children and no pre-check.
     */
    public void remove(QueryCondition queryCondition) throws Exception {
        getReportIndexController().remove(queryCondition);
    }

    @Override
    public boolean umountDir(String reportId, String dirId) throws Exception {
        // Wraps the pair in a map so single and batch unmounts share one path.
        Map<String, String> reportNodeMap = new HashMap<>();
        reportNodeMap.put(reportId, dirId);
        return umountDir(reportNodeMap);
    }

    @Override
    public boolean umountDir(Map<String, String> reportNodeMap) throws Exception{
        // Ids with no stored entry are skipped. Saving through updateReportIndex also sets the
        // last update time and stamps ancestors.
        List<ReportIndex> reportIndexList = getReportIndexsByIds(new ArrayList<>(reportNodeMap.keySet())).stream().peek(reportIndex -> umountReport(reportIndex, reportNodeMap.get(reportIndex.getId())))
                .collect(Collectors.toList());
        return updateReportIndex(reportIndexList);
    }

    private ReportIndex umountReport(ReportIndex reportIndex, String dirId) {
        List<String> mountedDirIds = reportIndex.getMountedDirIds();
        // Edits a copy and then sets it back, so the list the entry held before is not modified.
        List<String> newList = null !=  mountedDirIds ? new ArrayList<>(mountedDirIds) : new ArrayList<>();
        CollectionUtils.removeAllElement(newList, dirId);
        reportIndex.setMountedDirIds(newList);
        // The entry returns to NORMAL only when no mounted directory is left; otherwise its
        // hangout type stays as it was.
        if (CollectionUtils.isEmpty(newList)) {
            reportIndex.setHangout(FineHangoutType.NORMAL);
        }
        return reportIndex;
    }

    @Override
    public boolean mountDir(String reportId, String dirId) throws Exception {
        Map<String, String> reportNodeMap = new HashMap<>();
        reportNodeMap.put(reportId, dirId);
        return mountDir(reportNodeMap);
    }

    @Override
    public boolean mountDir(Map<String, String> reportNodeMap) throws Exception {
        // Same flow as umountDir: load entries by the map keys, apply the change in place, save
        // through updateReportIndex.
        List<ReportIndex> reportIndexList = getReportIndexsByIds(new ArrayList<>(reportNodeMap.keySet())).stream().peek(reportIndex -> mountReport(reportIndex, reportNodeMap.get(reportIndex.getId())))
                .collect(Collectors.toList());
        return updateReportIndex(reportIndexList);
    }


    private ReportIndex mountReport(ReportIndex reportIndex, String dirId) {
        List<String> mountedDirIds = reportIndex.getMountedDirIds();
        List<String> newList = null !=  mountedDirIds ? new ArrayList<>(mountedDirIds) : new ArrayList<>();
        // Adds dirId through putIfAbsent on a copy of the current list, or on an empty list when
        // there is none.
        CollectionUtils.putIfAbsent(newList, dirId);
        reportIndex.setMountedDirIds(newList);
        // Set to HANGOUT on every mount, even when dirId was already in the list.
        reportIndex.setHangout(FineHangoutType.HANGOUT);
        return reportIndex;
    }

    private ReportIndexController getReportIndexController() {
        // Fetched from BiSystemContext on each call instead of being cached in a field.
        return BiSystemContext.getInstance().getReportIndexController();
    }

    @Override
    public List<ReportIndex> getAllReportIndexWhenSessionOpen() throws Exception {
        // Reads through the unwrapped controller instead of getReportIndexController.
        return getReportIndexControllerWhenSessionOpen().getAll();
    }

    @Override
    public ReportIndex getReportIndexByIdWhenSessionOpen(String reportId) throws Exception {
        return getReportIndexControllerWhenSessionOpen().getById(reportId);
    }

    @Override
    public List<ReportIndex> getAllReportIndexWhenSessionOpen(String userId) throws Exception {
        // Same filter as getReportIndexsByUserId, but run on the unwrapped controller.
        return getReportIndexControllerWhenSessionOpen()
                .find(QueryFactory.create().addRestriction(RestrictionFactory.eq("createBy", userId)));
    }

    @Override
    public List<ReportIndex> getChildReportIndexWhenSessionOpen(String reportId) throws Exception {
        // Returns every direct child of reportId, folders included, unlike
        // getChildReportIndexsByFolderId.
        return getReportIndexControllerWhenSessionOpen().find(
                QueryFactory.create().addRestriction(RestrictionFactory.eq("pId", reportId)));
    }

    /**
     * 取未经包装的控制器
     */
    private ReportIndexController getReportIndexControllerWhenSessionOpen(){
        // Obtained through BiSystemContext.unWrap for the ReportIndexController class.
        return BiSystemContext.getInstance().unWrap(ReportIndexController.class);
    }

    @Override
    public boolean saveShareInfo(ShareContext shareContext) {
        // ShareService is looked up from the StableManager context on each call; the result is
        // always true unless that call throws.
        ShareService shareService = StableManager.getContext().getBean(ShareService.class);
        shareService.saveShareInfo(shareContext);
        return true;
    }

    @Override
    public ShareIndex getShareInfo(ShareContext shareContext) {
        ShareService shareService = StableManager.getContext().getBean(ShareService.class);
        // Returns whatever ShareService finds for this context, unchanged.
        return shareService.getShareInfo(shareContext);
    }
}
