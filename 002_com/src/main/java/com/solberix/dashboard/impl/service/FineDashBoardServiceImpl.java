/*
 * Stores dashboard reports and folders in two parts and manages them through create, save, read,
 * rename, move, delete, search, table preview, watermark and user handover operations. The catalog
 * tree lives in ReportIndex entries held by the report index cell, each with an id, a parent id, a
 * creator and a folder flag. A report's body is a ReportBean written at a relative path that the
 * report bean cell derives from its index. Report writes also refresh the report table cell's
 * mapping from tables to reports. Creating a report or a folder holds one named lock while the
 * code resolves the parent, checks names and adds the index. A user handover locks each affected
 * report through ReportEditNotifier, reassigns its creator, reparents it under a new handover
 * folder, moves its file and releases the locks.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.base.tuple.Pair;
import com.solberix.base.utils.KeyWordFindUtils;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.configuration.table.TablePreviewInfoResponseBean;
import com.solberix.common.api.helper.SearchNameSortUtils;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.FineTry;
import com.solberix.common.exception.common.FineUndefinedException;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.conf.dashboard.FineDashboardDuplicateNameException;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.common.exception.conf.dashboard.FineReportDuplicateException;
import com.solberix.common.exception.conf.dashboard.FineReportHangoutException;
import com.solberix.common.exception.conf.dashboard.FineReportLockedException;
import com.solberix.common.exception.conf.dashboard.FineReportNullNameException;
import com.solberix.common.exception.conf.dashboard.FineReportWidgetAbsentException;
import com.solberix.dashboard.api.annotation.WatermarkLog;
import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.solberix.dashboard.api.bean.report.MoveReportDirBean;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.report.ReportClosedBean;
import com.solberix.dashboard.api.bean.report.ReportDirBean;
import com.solberix.dashboard.api.bean.report.ReportMapBean;
import com.solberix.dashboard.api.bean.report.ReportSearchBean;
import com.solberix.dashboard.api.bean.report.ReportStatusBean;
import com.solberix.dashboard.api.bean.report.WatermarkStatusBean;
import com.solberix.dashboard.api.bean.report.WidgetReportBean;
import com.solberix.dashboard.api.bean.report.consanguinity.ReportConsanguinityBean;
import com.solberix.dashboard.api.bean.report.style.LayoutRatioBean;
import com.solberix.dashboard.api.bean.report.tree.ReportTreeNodeBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.bean.widget.style.TemplateStyle;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportAuthCell;
import com.solberix.dashboard.api.cell.ReportBeanCell;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.dashboard.api.cell.ReportTableCell;
import com.solberix.dashboard.api.notify.ReportEditNotifier;
import com.solberix.dashboard.api.notify.ReportStatus;
import com.solberix.dashboard.api.request.report.ReportIndexRequestBean;
import com.solberix.dashboard.api.request.report.ReportInfoRequestBean;
import com.solberix.dashboard.api.request.report.ReportWidgetDimensionRequestBean;
import com.solberix.dashboard.api.request.report.ReportWidgetDimensionsRequestBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportIndexBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportInfoBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionInfoBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionResponseBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetInfoBean;
import com.solberix.dashboard.api.service.FineChartStatusService;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.dashboard.api.service.FineReportSessionService;
import com.solberix.dashboard.api.service.FineWidgetExecutorService;
import com.solberix.dashboard.api.service.ShareService;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineReportUtils;
import com.solberix.dashboard.impl.helper.PublicLinkExportProviderHelper;
import com.solberix.dashboard.impl.service.helper.CataLogHelper;
import com.solberix.dashboard.impl.service.helper.DuplicateReportIndexHelper;
import com.solberix.dashboard.impl.service.helper.FineDashBoardTableHelper;
import com.solberix.dashboard.impl.service.helper.FineDimensionInfoHelper;
import com.solberix.dashboard.impl.service.helper.FineReportTreeNodeBuilder;
import com.solberix.dashboard.impl.service.helper.ReportIndexConverter;
import com.solberix.dashboard.impl.service.helper.WatermarkStatusBeanBuilder;
import com.solberix.dashboard.impl.service.helper.WatermarkStatusUpdateHelper;
import com.solberix.dashboard.impl.service.helper.WidgetNameDecodeHelper;
import com.solberix.dashboard.impl.service.helper.consanguinity.ReportConsanguinityHelper;
import com.solberix.dashboard.impl.service.report.update.ReportUpdateHelper;
import com.solberix.dashboard.share.ShareContext;
import com.solberix.foundation.api.bean.handover.EmigrateStatusBean;
import com.solberix.lock.FineLockFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.RandomUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.io.FileNameUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.bean.BiReportBean;
import com.fr.decision.solberix.data.report.FineHangoutType;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.decision.webservice.bean.entry.EntryBean;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.decision.webservice.v10.entry.EntryService;
import com.fr.general.GeneralUtils;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.locks.Lock;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no per-request state: the only fields are constants, a JSON mapper and an update helper,
 * and every storage cell is looked up through DashboardCellCreator when it is used.
 */
@Service
public class FineDashBoardServiceImpl implements FineDashBoardService {
    /**
     * Joins the user report directory and the migration subdirectory in migrateUserReport, giving
     * paths such as dashboards/<userId>/migrate-direct.
     */
    private static final String SEPARATOR = "/";
    /**
     * Subdirectory under a user's dashboard directory that migrateUserReport scans for .fbi files
     * to import and then deletes.
     */
    private static final String MIGERATE_PER_DIR = "migrate-direct";
    /**
     * Key in a handover tree; when it maps to an empty map, the tree overload of emigrateReport
     * transfers every index of the old user.
     */
    private static final String ROOT = "virtual_root_id";


    /**
     * Serves two jobs: parsing migrated .fbi JSON into a ReportBean, and copying a ReportIndex by
     * writing it to a JSON string and reading it back in updateReportIndex.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Applied only by getReportById, through updateIfNeed; getReportByIndex and readReport return
     * beans without this step.
     */
    private final ReportUpdateHelper reportUpdateHelper = new ReportUpdateHelper();

