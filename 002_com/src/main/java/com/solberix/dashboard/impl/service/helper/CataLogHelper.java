/*
 * Resolves dashboard directory beans to report index entries for one user, either by an explicit
 * report id or by a catalog path of names leading from the user's root down to the item. Path
 * lookups use two maps from name path to index id, one for folders and one for reports. Both maps
 * are filled once per helper from all of that user's indexes. The user's root is never looked up;
 * it is synthesized as an index whose id is the user id and whose parent id is empty. New folders
 * are built under a resolved parent with a name that avoids the names of their siblings.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.bean.report.ReportDirBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.RandomUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.common.annotations.Careful;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CataLogHelper {
    private final String userId;
    /**
     * Keys are full name paths such as ["A","R"]; when two indexes share a path, the one read
     * later overwrites the earlier id.
     */
    private final Map<List<String>, String> reportCatalogMap = new HashMap<>();
    private final Map<List<String>, String> folderCatalogMap = new HashMap<>();
    /**
     * Set after the first fill, so this instance's maps show the store as it was at the first path
     * lookup and are never refreshed.
     */
    private boolean mapInited = false;

    public CataLogHelper(String userId) {
        this.userId = userId;
    }

    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

    /**
     * An explicit report id takes priority over the path; a non-empty id that no longer resolves
     * throws with that id rather than falling back to the path.
     */
    public ReportIndex getReportIndexByReportDirBean(ReportDirBean bean) throws FineReportAbsentException {
        if (StringUtils.isNotEmpty(bean.getReportId())) {
            ReportIndex reportIndex = getReportIndex(bean.getReportId());
            if (null == reportIndex) {
                throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent"), bean.getReportId());
            }
            return reportIndex;
        } else {
            return createIndexByReportDirBean(bean);
        }
    }

    /**
     * A given id is returned without checking that it still exists; only path resolution can throw
     * here.
     */
    public String getReportIdByReportDirBean(ReportDirBean bean) throws FineReportAbsentException {
        String reportId = bean.getReportId();
        if (StringUtils.isNotEmpty(reportId)) {
            return reportId;
        } else {
            return createIndexByReportDirBean(bean).getId();
        }
    }

    /**
     * 在父目录下创建一个不与同级重名的新文件夹
     */
    public ReportIndex createNewReportFolder(ReportDirBean dirBean, String userId) throws Exception {
        // The parent is resolved against the helper's own user root, while the userId argument is
        // only recorded as the creator.
        String parentId = getParentIdByReportDirBean(dirBean);
        List<ReportIndex> siblingIndexes = getReportIndexCell().findReportIndexByPid(parentId);
        String defaultFolderName = InterProviderFactory.getProvider().getLocText("BI-Platform_New_Folder");
        AliasChecker checker = new AliasChecker(1);
        if (CollectionUtils.isNotEmpty(siblingIndexes)) {
            Set<String> siblingNames = siblingIndexes.stream()
                    .filter(Objects::nonNull)
                    .map(ReportIndex::getName)
                    .filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toSet());
            // Sibling names are preloaded into the checker's alias list so getAlias can pick a
            // name not among them; null entries and empty names are skipped.
            checker.getAliasList().addAll(siblingNames);
        }
        // Overwrites the caller's bean name with the chosen name before the index is built.
        dirBean.setName(checker.getAlias(defaultFolderName));
        return createFolderIndex(userId, dirBean, parentId);
    }

    /**
     * Builds the index in memory with a random UUID id; the two timestamps come from separate
     * clock reads and can differ by a millisecond.
     */
    private ReportIndex createFolderIndex(String userId, ReportDirBean catalogBean, String parentId) {
        ReportIndex index = new ReportIndex();
        index.setId(RandomUtils.getUUID());
        index.setName(catalogBean.getName());
        index.setInitTime(System.currentTimeMillis());
        index.setLastUpdateTime(System.currentTimeMillis());
        index.setFolder(true);
        index.setCreateBy(userId);
        index.setPublicLink(new ReportPublicLink());
        index.setpId(parentId);
        return index;
    }

    /**
     * 根据reportDirBean获取ReportIndex
     */
    private ReportIndex createIndexByReportDirBean(ReportDirBean dirBean) throws FineReportAbsentException {
        // An empty catalog with no name means the user's root, which is synthesized rather than
        // read.
        if (isRootDir(dirBean)) {
            return createRootIndex(userId);
        }
        // Copied so that appending the name leaves the bean's own catalog untouched; catalog ["A"]
        // with name "R" becomes the key ["A","R"].
        List<String> catalog = new ArrayList<>(dirBean.getCatalog());
        if (StringUtils.isNotEmpty(dirBean.getName())) {
            catalog.add(dirBean.getName());
        }
        // The folder flag picks which map is searched, so a folder and a report with the same path
        // do not collide.
        ReportIndex report = getReportIndex(getCataLogMap(dirBean.isFolder()).get(catalog));
        if (report != null) {
            return report;
        }
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID"));
    }

    public String getParentIdByReportDirBean(ReportDirBean bean) throws FineReportAbsentException {
        String parentId = bean.getParentId();
        if (StringUtils.isNotEmpty(parentId)) {
            return parentId;
        } else {
            if (isRootDir(bean)) {
                return createRootIndex(userId).getId();
            }
            // Catalog ["A"] with name "R" resolves the folder at ["A"]; catalog [] with name "R"
            // gives a parent bean that is the root, so the user id is returned.
            return createIndexByReportDirBean(createParentDirBean(bean)).getId();
        }
    }

    /**
     * The parent is the child's catalog with no name, always marked as a folder; the list is
     * copied so the two beans do not share it.
     */
    private ReportDirBean createParentDirBean(ReportDirBean childBean) {
        List<String> catalog = new ArrayList<>(childBean.getCatalog());
        ReportDirBean parentBean = new ReportDirBean();
        parentBean.setCatalog(catalog);
        parentBean.setFolder(true);
        return parentBean;
    }

    @Careful
    private Map<List<String>, String> getCataLogMap(boolean isFolder) {
        // The flag is set even when the fill read nothing, so a failed read is not retried.
        if (!mapInited) {
            initCatalogMap();
            mapInited = true;
        }
        return isFolder ? folderCatalogMap : reportCatalogMap;
    }

    @Careful
    private void initCatalogMap() {
        List<ReportIndex> reportIndexsByUserId = new ArrayList<>();
        try {
            // On failure the error is logged and the empty list is kept, which leaves both maps
            // empty.
            reportIndexsByUserId = getReportIndexCell().findReportIndexByUserId(userId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        // Indexes are keyed by id for the parent walk; Collectors.toMap throws
        // IllegalStateException if two indexes share an id.
        Map<String, ReportIndex> indexMap = reportIndexsByUserId.stream().collect(Collectors.toMap(ReportIndex::getId, Function.identity()));
        for (ReportIndex index : reportIndexsByUserId) {
            List<String> catalog = new ArrayList<>();
            catalog.add(index.getName());
            ReportIndex currentIndex = index;
            // Parent names are prepended until an index with an empty parent id or the root id is
            // reached. For report R in folder A, when no index has the user id, the path is
            // ["A","R"]: A is prepended, and then A's parent is not found, so the walk stops.
            while (isIndexNotRoot(currentIndex)) {
                ReportIndex parent = indexMap.get(currentIndex.getpId());
                // An index that names itself as its parent, or whose parent is not among the
                // user's indexes, ends the walk and keeps the path gathered so far.
                if (CompareUtils.isEqual(currentIndex.getpId(), currentIndex.getId()) || NullUtils.isNull(parent)) {
                    FineLoggerFactory.getLogger().debug("report index " + currentIndex.getName() + " is error");
                    break;
                }
                catalog.add(0, parent.getName());
                currentIndex = parent;
            }
            if (index.isFolder()) {
                folderCatalogMap.put(catalog, index.getId());
            } else {
                reportCatalogMap.put(catalog, index.getId());
            }
        }
    }

    private boolean isIndexNotRoot(ReportIndex currentIndex) {
        return StringUtils.isNotEmpty(currentIndex.getpId()) && !CompareUtils.isEqual(currentIndex.getId(), userId);
    }

    private boolean isRootDir(ReportDirBean dirBean) {
        return CollectionUtils.isEmpty(dirBean.getCatalog()) && StringUtils.isEmpty(dirBean.getName());
    }

    /**
     * Only the id and the parent id are set, so the root serves as a parent id holder.
     */
    private ReportIndex createRootIndex(String userId) {
        ReportIndex root = new ReportIndex();
        root.setId(userId);
        root.setpId("");
        return root;
    }

    /**
     * Any lookup failure is logged and mapped to null, so callers treat a broken lookup the same
     * as a missing index.
     */
    private ReportIndex getReportIndex(String id) {
        try {
            Optional<ReportIndex> reportIndex = getReportIndexCell().find(id);
            return reportIndex.orElse(null);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }
}
