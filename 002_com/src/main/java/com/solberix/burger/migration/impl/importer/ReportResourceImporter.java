/*
 * Imports one report from a migration package into the importing user's folder tree and returns a
 * success or failure MigrationResult. importSingleReport resolves the user, finds or creates the
 * folder path named in the migration bean, and parses the report body from the file string. It
 * then checks who owns the report id and replaces a same-id report in the target folder unless
 * that report is being edited. The report's mounted directory ids are carried over, it gets a
 * sibling-unique name, and it is saved through the dashboard service, indexed and given share
 * info. Any exception is logged and returned as a failed result.
 */
package com.solberix.burger.migration.impl.importer;

import com.solberix.burger.api.bean.configuration.migration.ReportMigrationBean;
import com.solberix.burger.impl.helper.ReportUtils;
import com.solberix.burger.migration.api.importer.ResourceMigrationImporter;
import com.solberix.burger.migration.impl.exporter.result.MigrationResultHelper;
import com.solberix.burger.migration.impl.resource.SpiderReportResource;
import com.solberix.burger.migration.impl.utils.MigrationUserInfoUtils;
import com.solberix.burger.migration.impl.utils.ReportMigrationUtils;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.exception.FineTry;
import com.solberix.common.exception.conf.dashboard.FineReportDuplicateException;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.report.ReportStatusBean;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportAuthService;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.dashboard.api.service.FineReportSessionService;
import com.solberix.dashboard.share.ShareEntityType;
import com.solberix.dashboard.share.ShareIndex;
import com.solberix.dashboard.share.ShareType;
import com.solberix.dashboard.share.SharerFactory;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.migration.api.MigrationResult;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.RandomUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Holds one report resource and its serialized report body; index, dashboard, session and auth
 * services are looked up from baseContext each time they are used.
 */
public class ReportResourceImporter implements ResourceMigrationImporter<MigrationResult> {
    private SpiderReportResource reportResource;
    /**
     * Serialized ReportBean parsed by createReportBeanFromFbiFile; the id inside it becomes the
     * imported report's id.
     */
    private String reportFileString;
    private BaseContext baseContext;

    ReportResourceImporter(SpiderReportResource reportResource, String reportFileString, BaseContext baseContext) {
        this.reportResource = reportResource;
        this.reportFileString = reportFileString;
        this.baseContext = baseContext;
    }

    private FineReportIndexService getReportIndexService() {
        return baseContext.getServiceBean(FineReportIndexService.class);
    }

    private FineDashBoardService getDashBoardService() {
        return baseContext.getServiceBean(FineDashBoardService.class);
    }

    @Override
    public MigrationResult importResource() {
        return importSingleReport();
    }

