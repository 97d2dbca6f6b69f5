/*
 * Reads the report index store to find reports whose public link is shared and the users who
 * created them. Each creator id is turned into a display name through the dashboard user service.
 * getPublicLinkUser scans every report index. getPublicLinkReport first narrows the scan with a
 * condition built from a PublicLinkReportQueryVO, then applies the same shared filter. Both
 * methods log their result at debug level before returning it.
 */
package com.solberix.provider.api.export.link;

import com.solberix.base.tuple.Pair;
import com.solberix.common.exception.platform.FineUnknownUserException;
import com.solberix.common.exception.platform.FineUserExecuteException;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.provider.impl.export.link.PublicLinkReportConditionCreator;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.json.JSONArray;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class PublicLinkExportPluginProvider {

    public static List<UserVO> getPublicLinkUser() throws Exception {
        // Loads every report index and applies the shared-link filter in memory, so the cost grows
        // with the total number of reports.
        List<ReportIndex> all = DashboardCellCreator.reportIndex().findAll();
        List<String> userIds = all.stream()
                .filter(reportIndex -> reportIndex.getPublicLink().isShared())
                .map(ReportIndex::getCreateBy)
                .collect(Collectors.toList());
        // Runs one lookup per shared report, so a creator with three shared reports is resolved
        // three times. distinct then compares the Optional wrappers, which defer to UserVO
        // equality, before they are unwrapped.
        List<UserVO> collect = userIds.stream()
                .map(PublicLinkExportPluginProvider::getUserNameByUserId)
                .filter(Optional::isPresent)
                .distinct()
                .map(Optional::get)
                .collect(Collectors.toList());
        logUser(collect);
        return collect;
    }

    private static void logUser(List<UserVO> collect) {
        FineLoggerFactory.getLogger().debug("has public link users is : " + JSONArray.create(collect));
    }

    /**
     * Returns empty for a null id, or when resolving the user throws any exception, which is
     * logged. An unknown creator is dropped instead of failing the whole list.
     */
    private static Optional<UserVO> getUserNameByUserId(String userId) {
        if (Objects.isNull(userId)) {
            return Optional.empty();
        }
        try {
            String userName = DashboardCellCreator.user()
                    .construct(userId)
                    .getInfo()
                    .getDisplayName();
            return Optional.of(new UserVO(userId, userName));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get UserName error ! userId : " + userId + " ! ");
            return Optional.empty();
        }
    }

    public static List<PublicLinkReportVO> getPublicLinkReport(PublicLinkReportQueryVO queryVO) throws Exception {
        // Builds the query condition from the caller's user ids, date range and keyword, and still
        // removes unshared reports afterwards.
        List<ReportIndex> all = DashboardCellCreator.reportIndex().find(PublicLinkReportConditionCreator.createQueryCondition(queryVO));
        List<PublicLinkReportVO> collect = all.stream()
                .filter(reportIndex -> reportIndex.getPublicLink().isShared())
                .map(PublicLinkExportPluginProvider::createReportVO)
                .collect(Collectors.toList());
        logReport(collect);
        return collect;
    }

    private static void logReport(List<PublicLinkReportVO> collect) {
        List<Pair<String, String>> indexes = collect.stream()
                .map(publicLinkReportVO -> new Pair<>(publicLinkReportVO.getId(), publicLinkReportVO.getName()))
                .collect(Collectors.toList());
        FineLoggerFactory.getLogger().debug("has public link users is : " + JSONArray.create(indexes));
    }

    private static PublicLinkReportVO createReportVO(ReportIndex reportIndex) {
        PublicLinkReportVO publicLinkReportVO = new PublicLinkReportVO();
        publicLinkReportVO.setId(reportIndex.getId());
        publicLinkReportVO.setName(reportIndex.getName());
        String createBy = reportIndex.getCreateBy();
        // Catches only the two user lookup exceptions. When one occurs, the display name stays
        // null and the report is still returned with a null creator.
        String displayName = null;
        try {
            displayName = DashboardCellCreator.user().construct(createBy).getInfo().getDisplayName();
        } catch (FineUnknownUserException | FineUserExecuteException e) {
            FineLoggerFactory.getLogger().error(e, "getUserNameByUserId is error : userId is : " + createBy + " !");
        }
        publicLinkReportVO.setCreateBy(displayName);
        publicLinkReportVO.setModifyTime(reportIndex.getLastUpdateTime());
        return publicLinkReportVO;
    }

}