    /**
     * The four accessors resolve their cells on each call; here the bean cell reads, writes and
     * deletes bodies by path, the index cell holds the catalog tree, the table cell maps tables to
     * reports, and the auth cell answers create-permission and share queries.
     */
    private ReportBeanCell getReportBeanCell() {
        return DashboardCellCreator.reportBean();
    }

    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }


    private ReportTableCell getReportTableCell() {
        return DashboardCellCreator.reportTable();
    }

    private ReportAuthCell getReportAuthCell() {
        return DashboardCellCreator.reportAuthCell();
    }


    /**
     * Does nothing when no index exists for the bean's report id. Only the creator passes
     * haveEditAuth. The body is written first and the index timestamp is refreshed after, so a
     * failed write throws before lastUpdateTime changes.
     */
    @Override
    public void saveReport(ReportBean reportBean, User user) throws Exception {
        Optional<ReportIndex> optional = getReportIndexCell().find(reportBean.getReportId());
        if (optional.isPresent()) {
            ReportIndex index = optional.get();
            if (!haveEditAuth(index, user)) {
                throw new FineNoAuthException("user {} cannot edit report {} ", user.getUserName(), index.toString());
            }
            writeReport(reportBean, getRelativePathByIndex(index));
            index.setLastUpdateTime(System.currentTimeMillis());
            //update report lastUpdateTime in index
            getReportIndexCell().update(index);
        }
    }

    /**
     * Writes only the body and its table mapping through writeReport, with no permission check and
     * no change to the index's lastUpdateTime.
     */
    @Override
    public void saveReportDirectly(ReportBean reportBean, ReportIndex reportIndex) throws Exception {
        writeReport(reportBean, getRelativePathByIndex(reportIndex));
    }

    /**
     * Builds a status from the closed bean's user name, session id and report id, shuts that
     * report session down, then clears the chart resources kept under the same session id.
     */
    @Override
    public void closeReport(ReportClosedBean reportClosedBean, User user) throws Exception {
        ReportStatusBean status = getReportStatus(reportClosedBean);

        getServiceBean(FineReportSessionService.class).shutdownReportSession(status);
        getServiceBean(FineChartStatusService.class).clearSessionResources(status.getSessionId());
    }

    @NotNull
    private ReportStatusBean getReportStatus(ReportClosedBean reportClosedBean) {
        return new ReportStatusBean(false, reportClosedBean.getUserName(), reportClosedBean.getSessionId(), reportClosedBean.getReportId());
    }

    /**
     * Applies the in-place upgrade through reportUpdateHelper before returning. A missing id is
     * logged and raised as a localized FineReportAbsentException that does not carry the id.
     */
    @Override
    public ReportBean getReportById(String reportId) throws Exception {
        Optional<ReportBean> optional = getReportBeanCell().getReportBeanByReportId(reportId);
        if (optional.isPresent()) {
            ReportBean reportBean = optional.get();
            return updateIfNeed(reportBean);
        }
        FineLoggerFactory.getLogger().info("can not find report {}", reportId);
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID"));
    }

    /**
     * Returns the stored bean as it is, without the upgrade step that getReportById applies; the
     * absence error carries the index name.
     */
    @Override
    public ReportBean getReportByIndex(ReportIndex index) throws Exception {
        Optional<ReportBean> optional = getReportBeanCell().getReportByIndex(index);
        if (optional.isPresent()) {
            return optional.get();
        }
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent"), index.getName());
    }

    /**
     * Mutates the given bean in place and returns that same instance, so callers keep the upgraded
     * object.
     */
    private ReportBean updateIfNeed(ReportBean reportBean) {
        reportUpdateHelper.updateIfNeed(reportBean);
        return reportBean;
    }

    /**
     * Resolves the folder whose children are listed, in this order: a non-empty reportId is used
     * directly; otherwise an empty catalog with an empty name means the user's root, whose
     * children carry the user's id as parent id; otherwise CataLogHelper resolves the id from the
     * catalog path. For example, a bean with empty reportId, empty catalog and empty name lists
     * findReportIndexByPid(userId).
     */
    List<ReportIndex> getChildReportIndex(ReportDirBean dirBean, String userId) throws Exception {
        if (!isReportIdAvailable(dirBean)) {
            if (isRootDir(dirBean)) {
                return getReportIndexCell().findReportIndexByPid(userId);
            }
            return getReportIndexCell().findReportIndexByPid(new CataLogHelper(userId).getReportIdByReportDirBean(dirBean));
        }
        return getReportIndexCell().findReportIndexByPid(dirBean.getReportId());
    }

    @Override
    public ReportIndexBean createNewReport(ReportDirBean dirBean, String userId) throws Exception {
        return ReportIndexConverter.convert(createNewReportSave(dirBean, userId));
    }

    /**
     * Rejects callers without create permission and empty names before taking the lock. Under the
     * lock it resolves the parent, builds a body with a fresh UUID, checks for a sibling with the
     * same name and folder flag, then writes the body and adds the index. A duplicate therefore
     * throws before anything is written.
     */
    @NotNull
    private ReportIndex createNewReportSave(ReportDirBean dirBean, String userId) throws Exception {
        if (!getReportAuthCell().haveCreateReportAuth(userId)) {
            throw new FineNoAuthException(InterProviderFactory.getProvider().getLocText("BI-Design_No_Auth_Create_Report"));
        }
        if (StringUtils.isEmpty(dirBean.getName())) {
            throw new FineReportNullNameException("report named null, reportId = {}", dirBean.getReportId());
        }
        try {
            getLock().lock();
            FineLoggerFactory.getLogger().debug("get lock success in FineDashBoardServiceImpl.createNewReport");
            CataLogHelper cataLogHelper = new CataLogHelper(userId);
            String pid = cataLogHelper.getParentIdByReportDirBean(dirBean);

            ReportBean initBean = createEmptyReportBean();
            initBean.setReportName(dirBean.getName());
            // The name check and the later add both run while the shared lock is held, so two
            // creates that go through this lock with the same name under the same parent cannot
            // both pass.
            if (hasDuplicateName(dirBean.getName(), dirBean.isFolder(), pid)) {
                throw new FineReportDuplicateException(dirBean.getName());
            }
            // The index id is the body's reportId, which lets getRelativePathByIndex and
            // getReportById reach the same report from either side.
            ReportIndex index = createEmptyReportIndex(userId, dirBean.getName(), initBean.getReportId(), pid);
            // The body goes first: if writeReport fails it throws, and no index is added for a
            // report without a file.
            writeReport(initBean, getRelativePathByIndex(index));
            getReportIndexCell().add(index);
            return index;
        } finally {
            getLock().unlock();
        }
    }

    /**
     * A folder exists only as an index entry, so nothing is written to the bean cell;
     * CataLogHelper builds the entry while the same lock as report creation is held.
     */
    @Override
    public ReportIndexBean createNewReportFolder(ReportDirBean dirBean, String userId) throws Exception {
        try {
            getLock().lock();
            FineLoggerFactory.getLogger().debug("get lock success in FineDashBoardServiceImpl.createNewReportFolder");
            CataLogHelper cataLogHelper = new CataLogHelper(userId);
            final ReportIndex index = cataLogHelper.createNewReportFolder(dirBean, userId);
            getReportIndexCell().add(index);
            return ReportIndexConverter.convert(index);
        } finally {
            getLock().unlock();
        }

    }

    /**
     * The index service runs the check function (locked or hung-out reports fail) and returns the
     * entries it removed. The bodies of the removed reports are then deleted, and finally the
     * public-link export entries under the resolved id are removed.
     */
    @Override
    public boolean removeDirBean(ReportDirBean dirBean, String userId) throws Exception {
        CataLogHelper cataLogHelper = new CataLogHelper(userId);
        String indexId = cataLogHelper.getReportIdByReportDirBean(dirBean);
        List<ReportIndex> reportIndicesRemoved = getServiceBean(FineReportIndexService.class).removeReportIndex(indexId, getRemoveReportIndexCheckFunction());
        removeReport(reportIndicesRemoved);
           //处理移除导出链接表里面对应的值
        PublicLinkExportProviderHelper.remove(indexId);
        return true;
    }

    /**
     * Resolves every dir bean to an id before removing anything, then removes all of them in one
     * index-service call, deletes the bodies and drops the share entries of everything returned. A
     * null or empty list does nothing and still returns true.
     */
    @Override
    public boolean removeDirBean(List<ReportDirBean> dirBeans, String userId) throws Exception {
        CataLogHelper cataLogHelper = new CataLogHelper(userId);
        if (CollectionUtils.isNotEmpty(dirBeans)) {
            List<String> reportIndexList = new ArrayList<String>();
            for (ReportDirBean dirBean : dirBeans) {
                final String e = cataLogHelper.getReportIdByReportDirBean(dirBean);
                reportIndexList.add(e);
            }
            List<ReportIndex> reportIndicesRemoved = getServiceBean(FineReportIndexService.class).removeReportIndex(reportIndexList, getRemoveReportIndexCheckFunction());
            removeReport(reportIndicesRemoved);
            removeShareIndex(reportIndicesRemoved);
        }

        return true;
    }

    /**
     * Folders are skipped because they have no body. A failure on one report is logged and the
     * loop goes on, so one broken file does not stop the rest; null or empty input is a no-op.
     */
    @Override
    public void removeReport(List<ReportIndex> indices) {
        if (CollectionUtils.isNotEmpty(indices)) {
            for (ReportIndex index : indices) {
                if (!index.isFolder()) {
                    try {
                        String path = getRelativePathByIndex(index);
                        getReportBeanCell().delete(path);
                        getReportTableCell().removeReportBean(index.getId());
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    }
                }
            }
        }

    }

    /**
     * Entries that cannot be resolved are dropped by translateIndex. DuplicateReportIndexHelper
     * splits the rest into movable entries (first) and name clashes at the destination (second).
     * The movable ones are reparented, persisted and get their share paths updated before any
     * clash is reported, so a thrown duplicate exception still leaves the other entries moved.
     */
    @Override
    public boolean moveReports(List<ReportDirBean> from, ReportDirBean to, String userId) throws Exception {
        CataLogHelper cataLogHelper = new CataLogHelper(userId);
        String destReportId = cataLogHelper.getReportIdByReportDirBean(to);
        List<ReportIndex> reportIndices = translateIndex(from, cataLogHelper);
        DuplicateReportIndexHelper duplicateReportIndexHelper = new DuplicateReportIndexHelper(reportIndices);
        Pair<List<ReportIndex>, List<ReportIndex>> reportPair = duplicateReportIndexHelper.duplicateCheck(destReportId);
        // Maps each clashing index by id so the exception detail lists every conflict, not just
        // the first.
        Map<String, Object> duplicateReports = reportPair.getSecond().stream().collect(Collectors.toMap(ReportIndex::getId, reportIndex -> reportIndex));
        // peek sets each movable entry's parent id to the destination as the stream collects, so
        // the list passed to update already holds the new parents.
        List<ReportIndex> update = reportPair.getFirst().stream().peek(reportIndex -> reportIndex.setpId(destReportId)).collect(Collectors.toList());
        getReportIndexCell().update(update);
        updateShareIndex(update);
        if (CollectionUtils.isNotEmptyMap(duplicateReports)) {
            FineReportDuplicateException exception = new FineReportDuplicateException();
            exception.setDetailErrorMsg(duplicateReports);
            throw exception;
        }
        return true;
    }


    /**
     * Turns each dir bean into its index; an absent one becomes null and is filtered out, so the
     * result can be shorter than the input.
     */
    @NotNull
    private List<ReportIndex> translateIndex(List<ReportDirBean> from, CataLogHelper cataLogHelper) {
        return from.stream().map(reportDirBean -> {
            try {
                return cataLogHelper.getReportIndexByReportDirBean(reportDirBean);
            } catch (FineReportAbsentException e) {
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }


    /**
     * Resolves the entry, loads its siblings by parent id and refuses while a report session
     * status exists for it. It then rejects a sibling with the same folder flag and the new name,
     * persists the new index name and, for a report, also rewrites the body's reportName through
     * saveReport as the given user.
     */
    @Override
    public boolean renameReportDirBean(ReportDirBean dirBean, String userId) throws Exception {
        CataLogHelper cataLogHelper = new CataLogHelper(userId);
        FineReportSessionService sessionService = getServiceBean(FineReportSessionService.class);
        ReportIndex index = cataLogHelper.getReportIndexByReportDirBean(dirBean);
        String parentId = index.getpId();
        List<ReportIndex> childReportIndexList = getReportIndexCell().findReportIndexByPid(parentId);
        ReportStatusBean reportStatus = sessionService.getReportStatus(index.getId());
        if (null != reportStatus) {
            throw new FineReportLockedException(reportStatus.getLockedBy());
        }
        // The sibling list includes the entry itself, so renaming an entry to its current name
        // matches itself and throws the duplicate-name exception.
        for (ReportIndex reportIndex : childReportIndexList) {
            if (CompareUtils.isEqual(dirBean.isFolder(), reportIndex.isFolder())
                    && CompareUtils.isEqual(dirBean.getNewName(), reportIndex.getName())) {
                throw new FineDashboardDuplicateNameException(GeneralUtils.objectToString(reportIndex));
            }
        }
        index.setName(dirBean.getNewName());
        getReportIndexCell().update(Collections.singletonList(index));
        if (!dirBean.isFolder()) {
            User user = FineUserUtils.getUserByUserId(userId);
            String path = getRelativePathByIndex(index);
            ReportBean reportBean = readReport(path);
            reportBean.setReportName(index.getName());
            saveReport(reportBean, user);
        }
        return true;
    }

    /**
     * Covers owned, mounted and shared reports. An empty keyword matches every widget. Each hit is
     * keyed by widget id followed by report id, so widget "w1" in report "r9" becomes "w1r9", and
     * the same widget id in two reports yields two entries. A report that fails to load is logged
     * and skipped.
     */
    @Override
    public Map<String, ReportMapBean> searchReportMap(String userId, String keyword) throws Exception {
        List<ReportIndex> allIndex = getIndexAvailable(userId);
        Map<String, ReportMapBean> widgetMap = new HashMap<String, ReportMapBean>();
        for (ReportIndex index : allIndex) {
            try {
                if (!index.isFolder()) {
                    ReportBean bean = getReportByIndex(index);
                    for (String wId : bean.getWidgets().keySet()) {
                        WidgetBean widgetBean = bean.getWidgets().get(wId);
                        if (isMatched(keyword, widgetBean.getName())) {
                            ReportMapBean reportMapBean = new ReportMapBean(widgetBean, index.getId(), FineReportUtils.isWidgetAuthorized(widgetBean, userId));
                            widgetMap.put(wId + bean.getReportId(), reportMapBean);
                        }
                    }
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(String.format("the  report is broken %s", index.getId()), e);
            }
        }
        return widgetMap;
    }

    /**
     * Combines indexes found for the user's id, mounted entries of entry type 201 that are
     * BiReportBean with a non-null template id, and reports shared to the user. The result is a
     * plain list, so a report reached by more than one route appears once per route.
     */
    private List<ReportIndex> getIndexAvailable(String userId) throws Exception {
        List<ReportIndex> allIndex = getReportIndexCell().findReportIndexByUserId(userId);
        List<EntryBean> mountedList = EntryService.getInstance().getEntryTreeByEntryType(userId, 201);
        if (CollectionUtils.isNotEmpty(mountedList)) {
            List<String> ids = mountedList.stream().filter(entryBean -> entryBean instanceof BiReportBean)
                    .map(entryBean -> ((BiReportBean) entryBean).getTemplateId())
                    .filter(Objects::nonNull).collect(Collectors.toList());
            allIndex.addAll(getReportIndexCell().find(ids));
        }
        List<ReportIndex> shareToMeList = getReportAuthCell().getShareToMeReports(userId);
        if (CollectionUtils.isNotEmpty(shareToMeList)) {
            allIndex.addAll(shareToMeList);
        }
        return allIndex;
    }

    /**
     * The name is decoded before the keyword check; an empty keyword returns true without calling
     * the matcher.
     */
    private boolean isMatched(String keyword, String name) {
        String decode = WidgetNameDecodeHelper.decode(name);
        if (StringUtils.isEmpty(keyword)) {
            return true;
        }
        return SearchNameSortUtils.isMatch(keyword, decode);
    }

    /**
     * Copies only the first source entry. A new UUID serves as both the new index id and the
     * body's reportId, and the body goes through getReportById, so it is upgraded before the copy
     * is written. The target index is built before the empty check, but nothing is persisted when
     * the source list is empty.
     */
    @Override
    public ReportIndexBean saveAs(MoveReportDirBean bean, String userId) throws Exception {
        String destId = RandomUtils.getUUID();
        CataLogHelper cataLogHelper = new CataLogHelper(userId);
        String pid = cataLogHelper.getParentIdByReportDirBean(bean.getTo());
        ReportIndex destIndex = createEmptyReportIndex(userId, bean.getTo().getName(), destId, pid);
        if (CollectionUtils.isEmpty(bean.getFrom())) {
            throw new Exception("dir empty error" + bean.toString());
        } else {
            ReportBean copiedReportBean = getReportById(cataLogHelper.getReportIndexByReportDirBean(bean.getFrom().get(0)).getId());
            copiedReportBean.setReportId(destId);
            copiedReportBean.setReportName(bean.getTo().getName());
            writeReport(copiedReportBean, getRelativePathByIndex(destIndex));
            getServiceBean(FineReportIndexService.class).addReportIndex(destIndex);
            return ReportIndexConverter.convert(destIndex);
        }

    }

    /**
     * Every path used here for writing, deleting or reading a body by index comes from this
     * derivation in the bean cell.
     */
    @Override
    public String getRelativePathByIndex(ReportIndex index) {
        return getReportBeanCell().getRelativePathByIndex(index);
    }

    /**
     * Checks the user's table privilege, loads the table as that user, reads its data with a
     * comparator that returns 0 for every pair, and returns fields with count and target names
     * added plus the table's field labels. A missing field-label setting throws
     * FineUndefinedException.
     */
    @Override
    public TablePreviewInfoResponseBean getDashboardTablePreviewInfoByTableName(String tableName, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        boolean allow = WidgetCellCreator.getCellProviderByTable(tableName).getAuthorityWidgetCell().checkTablePrivilege(tableName, fineAuthorityUser);
        if (!allow) {
            throw new FineNoAuthException("tableName : " + tableName + " no auth ");
        }
        final FineBusinessTable businessTable = FineDashBoardTableHelper.getBusinessTableWithUser(tableName, fineAuthorityUser);
        SimpleTableInfoBean dataInfo = FineDashBoardTableHelper.getRealConfDetailDataInfoWithAuth(businessTable, 100, (o1, o2) -> 0, fineAuthorityUser);
        List<List<Object>> data;
        try {
            // A failure while reading rows is logged and replaced by an empty row list, so the
            // preview still returns field metadata.
            data = dataInfo.getData();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            data = new ArrayList<>();

        }
        List<FineBusinessField> fineBusinessFields = FineDashBoardUtils.updateFieldsWithCountAndTargetName(dataInfo.getFields());
        Optional<FieldLabelSettingBean> fieldLabel = WidgetCellCreator.getCellProviderByTable(tableName).tableCell().getFieldLabel(tableName);
        if (!fieldLabel.isPresent()) {
            throw new FineUndefinedException("fieldLabel is absent ");
        }
        List<FieldLabelBean> tableFieldLabels = fieldLabel.get().getLabels();
        return TablePreviewInfoResponseBean.create(fineBusinessFields, data, tableFieldLabels);

    }

    /**
     * Delegates to the widget executor service; note that its argument order puts the user before
     * the parameters.
     */
    @Override
    public Map<String, String> getWidgetSummary(Map<String, WidgetSummaryBean> widgets, Parameters parameters, User user) throws Exception {
        FineWidgetExecutorService service = getServiceBean(FineWidgetExecutorService.class);
        return service.getWidgetSummary(widgets, user, parameters);
    }

    /**
     * Asks the index service about all ids in one call and sets each entry's shared flag in place;
     * an id missing from the answer becomes false. Any error is logged and leaves the flags as
     * they were.
     */
    private void setReportIndexWithShared(List<ReportIndex> reportIndexList, String userId) {
        try {
            FineReportIndexService indexService = getServiceBean(FineReportIndexService.class);
            List<String> reportIds = reportIndexList.stream().map(ReportIndex::getId).collect(Collectors.toList());
            Map<String, Boolean> reportSharedMap = indexService.checkDashBoardListShared(reportIds, userId);
            reportIndexList.forEach(index -> index.setShared(Optional.ofNullable(reportSharedMap.get(index.getId())).orElse(false)));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("check shared report error", e);
        }
    }

    /**
     * Reads by path rather than by id; the absence error carries the path.
     */
    private ReportBean readReport(String path) throws Exception {
        Optional<ReportBean> readBean = getReportBeanCell().readReportBean(path);
        if (readBean.isPresent()) {
            return readBean.get();
        }
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent"), path);
    }

    /**
     * Escapes names in the given bean in place before writing, so the caller's object changes. The
     * table mapping is refreshed only after a successful write; a failed write throws with the
     * report id.
     */
    private void writeReport(ReportBean reportBean, String path) throws Exception {
        FineDashBoardUtils.htmlEscapeName(reportBean);
        boolean success = getReportBeanCell().writeReportBean(reportBean, path);
        if (success) {
            getReportTableCell().updateReportTables(reportBean);
        } else {
            throw new FineReportAbsentException("write report: {} error ", reportBean.getReportId());
        }
    }

    /**
     * Gives a new body a fresh UUID, empty non-null widget and linkage collections, default style
     * and layout beans, and the current time as init time.
     */
    private ReportBean createEmptyReportBean() {
        ReportBean initBean = new ReportBean();
        TemplateStyle style = new TemplateStyle();
        style.setPredictionStyles(new ArrayList<>());
        style.setStyle(new PlateStyleBean());
        initBean.setTemplateStyle(style);
        initBean.setLayoutRatio(new LayoutRatioBean());
        initBean.setFreeLayoutRatio(new LayoutRatioBean());
        String reportId = RandomUtils.getUUID();
        initBean.setReportId(reportId);
        initBean.setWidgets(new HashMap<>());
        initBean.setLinkageGroup(new ArrayList<>());
        initBean.setInitTime(System.currentTimeMillis());
        return initBean;
    }

    /**
     * Builds a report entry that is not a folder, has normal hangout state and a public link keyed
     * by the same id; init and update times come from two separate clock reads and can differ by a
     * millisecond.
     */
    private ReportIndex createEmptyReportIndex(String userId, String reportIndexName, String reportId, String pid) {
        ReportIndex index = new ReportIndex();
        index.setId(reportId);
        index.setName(reportIndexName);
        index.setInitTime(System.currentTimeMillis());
        index.setLastUpdateTime(System.currentTimeMillis());
        index.setFolder(false);
        index.setCreateBy(userId);
        index.setPublicLink(new ReportPublicLink(index.getId()));
        index.setpId(pid);
        index.setHangout(FineHangoutType.NORMAL);
        return index;
    }

    /**
     * The report name is the file's base name, so "sales.fbi" becomes "sales". The report is
     * created at the user's root through createNewReportSave, so permission, empty-name and
     * duplicate-name checks apply and an empty body is written first. The migrated body then
     * overwrites it under the new id.
     */
    ReportIndex migrateReport(ReportBean reportBean, String userId, String reportFileName) throws Exception {
        String reportName = FileNameUtils.getBaseName(reportFileName);
        ReportDirBean reportDirBean = new ReportDirBean();
        reportDirBean.setName(reportName);
        reportDirBean.setParentId(userId);
        ReportIndex index = createNewReportSave(reportDirBean, userId);
        reportBean.setReportId(index.getId());
        reportBean.setReportName(reportName);
        writeReport(reportBean, getRelativePathByIndex(index));
        return index;
    }

    /**
     * Drops report ids that no longer have an index; any error from the table cell yields an empty
     * list.
     */
    @Override
    public List<String> getReportByTable(String tableName) {
        try {
            List<String> ret = getReportTableCell().getReportByTable(tableName);
            return ret.stream().filter(this::containIndex).collect(Collectors.toList());
        } catch (Exception ignore) {
            return Collections.emptyList();
        }
    }

    /**
     * An error during the lookup is logged and treated as "no index", which removes that id from
     * getReportByTable's result.
     */
    private boolean containIndex(String reportId) {
        try {
            return getReportIndexCell().exist(reportId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("check reportIndex exist error!", e);
        }
        return false;
    }

    /**
     * Scans dashboards/<dir>/migrate-direct for .fbi files, parses each as UTF-8 JSON and imports
     * it through migrateReport. A file that fails is logged and skipped. Because this runs on
     * every dashboard listing, the directory is deleted at the end so later calls find nothing to
     * migrate.
     */
    protected void migrateUserReport(String userReportDir) {
        String dirPath = "dashboards/" + userReportDir + SEPARATOR + MIGERATE_PER_DIR;
        boolean shouldMigrate = ResourceIOUtils.isDirectoryExist(dirPath);
        if (shouldMigrate) {
            String[] reports = ResourceIOUtils.list(dirPath);
            List<ReportIndex> addedIndexList = new ArrayList<>();
            for (String report : reports) {
                try {
                    if (report.endsWith(".fbi")) {
                        String path = dirPath + "/" + report;
                        ReportBean reportBean = objectMapper.readValue(new String(ResourceIOUtils.readBytes(path), "UTF-8"), ReportBean.class);
                        ReportIndex index = migrateReport(reportBean, userReportDir, report);
                        // migrateReport has already added the index through createNewReportSave;
                        // only indexes the cell cannot find afterwards are queued for the batch
                        // add below.
                        if (!getReportIndexCell().find(index.getId()).isPresent()) {
                            addedIndexList.add(index);
                        }
                    }
                } catch (Exception ex) {
                    FineLoggerFactory.getLogger().error(String.format("can not migrate report %s", report), ex);
                }
            }
            try {
                getServiceBean(FineReportIndexService.class).addReportIndex(addedIndexList);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
            // Deleted even when some files failed, so those files are not tried again.
            ResourceIOUtils.delete(dirPath);
        }
    }

    /**
     * Migration runs first so imported reports appear in this listing; children are sorted by
     * ReportIndex's natural order and their shared flags are filled in before conversion.
     */
    @Override
    public List<ReportIndexBean> getDashBoardList(ReportDirBean reportDirBean, String userId) throws Exception {
        migrateUserReport(userId);
        List<ReportIndex> list = getChildReportIndex(reportDirBean, userId);
        Collections.sort(list);
        setReportIndexWithShared(list, userId);
        return ReportIndexConverter.convert(list);
    }


    /**
     * Lists only widgets whose type code is 1, 2 or 4, each with its id and simplified name; the
     * report is loaded through getReportById, so it is upgraded first.
     */
    @Override
    public List<ReportWidgetInfoBean> getDashboardWidgetList(String reportId, String userId) throws Exception {
        ReportBean reportBean = getReportById(reportId);
        return reportBean.getWidgets().values().stream().filter(this::isTableWidget).map(this::getWidgetInfo).collect(Collectors.toList());
    }

    private boolean isTableWidget(WidgetBean widgetBean) {
        return widgetBean.getType() == 1 || widgetBean.getType() == 2
                || widgetBean.getType() == 4;
    }

    private ReportWidgetInfoBean getWidgetInfo(WidgetBean widgetBean) {
        ReportWidgetInfoBean bean = new ReportWidgetInfoBean();
        bean.setId(widgetBean.getWid());
        bean.setName(WidgetNameDecodeHelper.simpleName(widgetBean.getName()));
        return bean;
    }

    /**
     * An unknown widget id yields an empty list rather than an error, the same as
     * getDimensionValues; getDimensionStateInfo throws instead.
     */
    @Override
    public List<ReportWidgetDimensionInfoBean> getWidgetDimensionList(String reportId, String widgetId, String userId) throws Exception {
        ReportBean reportBean = getReportById(reportId);
        WidgetBean widgetBean = reportBean.getWidgets().get(widgetId);
        if (widgetBean == null) {
            return new ArrayList<>();
        }
        User user = FineUserUtils.getUserByUserId(userId);
        FineDimensionInfoHelper helper = new FineDimensionInfoHelper(widgetBean, user);
        return helper.getDimensionInfoList();
    }

    @Override
    public List<Object> getDimensionValues(ReportWidgetDimensionRequestBean bean, String userId) throws Exception {
        ReportBean reportBean = getReportById(bean.getReportId());
        User user = FineUserUtils.getUserByUserId(userId);
        WidgetBean widgetBean = reportBean.getWidgets().get(bean.getWidgetId());
        if (widgetBean == null) {
            return new ArrayList<>();
        }

        FineDimensionInfoHelper helper = new FineDimensionInfoHelper(widgetBean, user);
        return helper.getDimensionValues(bean.getDimensionId());
    }

    /**
     * Unlike the two lookups above, a missing widget throws FineReportWidgetAbsentException.
     */
    @Override
    public ReportWidgetDimensionResponseBean getDimensionStateInfo(ReportWidgetDimensionsRequestBean bean, String userId) throws Exception {
        ReportBean reportBean = getReportById(bean.getReportId());
        WidgetBean widgetBean = reportBean.getWidgets().get(bean.getWidgetId());
        if (widgetBean == null) {
            throw new FineReportWidgetAbsentException("widget absent");
        }
        User user = FineUserUtils.getUserByUserId(userId);
        FineDimensionInfoHelper helper = new FineDimensionInfoHelper(widgetBean, user);
        return helper.getWidgetDimensionState(bean.getDimensionIds());
    }

    /**
     * Creates an empty report, with the usual permission, name and lock checks, then reloads it by
     * id and replaces its widget map with one widget built from the table. It saves as the same
     * user, who is the creator, so saveReport's creator check passes.
     */
    @Override
    public ReportIndexBean createWidgetDashboardByTableName(WidgetReportBean bean, String tableName, User user) throws Exception {
        ReportIndexBean report = createNewReport(bean.getDest(), user.getId());
        ReportBean reportBean = getReportById(report.getId());
        TableWidgetBean widgetBean = FineDashBoardUtils.constructEmptyWidget(tableName, bean.getWidget());
        Map<String, WidgetBean> widgetBeanMap = new HashMap<>();
        widgetBeanMap.put(widgetBean.getWid(), widgetBean);
        reportBean.setWidgets(widgetBeanMap);
        saveReport(reportBean, user);
        return report;
    }

    /**
     * Returns only folder entries, sorted by ReportIndex's natural order.
     */
    @Override
    public List<ReportIndex> getFolderIndexsByUserId(String userId) throws Exception {
        List<ReportIndex> folderIndexesByUserId = getReportIndexCell().findReportTypeIndexByUserId(userId, true);
        Collections.sort(folderIndexesByUserId);
        return folderIndexesByUserId;
    }

    @Override
    public List<ReportIndex> getReportIndexsByUserId(String userId) throws Exception {
        return getReportIndexCell().findReportIndexByUserId(userId);
    }

    /**
     * With isSearchFolder set, every index of the user is searched; otherwise only non-folder
     * entries. Matches are ordered with exact name matches first, so keyword "sales" puts "sales"
     * ahead of "q1 sales", and the rest follow natural order.
     */
    @Override
    public List<ReportIndex> searchKeyWord(ReportSearchBean keyword, String userId) throws Exception {
        List<ReportIndex> reportIndexsByUserId;
        if (keyword.isSearchFolder()) {
            reportIndexsByUserId = getReportIndexCell().findReportIndexByUserId(userId);
        } else {
            reportIndexsByUserId = getReportIndexCell().findReportTypeIndexByUserId(userId, false);
        }
        return reportIndexsByUserId.stream()
                .filter(index -> KeyWordFindUtils.isExist(index.getName(), keyword.getKeyword()))
                .sorted((o1, o2) -> sameNameFirstComparator(o1, o2, keyword.getKeyword())).collect(Collectors.toList());
    }

    /**
     * Checks each requested id against the template authority with type code 206; unauthorized ids
     * and ids without an index are skipped silently.
     */
    @Override
    public ReportInfoBean getReportIndexInfos(ReportInfoRequestBean reportIndexIds, String userId) throws Exception {
        List<ReportIndexRequestBean> indexBeans = reportIndexIds.getIndex();
        ReportInfoBean result = new ReportInfoBean();

        List<ReportIndexBean> resultList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(indexBeans)) {
            List<String> ids = indexBeans.stream().map(ReportIndexRequestBean::getId).collect(Collectors.toList());
            for (String id : ids) {
                boolean auth = BiControllerFactory.getInstance().getTemplateAuthController(userId)
                        .doesUserHaveAuthority(userId, id, AuthorityType.fromInteger(206));
                if (auth) {
                    Optional<ReportIndex> optional = getReportIndexCell().find(id);
                    optional.ifPresent(reportIndex -> resultList.add(createByReportIndex(reportIndex)));
                }
            }

            // Set only inside the non-empty branch, so an empty or null request returns a bean
            // whose index list was never set.
            result.setIndex(resultList);
        }
        return result;
    }

    /**
     * Copies the index fields and resolves the creator's id to a user name. Any Throwable there is
     * logged and leaves createBy unset; a null index returns null.
     */
    ReportIndexBean createByReportIndex(ReportIndex index) {
        if (index != null) {
            ReportIndexBean ret = new ReportIndexBean();
            ret.setId(index.getId());
            ret.setPid(index.getpId());
            ret.setName(index.getName());
            ret.setLastUpdateTime(index.getLastUpdateTime());
            ret.setInitTime(index.getInitTime());
            ret.setFolder(index.isFolder());
            try {
                ret.setCreateBy(FineUserUtils.getUserByUserId(index.getCreateBy()).getUserName());
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, "ReportIndexResponseBean creating occurs exception: {}", e.getMessage());
            }
            return ret;
        }
        return null;
    }


    /**
     * 校验REPORT_INDEX，判断已存在索引的 isFolder 状态与传入的是否一致
     */
    @Override
    public boolean checkReportIndex(ReportDirBean reportDirBean) throws Exception {
        // A null bean or an id without an index returns false, the same as a folder-flag mismatch.
        if (null != reportDirBean) {
            Optional<ReportIndex> optional = getServiceBean(FineReportIndexService.class).getReportIndexById(reportDirBean.getReportId());
            if (optional.isPresent()) {
                ReportIndex reportIndexById = optional.get();
                return reportIndexById.isFolder() == reportDirBean.isFolder();
            }
        }
        return false;
    }


    /**
     * An exact keyword match sorts before a non-match; two exact matches or two non-matches fall
     * back to ReportIndex.compareTo.
     */
    private int sameNameFirstComparator(@NotNull ReportIndex o1, @NotNull ReportIndex o2, String keyword) {
        boolean isO1SameName = CompareUtils.isEqual(o1.getName(), keyword);
        boolean isO2SameName = CompareUtils.isEqual(o2.getName(), keyword);
        if (isO1SameName && !isO2SameName) {
            return -1;
        } else if (isO2SameName && !isO1SameName) {
            return 1;
        }
        return o1.compareTo(o2);
    }

    /**
     * Root means both no catalog path and no name; either one alone sends getChildReportIndex to
     * the CataLogHelper lookup.
     */
    private boolean isRootDir(ReportDirBean dirBean) {
        return CollectionUtils.isEmpty(dirBean.getCatalog()) && StringUtils.isEmpty(dirBean.getName());
    }

    private boolean isReportIdAvailable(ReportDirBean dirBean) {
        return StringUtils.isNotEmpty(dirBean.getReportId());
    }


    /**
     * Passes the folder flag along with the name and parent; any non-empty result counts as a
     * duplicate.
     */
    private boolean hasDuplicateName(String indexName, boolean isFolder, String parentId) throws Exception {
        List<ReportIndex> reportIndexList = getReportIndexCell().findSimilarReportIndex(parentId, indexName, isFolder);
        return CollectionUtils.isNotEmpty(reportIndexList);
    }

    /**
     * Edit permission here is only a comparison of the user's id with the index's creator.
     */
    private boolean haveEditAuth(ReportIndex index, User user) {
        return CompareUtils.isEqual(user.getId(), index.getCreateBy());
    }

    /**
     * Wraps reportCheck so the index service gets a failed FineTry that carries the exception
     * instead of a thrown error, and can act on it.
     */
    private Function<Collection<ReportIndex>, FineTry<Boolean>> getRemoveReportIndexCheckFunction() {
        return reportIndexs -> {
            try {
                reportCheck(reportIndexs);
            } catch (Exception e) {
                return FineTry.fail(e);
            }
            return FineTry.success(true);
        };
    }

    /**
     * Skips folders and skips the whole check when no session service bean is found. The first
     * report with an active session status, or one in HANGOUT state, throws and stops the check.
     */
    private void reportCheck(Collection<ReportIndex> indexs) throws Exception {
        FineReportSessionService sessionService = getServiceBean(FineReportSessionService.class);
        if (CollectionUtils.isNotEmpty(indexs) && null != sessionService) {
            for (ReportIndex index : indexs) {
                if (!index.isFolder()) {
                    ReportStatusBean reportStatus = sessionService.getReportStatus(index.getId());
                    if (null != reportStatus) {
                        throw new FineReportLockedException(reportStatus.getLockedBy());
                    }
                    if (index.getHangout() != null && CompareUtils.isEqual(index.getHangout(), FineHangoutType.HANGOUT)) {
                        throw new FineReportHangoutException(index.getId());
                    }
                }
            }
        }
    }


    /**
     * Every call asks for the same lock name, so report creation and folder creation wait on each
     * other.
     */
    private Lock getLock() {
        return FineLockFactory.INSTANCE.getLock("reportIndexNameLock");
    }

    /**
     * Builds one ShareContext per removed entry, marked as folder or report, and deletes their
     * share entries in one call.
     */
    private void removeShareIndex(List<ReportIndex> reportIndicesToRemove) {
        Set<ShareContext> shareContexts = reportIndicesToRemove.stream().map(index -> {
            ShareContext shareContext = new ShareContext(index.getId());
            shareContext.setReportFolder(index.isFolder());
            return shareContext;
        }).collect(Collectors.toSet());
        ShareService shareService = getServiceBean(ShareService.class);
        shareService.deleteShareIndex(shareContexts);
    }

    private void updateShareIndex(List<ReportIndex> reportIndices) {
        ShareService shareService = getServiceBean(ShareService.class);
        shareService.updatePath(reportIndices);
    }

    /**
     * 用户交接-转移仪表盘
     *
     * @param oldUser 被交接的人员
     * @param newUser 交接人员
     */
    @Override
    public EmigrateStatusBean emigrateReport(User oldUser, User newUser) throws Exception {

        // Takes every index the index cell returns for the old user's id and hands them to
        // emigrate.
        String oldUserId = oldUser.getId();
        EmigrateStatusBean statusBean = new EmigrateStatusBean();
        List<ReportIndex> reportIndexList = DashboardCellCreator.reportIndex().findReportIndexByUserId(oldUserId);
        return emigrate(oldUser, newUser, reportIndexList, statusBean);
    }

    /**
     * 用户交接-转移仪表盘
     *
     * @param oldUser 被交接的人员
     * @param newUser 交接人员
     */
    @Override
    public EmigrateStatusBean emigrateReport(User oldUser, User newUser, Map<String, Map> tree) throws Exception {
        // The tree maps ids to subtrees. A ROOT key mapped to an empty map means a full transfer;
        // otherwise only the selected entries are parsed. A null or empty tree transfers nothing
        // and reports success with an empty failure list.
        EmigrateStatusBean statusBean = new EmigrateStatusBean();
        if (CollectionUtils.isNotEmptyMap(tree)) {
            Set<String> keys = tree.keySet();
            if (keys.contains(ROOT)) {
                Map map = tree.get(ROOT);
                if (CollectionUtils.isEmptyMap(map)) {
                    return emigrateReport(oldUser, newUser);
                }
            }
            List<ReportIndex> reportIndexList = parseReportIndexTree(tree, statusBean);
            return emigrate(oldUser, newUser, reportIndexList, statusBean);
        }
        statusBean.setSuccess(true);
        statusBean.setFailReportName(new ArrayList<>());
        return statusBean;
    }

    /**
     * Updates each bean independently; collecting into a set consumes the whole stream, so every
     * update is attempted, and the result is false if any single update returned false. Empty
     * input returns true.
     */
    @Override
    @WatermarkLog
    public boolean updateWatermarks(List<WatermarkStatusBean> watermarkStatusBeans, User user, String ip) {
        WatermarkStatusUpdateHelper watermarkStatusUpdateHelper = new WatermarkStatusUpdateHelper(user);
        if (CollectionUtils.isNotEmpty(watermarkStatusBeans)) {
            Set<Boolean> collect = watermarkStatusBeans.stream().map(watermarkStatusUpdateHelper::updateWatermark).collect(Collectors.toSet());
            return !collect.contains(Boolean.FALSE);
        }

        return true;
    }

    /**
     * Builds statuses for the given report ids; empty or null input returns an empty list.
     */
    @Override
    public List<WatermarkStatusBean> getWatermarks(List<String> reportIds, User user) {
        if (CollectionUtils.isNotEmpty(reportIds)) {
            WatermarkStatusBeanBuilder watermarkStatusBeanBuilder = new WatermarkStatusBeanBuilder(reportIds);
            return watermarkStatusBeanBuilder.build();
        }
        return new ArrayList<>();
    }


    /**
     * Creates a uniquely named handover folder for the new user, then locks the reports and
     * reassigns their creator in prepare. Each report is then reparented and its file moved. The
     * first failure marks the result unsuccessful, records that report's name and stops the loop,
     * while reports already handled stay transferred.
     */
    private EmigrateStatusBean emigrate(User oldUser, User newUser, List<ReportIndex> reportIndexList, EmigrateStatusBean statusBean) throws Exception {
        String oldUserId = oldUser.getId();
        String newUserId = newUser.getId();
        ReportIndex changeDir = mkPersonnelChangesDir(oldUser, newUserId);
        int times = 0;
        loopModifyIndexName(changeDir, times);
        List<ReportIndex> modify = new ArrayList<>();
        prepare(newUserId, reportIndexList, modify);
        ReportIndex currentReportIndex = null;
        List<String> exceptionReportName = new ArrayList<>();
        Map<String, String> dirMap = new HashMap<>();
        try {
            for (ReportIndex reportIndex : modify) {
                currentReportIndex = reportIndex;
                updateReportIndex(reportIndex, changeDir, dirMap);
                movePath(oldUserId, newUserId, reportIndex);
            }
        } catch (Exception e) {
            statusBean.setSuccess(false);
            exceptionReportName.add(currentReportIndex.getName());
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return statusBean;
        } finally {
            // Runs on success and on failure, releasing every lock prepare took; if prepare itself
            // throws, this block is never reached and prepare has already released its own locks.
            unLockReport(modify);
            statusBean.getFailReportName().addAll(exceptionReportName);
            // Names already recorded while parsing the tree, such as missing reports, also make
            // the overall result unsuccessful here.
            if (statusBean.getFailReportName().size() > 0) {
                statusBean.setSuccess(false);
            }
        }

        return statusBean;
    }

    /**
     * Rebuilds each lock status from getCreateBy, which prepare has already set to the new user's
     * id, so it matches the createLocked(newUserId, reportId) status that prepare registered.
     */
    private void unLockReport(List<ReportIndex> modify) {
        // 释放交接时加的锁
        for (ReportIndex reportIndex : modify) {
            ReportStatus lockStatus = ReportStatus.createLocked(reportIndex.getCreateBy(), reportIndex.getId());
            ReportEditNotifier.INSTANCE.removeReportStatus(lockStatus);
        }
    }

    /**
     * Places the folder at the new user's root (parent id = new user id) and names it after the
     * old user plus a localized suffix; it is not persisted here, as loopModifyIndexName adds it
     * once the name is unique.
     */
    private ReportIndex mkPersonnelChangesDir(User oldUser, String newUserId) {
        ReportIndex changeDir = new ReportIndex();
        changeDir.setCreateBy(newUserId);
        changeDir.setpId(newUserId);
        String locText = InterProviderFactory.getProvider().getLocText("BI-Design_Transition_File");
        changeDir.setName(oldUser.getUserName() + locText);
        changeDir.setFolder(true);
        changeDir.setId(RandomUtils.getUUID());
        changeDir.setPublicLink(new ReportPublicLink());
        changeDir.setInitTime(System.currentTimeMillis());
        changeDir.setLastUpdateTime(System.currentTimeMillis());
        changeDir.setHangout(FineHangoutType.NORMAL);
        return changeDir;
    }

    /**
     * Keeps each transferred entry under a parent with the same creator. If the parent has a
     * different creator, an already cloned parent from dirMap is reused; otherwise the parent is
     * copied through JSON with a new id and creator, the entry is pointed at the copy, and the
     * copy is added and fixed recursively. If no parent index exists and the parent id is not the
     * creator's own id, the entry goes under the handover folder.
     */
    private void updateReportIndex(ReportIndex reportIndex, ReportIndex changeDir, Map<String, String> dirMap) throws Exception {

        Optional<ReportIndex> optional = getReportIndexCell().find(reportIndex.getpId());

        if (optional.isPresent()) {
            ReportIndex father = optional.get();

            if (!CompareUtils.isEqual(father.getCreateBy(), reportIndex.getCreateBy())) {
                if (dirMap.containsKey(father.getId())) {
                    reportIndex.setpId(dirMap.get(father.getId()));
                    getReportIndexCell().update(reportIndex);
                } else {
                    //父实体与自己作者不同
                    String s = objectMapper.writeValueAsString(father);
                    // Worked case: report R, now owned by B, sits in folder F owned by A. F is
                    // copied as F' with creator B and R points to F'. The recursive call then
                    // handles F', whose parent id "A" differs from "B", so if no index has id "A"
                    // F' goes under the handover folder. Recording F→F' lets a second report from
                    // F reuse F'.
                    ReportIndex clonedFather = objectMapper.readValue(s, ReportIndex.class);
                    clonedFather.setCreateBy(reportIndex.getCreateBy());
                    clonedFather.setId(RandomUtils.getUUID());
                    reportIndex.setpId(clonedFather.getId());
                    getReportIndexCell().update(reportIndex);
                    getReportIndexCell().add(clonedFather);
                    //递归的为这个新父实体找新实体
                    updateReportIndex(clonedFather, changeDir, dirMap);
                    dirMap.put(father.getId(), clonedFather.getId());
                }
            } else {
                //父实体存在，只要更新自己就可以
                if (!reportIndex.isFolder()) {
                    getReportIndexCell().update(reportIndex);
                }
            }
        } else {
            if (!CompareUtils.isEqual(reportIndex.getpId(), reportIndex.getCreateBy())) {
                //父实体不存在，将新父实体设置进去
                reportIndex.setpId(changeDir.getId());
                getReportIndexCell().update(reportIndex);
            }
        }

    }


    /**
     * Only reports are locked and queued; folders are skipped and never reach modify. Each free
     * report is locked for the new user and gets that user as creator. If any report is already
     * locked, the locks taken so far in this call are released and FineReportLockedException names
     * that report.
     */
    private void prepare(String newUserId, List<ReportIndex> reportIndexList, List<ReportIndex> modify) throws Exception {
        List<ReportStatus> reportStatuses = new ArrayList<>();
        for (ReportIndex reportIndex : reportIndexList) {
            String reportId = reportIndex.getId();
            if (!reportIndex.isFolder()) {
                boolean lock = ReportEditNotifier.INSTANCE.isReportLock(reportId);
                if (!lock) {
                    ReportStatus lockStatus = ReportStatus.createLocked(newUserId, reportId);
                    ReportEditNotifier.INSTANCE.putReportStatus(lockStatus);
                    reportStatuses.add(lockStatus);
                    if (!reportIndex.isFolder()) {
                        reportIndex.setCreateBy(newUserId);
                        modify.add(reportIndex);
                    }
                } else {
                    //如果已经锁定就释放掉之前加的锁
                    for (ReportStatus reportStatus : reportStatuses) {
                        ReportEditNotifier.INSTANCE.removeReportStatus(reportStatus);
                    }
                    throw new FineReportLockedException(reportIndex.getName());
                }
            }
        }
    }

    /**
     * Walks the tree depth-first with an explicit stack. A key with an empty map is a selection: a
     * missing index is recorded as "id[localized lost]", a folder expands to all reports below it,
     * and a report is added directly. A key with children is only pushed, so {F2:{R3:{}}} yields
     * R3 without looking up F2 itself.
     */
    private List<ReportIndex> parseReportIndexTree(Map<String, Map> tree, EmigrateStatusBean statusBean) throws Exception {
        Stack<Map<String, Map>> stack = new Stack<>();
        stack.push(tree);
        List<ReportIndex> reportIndexList = new ArrayList<>();
        while (!stack.empty()) {
            Map<String, Map> reportTree = stack.pop();
            Set<String> keySet = reportTree.keySet();
            for (String reportId : keySet) {
                Map<String, Map> map = reportTree.get(reportId);
                if (CollectionUtils.isEmptyMap(map)) {
                    Optional<ReportIndex> optional = getReportIndexCell().find(reportId);
                    ReportIndex reportIndex;
                    if (optional.isPresent()) {
                        reportIndex = optional.get();
                    } else {
                        //如果有部分报表不存在
                        String name = reportId + "[" + InterProviderFactory.getProvider().getLocText("BI-Design_Report_Lost") + "]";
                        statusBean.getFailReportName().add(name);
                        statusBean.setSuccess(false);
                        continue;
                    }
                    Map<String, Map> childTree = reportTree.get(reportId);
                    if (CollectionUtils.isEmptyMap(childTree)) {
                        if (reportIndex.isFolder()) {
                            loop(reportIndex, reportIndexList);
                        } else {
                            reportIndexList.add(reportIndex);
                        }
                    }
                } else {
                    stack.add(map);
                }
            }
        }
        return reportIndexList;
    }

    /**
     * Recursively collects only the non-folder descendants; folder entries themselves are never
     * added, and a report passed in directly is added as it is.
     */
    private void loop(ReportIndex reportIndex, List<ReportIndex> indexList) throws Exception {
        if (reportIndex.isFolder()) {
            List<ReportIndex> reportIndexByPid = getReportIndexCell().findReportIndexByPid(reportIndex.getId());
            for (ReportIndex child : reportIndexByPid) {
                if (child.isFolder()) {
                    loop(child, indexList);
                } else {
                    indexList.add(child);
                }
            }
        } else {
            indexList.add(reportIndex);
        }
    }

    /**
     * Tries the base name, then base name + 1, + 2 and so on, always appending to the unchanged
     * original name because setName runs only on success. For example, if "xTransfer" and
     * "xTransfer1" exist among folders under the same parent, the folder is added as "xTransfer2".
     */
    private void loopModifyIndexName(ReportIndex changeDirIndex, int times) throws Exception {
        String name = times == 0 ? changeDirIndex.getName() : (changeDirIndex.getName() + times);
        List<ReportIndex> similarReportIndex = DashboardCellCreator.reportIndex().findSimilarReportIndex(changeDirIndex.getpId(), name, true);
        if (similarReportIndex.size() == 0) {
            changeDirIndex.setName(name);
            DashboardCellCreator.reportIndex().add(changeDirIndex);
        } else {
            times++;
            loopModifyIndexName(changeDirIndex, times);
        }
    }

    /**
     * The new path is derived from the index, whose creator is already the new user. The old path
     * replaces every occurrence of the new user's id with the old one, so "u2" in the path becomes
     * "u1". Only reports whose old file exists are moved, after creating the new user's report
     * directory if it is missing.
     */
    private void movePath(String oldUserId, String newUserId, ReportIndex reportIndex) {
        ReportBeanCell reportBeanCell = DashboardCellCreator.reportBean();
        String relativePathByIndex = reportBeanCell.getRelativePathByIndex(reportIndex);
        String oldPath = relativePathByIndex.replace(newUserId, oldUserId);
        boolean exist = reportBeanCell.exist(oldPath);
        if (!reportIndex.isFolder() && exist) {

            String reportUserPath = reportBeanCell.getReportUserPath(newUserId);
            if (!reportBeanCell.exist(reportUserPath)) {
                reportBeanCell.createReportBeanDir(newUserId);
            }

            reportBeanCell.move(oldPath, relativePathByIndex);
        }
    }


    /**
     * Delegates the whole tree construction for this user to FineReportTreeNodeBuilder.
     */
    @Override
    public ReportTreeNodeBean getReportsTree(User user) {
        return new FineReportTreeNodeBuilder(user).build();
    }

    /**
     * Wraps the user as an authority user so the lineage lookup for the report runs with that
     * user's permissions.
     */
    @Override
    public ReportConsanguinityBean getReportConsanguinity(String reportId, User user) {
        FineAuthorityUser fineAuthorityUser = AuthorityUserCreator.create(user);
        return new ReportConsanguinityHelper(fineAuthorityUser).getReportConsanguinityByReportId(reportId);
    }
}