    /**
     * Folders created by getPathReportIndexes are stored before the id checks run, so a later
     * failure leaves them in place.
     */
    private MigrationResult importSingleReport() {
        try {
            ReportMigrationBean reportMigrationBean = reportResource.getReportMigrationBean();
            String userId = MigrationUserInfoUtils.findUserIDInImportedEnv(reportMigrationBean.getCreateBy());
            List<ReportIndex> pathIndexes = getPathReportIndexes(userId, reportMigrationBean.getParentNames());
            // The path always holds at least the user root, so this is the deepest folder, or the
            // root when parentNames is empty. Its child list is only filled when the whole path
            // already existed; for newly created folders the lookup below finds nothing.
            ReportIndex parentReportIndex = pathIndexes.get(pathIndexes.size() - 1);
            ReportBean reportBean = createReportBeanFromFbiFile();
            // check if report id occupied
            String importedReportId = reportBean.getReportId();
            // May throw when another existing user owns this id, or silently delete a report whose
            // creator no longer resolves to a user; both happen before the sibling lookup.
            checkReport(importedReportId, userId);
            // Only the target folder's report children are searched, so a same-id report elsewhere
            // is handled only by checkReport.
            ReportIndex reportIndexExisted = findReportIndexInList(parentReportIndex.getChild(), r -> r.getId().equals(importedReportId));
            List<String> mountedDirIds = new ArrayList<>();
            if (reportIndexExisted != null) {
                // An edited report is neither deleted nor replaced; the import fails for this
                // report only.
                if (isEditing(reportIndexExisted)) {
                    return MigrationResultHelper.createReportFailedResultWithErrorInfo(
                            reportResource.getReportMigrationBean().getName(),
                            "report is being edited," + "report name:" + reportMigrationBean.getName());
                }
                deleteExistReport(reportIndexExisted);
                // Kept so the replacement stays mounted in the same directories as the report it
                // replaces.
                mountedDirIds = reportIndexExisted.getMountedDirIds();
            }
            ReportIndex reportIndex = ReportMigrationUtils
                    .convertReportMigrationBeanToReportIndex(reportMigrationBean, userId, parentReportIndex.getId());
            // Must see reportIndexExisted so the replaced report's own name does not count as a
            // clash.
            updateReportInfo(reportBean, reportIndex, parentReportIndex, reportIndexExisted, mountedDirIds);
            return saveNewReport(reportIndex, reportBean, reportMigrationBean, userId, pathIndexes);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return MigrationResultHelper
                    .createReportFailedResultWithErrorInfo(reportResource.getReportMigrationBean().getName(), e.getMessage());
        }
    }

    /**
     * Example: id found with creator u1 and importer u2 while u1 still resolves to a user gives a
     * duplicate exception; if u1 no longer resolves, the old report is deleted and the import goes
     * on; if creator and importer match, nothing happens here.
     */
    private void checkReport(String importedReportId, String importedUserId) throws Exception {
        Optional<ReportIndex> optionalReportIndex = getReportIndexService().getReportIndexById(importedReportId);
        if (optionalReportIndex.isPresent()) {
            ReportIndex reportIndex = optionalReportIndex.get();
            String userId = reportIndex.getCreateBy();
            if (SpiderCellCreator.getCellProvider()
                    .userCellProvider()
                    .userCell()
                    .construct(userId)
                    .getOptional()
                    .isPresent()) {
                if (!CompareUtils.isEqual(userId, importedUserId)) {
                    throw new FineReportDuplicateException("find same report id create by different user:" + userId);
                }
            } else {
                deleteExistReport(reportIndex);
            }
        }
    }

    /**
     * Gives the index and the bean the same deduplicated name and forces the index id to the
     * bean's id, so the saved report and its index share the id checked in checkReport.
     */
    private void updateReportInfo(ReportBean reportBean, ReportIndex reportIndex, ReportIndex parentReportIndex,
                                  ReportIndex reportIndexExisted,
                                  List<String> mountedDirIds) {
        String importedReportName = getNewReportName(reportIndex.getName(), parentReportIndex.getChild(), reportIndexExisted);
        reportIndex.setName(importedReportName);
        reportBean.setReportName(importedReportName);
        reportIndex.setId(reportBean.getReportId());
        reportIndex.setMountedDirIds(mountedDirIds);
    }

    /**
     * Sibling names exclude the entry equal to the report being replaced, so re-importing over it
     * need not change its name; a null child list means no names to avoid.
     */
    private String getNewReportName(String currentReportName, List<ReportIndex> child, ReportIndex reportIndexExisted) {
        List<String> reportNames;
        if (child != null) {
            if (reportIndexExisted != null) {
                reportNames = child.stream().filter(f -> !CompareUtils.isEqual(f, reportIndexExisted))
                        .map(ReportIndex::getName).collect(Collectors.toList());
            } else {
                reportNames = child.stream().map(ReportIndex::getName).collect(Collectors.toList());
            }
        } else {
            reportNames = new ArrayList<>();
        }
        AliasChecker aliasChecker = new AliasChecker(reportNames, 1);
        return aliasChecker.getAlias(currentReportName);
    }

