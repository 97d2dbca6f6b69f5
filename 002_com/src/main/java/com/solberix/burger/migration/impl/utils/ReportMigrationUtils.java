/*
 * Converts report index entries into portable migration beans on export, and migration beans back
 * into new report index entries on import. On export, the entry's folder ancestry is found by
 * following parent ids through the index service, the creator id is turned into a user name, and
 * the share settings are copied, or set to -1 when there is no share record. On import, the entry
 * gets a new random id, and the caller supplies the creator and parent id, which attaches it to
 * the target environment's tree.
 */
package com.solberix.burger.migration.impl.utils;

import com.solberix.burger.api.bean.configuration.migration.ReportMigrationBean;
import com.solberix.burger.impl.service.helper.BeanToVOConverter;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.common.exception.conf.migrate.FineResourceExportException;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.dashboard.share.ShareIndex;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.RandomUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class ReportMigrationUtils {
    public static ReportMigrationBean convertReportIndexToReportMigrationBean(ReportIndex reportIndex,
                                                                              ShareIndex shareIndex,
                                                                              FineReportIndexService reportIndexService) throws Exception {
        ReportMigrationBean bean = new ReportMigrationBean();
        bean.setName(reportIndex.getName());
        // The list runs from the outermost ancestor folder down to the direct parent, so it can be
        // replayed top-down when the tree is rebuilt.
        bean.setParentNames(getParentsOfReportIndex(reportIndex, reportIndexService));
        bean.setFolder(reportIndex.isFolder());
        bean.setApplyTime(reportIndex.getApplyTime());
        bean.setCreateBy(MigrationUserInfoUtils.getUserNameByUserIDInExportEnv(reportIndex.getCreateBy()));
        bean.setHangout(VOToBeanConverter.convertHangoutType(reportIndex.getHangout()));
        bean.setInitTime(reportIndex.getInitTime());
        bean.setLastUpdateTime(reportIndex.getLastUpdateTime());
        bean.setPublicShared(reportIndex.getPublicLink().isShared());
        setShareInfo(shareIndex, bean);
        return bean;
    }

    /**
     * A null share index is valid input and marks both share fields with -1 instead of leaving
     * them unset.
     */
    private static void setShareInfo(ShareIndex shareIndex, ReportMigrationBean bean) {
        if (shareIndex != null) {
            bean.setShareEntityType(shareIndex.getShareEntityType().getType());
            bean.setShareType(shareIndex.getShareType().getType());
        } else {
            bean.setShareType(-1);
            bean.setShareEntityType(-1);
        }
    }

    public static ReportIndex convertReportMigrationBeanToReportIndex(ReportMigrationBean reportMigrationBean,
                                                                      String userId, String parentId) {
        ReportIndex reportIndex = new ReportIndex();
        reportIndex.setName(reportMigrationBean.getName());
        // A fresh random id is generated on every call, so converting the same bean twice yields
        // two distinct entries.
        reportIndex.setId(RandomUtils.getUUID());
        reportIndex.setpId(parentId);
        reportIndex.setCreateBy(userId);
        reportIndex.setApplyTime(reportMigrationBean.getApplyTime());
        reportIndex.setFolder(reportMigrationBean.isFolder());
        reportIndex.setHangout(BeanToVOConverter.convertHangoutType(reportMigrationBean.getHangout()));
        reportIndex.setInitTime(reportMigrationBean.getInitTime());
        reportIndex.setLastUpdateTime(reportMigrationBean.getLastUpdateTime());
        reportIndex.setMountedDirIds(new ArrayList<>());
        reportIndex.setPublicLink(new ReportPublicLink());
        return reportIndex;
    }

    /**
     * Recurses upward until an entry's parent id equals its creator id, which is treated as top
     * level, or the parent lookup finds nothing. Example: C in folder B in folder A, where A's
     * parent id is its creator: A gives [], B gives [A], C gives [A, B]. Any failure is logged and
     * rethrown with this level's name, so each enclosing level rewraps it and the final message
     * names the report of the outermost call.
     */
    private static List<String> getParentsOfReportIndex(ReportIndex reportIndex,
                                                        FineReportIndexService reportIndexService) throws FineResourceExportException {
        String parentId = reportIndex.getpId();
        if (!StringUtils.isEmpty(parentId) && parentId.equals(reportIndex.getCreateBy())) {
            return new ArrayList<>();
        }
        List<String> parentNames = new LinkedList<>();
        try {
            Optional<ReportIndex> optionalReportIndex = reportIndexService.getReportIndexById(parentId);
            if (optionalReportIndex.isPresent()) {
                ReportIndex parentIndex = optionalReportIndex.get();
                List<String> parentsOfReportIndex = getParentsOfReportIndex(parentIndex, reportIndexService);
                if (CollectionUtils.isNotEmpty(parentsOfReportIndex)) {
                    parentNames.addAll(parentsOfReportIndex);
                }
                parentNames.add(parentIndex.getName());
            }
            return parentNames;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineResourceExportException("get parent name of reportIndex error, reportName:"
                    + reportIndex.getName());
        }
    }
}