    /**
     * A failure while reading the status is logged and treated as not editing, so the import goes
     * on to delete the existing report.
     */
    private boolean isEditing(ReportIndex reportIndexExisted) {
        FineReportSessionService sessionService = baseContext.getServiceBean(FineReportSessionService.class);
        try {
            ReportStatusBean reportStatus = sessionService.getReportStatus(reportIndexExisted.getId());
            return null != reportStatus && reportStatus.isEdit();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * The index is removed first with a callback that always succeeds; the dashboard report is
     * removed only when index removal returned entries, otherwise the thrown exception ends this
     * import as a failed result.
     */
    private void deleteExistReport(ReportIndex reportIndexExisted) throws Exception {
        List<ReportIndex> removedIndex = getReportIndexService().removeReportIndex(reportIndexExisted.getId(),
                reportIndexs -> FineTry.success(true));
        if (CollectionUtils.isNotEmpty(removedIndex)) {
            getDashBoardService().removeReport(Collections.singletonList(reportIndexExisted));
        } else {
            throw new RuntimeEngineException("delete existed report failed, report name:" + reportIndexExisted.getName());
        }
    }

    private MigrationResult saveNewReport(ReportIndex reportIndex, ReportBean reportBean,
                                          ReportMigrationBean reportMigrationBean, String userId,
                                          List<ReportIndex> pathIndexes) throws Exception {
        // The public link is set before saving so it is stored with the index.
        if (reportMigrationBean.isPublicShared()) {
            ReportPublicLink reportPublicLink = ReportUtils.createReportPublicLink(reportIndex, userId,
                    baseContext.getServiceBean(FineReportAuthService.class));
            reportIndex.setPublicLink(reportPublicLink);
        }
        getDashBoardService().saveReportDirectly(reportBean, reportIndex);
        // Timestamp set after the report body is saved and just before the index is added.
        reportIndex.setLastUpdateTime(System.currentTimeMillis());
        getReportIndexService().addReportIndex(reportIndex);
        saveShareIndex(reportIndex.getId(), reportMigrationBean, pathIndexes);
        MigrationResult reportSuccessResult = MigrationResultHelper.createReportSuccessResult(reportMigrationBean.getName());
        // Callers can read the final report id from the "reportId" attribute.
        reportSuccessResult.addAttribute("reportId", reportIndex.getId());
        return reportSuccessResult;
    }

    private void saveShareIndex(String reportId, ReportMigrationBean reportMigrationBean, List<ReportIndex> pathIndexes) {
        // Share type -1 means no share info is saved.
        if (CompareUtils.isEqual(-1, reportMigrationBean.getShareType())) {
            return;
        }
        ShareIndex shareIndex = new ShareIndex();
        shareIndex.setId(reportId);
        shareIndex.setShareType(ShareType.getByType(reportMigrationBean.getShareType()));
        shareIndex.setShareEntityType(ShareEntityType.getByType(reportMigrationBean.getShareEntityType()));
        shareIndex.setFullPath(createFullPath(reportId, pathIndexes));
        SharerFactory.getSharer().saveShareInfo(shareIndex);
    }

    /**
     * Example: path ids [u1, f1] and report r9 give "u1-_-f1-_-r9"; the first id is always the
     * user id from the root pseudo-index.
     */
    private String createFullPath(String reportId, List<ReportIndex> pathIndexes) {
        StringBuffer sb = new StringBuffer();
        pathIndexes.forEach(path -> {
            sb.append(path.getId()).append("-_-");
        });
        sb.append(reportId);
        return sb.toString();
    }

    /**
     * An IOException becomes a RuntimeEngineException, which importSingleReport catches and turns
     * into a failed result.
     */
    private ReportBean createReportBeanFromFbiFile() {
        try {
            return BeanHelper.excludeNullMapper().readValue(reportFileString, ReportBean.class);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("parse reportBean from fbi error", e);
            throw new RuntimeEngineException("parse reportBean from fbi error:" + e.getMessage());
        }
    }

    /**
     * 按文件夹名称逐级查找用户下的路径，缺失的文件夹会被新建；
     * 路径完整存在时，最后一级会挂上其下的报表。
     *
     * @param userId    用户id，作为路径的根节点
     * @param pathNames 各级文件夹名称
     * @return 从根节点开始的路径
     */
    private List<ReportIndex> getPathReportIndexes(String userId, List<String> pathNames) throws Exception {
        // Loaded once; folders created later in this call are not added to it, which is fine
        // because the loop returns at the first missing level.
        List<ReportIndex> allIndex = getReportIndexService().getReportTypeIndexsByUserId(userId, true);
        // Root pseudo-index with the user id as its id; it is never stored, and top-level folders
        // match it through a pId equal to userId.
        ReportIndex currentIndex = new ReportIndex();
        currentIndex.setId(userId);
        List<ReportIndex> path = new ArrayList<>();
        path.add(currentIndex);
        for (int i = 0; i < pathNames.size(); i++) {
            String currentFolderName = pathNames.get(i);
            ReportIndex finalCurrentIndex = currentIndex;
            // A folder matches by folder flag, exact name and parent id; with duplicates the first
            // one found wins.
            ReportIndex reportIndex = allIndex.stream().filter(index -> index.isFolder() && index.getName().equals(currentFolderName)
                    && index.getpId().equals(finalCurrentIndex.getId())).findFirst().orElse(null);
            // Example: names [A, B, C] with only A present creates B under A and C under B and
            // returns [root, A, B, C]; the new last folder gets no child list.
            if (reportIndex == null) {
                List<ReportIndex> newPaths = createNewPathFromCurrentParent(userId, currentIndex, CollectionUtils
                        .subList(pathNames, i, pathNames.size()));
                path.addAll(newPaths);
                return path;
            }
            currentIndex = reportIndex;
            path.add(currentIndex);
        }
        // Reached only when every named folder exists; only reports, not subfolders, become the
        // last folder's children.
        String pid = currentIndex.getId();
        List<ReportIndex> children = getReportIndexService().getReportIndexsByPid(pid).stream().filter(index -> !index.isFolder()
                && index.getpId().equals(pid)).collect(Collectors.toList());
        currentIndex.setChild(children);
        return path;
    }

    /**
     * Each folder is chained under the one before it, and the whole chain is stored in one
     * addReportIndex call after it is built.
     */
    private List<ReportIndex> createNewPathFromCurrentParent(String userId, ReportIndex parentReportIndex,
                                                             List<String> folderNames) throws Exception {
        ReportIndex currentParent = parentReportIndex;
        List<ReportIndex> newIndexList = new ArrayList<>();
        for (String folderName : folderNames) {
            ReportIndex reportIndex = createFolderIndex(userId, currentParent, folderName);
            newIndexList.add(reportIndex);
            currentParent = reportIndex;
        }
        getReportIndexService().addReportIndex(newIndexList);
        return newIndexList;
    }

    /**
     * Gets a random UUID id, the same current time for init and last update, and an empty public
     * link.
     */
    private ReportIndex createFolderIndex(String userId, ReportIndex currentParent, String folderName) {
        ReportIndex reportIndex = new ReportIndex();
        reportIndex.setId(RandomUtils.getUUID());
        reportIndex.setName(folderName);
        reportIndex.setFolder(true);
        reportIndex.setInitTime(System.currentTimeMillis());
        reportIndex.setLastUpdateTime(System.currentTimeMillis());
        reportIndex.setpId(currentParent.getId());
        reportIndex.setCreateBy(userId);
        reportIndex.setPublicLink(new ReportPublicLink());
        return reportIndex;
    }

    /**
     * Gives null for an empty list or when nothing matches the filter.
     */
    private ReportIndex findReportIndexInList(List<ReportIndex> reportIndices, Predicate<ReportIndex> reportIndexFilter) {
        if (CollectionUtils.isEmpty(reportIndices)) {
            return null;
        }
        return reportIndices.stream().filter(reportIndexFilter).findFirst().orElse(null);
    }
}
