/*
 * Guards methods annotated with ReportSaveAuth that move reports into a target folder. The around
 * advice reads a MoveReportDirBean and a user id from the call's first two arguments. It asks the
 * report auth cell whether the user created the source reports, then checks the creator of the
 * target's parent folder. Only when every check passes does it let the call proceed; any failed
 * check throws, and the target method never runs.
 */
package com.solberix.dashboard.api.annotation;

import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.bean.report.MoveReportDirBean;
import com.solberix.dashboard.api.bean.report.ReportDirBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportAuthCell;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.locale.InterProviderFactory;
import com.fr.third.aspectj.lang.ProceedingJoinPoint;
import com.fr.third.aspectj.lang.annotation.Around;
import com.fr.third.aspectj.lang.annotation.Aspect;
import com.fr.third.aspectj.lang.annotation.Pointcut;
import com.fr.third.springframework.stereotype.Component;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

@Aspect
@Component
public class ReportSaveAuthAspect {

    @Pointcut("@annotation(com.solberix.dashboard.api.annotation.ReportSaveAuth)")
    public void reportAop() {
    }

    private ReportAuthCell getReportAuthCell() {
        return DashboardCellCreator.reportAuthCell();
    }

    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

    @Around("reportAop()")
    public Object checkAuth(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        // Precondition: the annotated method takes the MoveReportDirBean first and the user id
        // String second. Otherwise these casts or the array access throw before any check runs.
        MoveReportDirBean reportDirBean = (MoveReportDirBean) proceedingJoinPoint.getArgs()[0];
        String userId = (String) proceedingJoinPoint.getArgs()[1];

        List<ReportDirBean> from = reportDirBean.getFrom();
        // A null or empty source list skips the ownership check entirely, leaving only the target
        // folder check.
        if (com.solberix.utils.CollectionUtils.isNotEmpty(from)) {
            List<String> collect = from.stream().map(ReportDirBean::getReportId).collect(Collectors.toList());
            // A single answer covers the whole batch of ids, so one report the cell rejects
            // refuses the entire move.
            boolean createByMe = getReportAuthCell().isCreateByMe(collect, userId);
            if (!createByMe) {
                throw new FineNoAuthException();
            }
        }
        // Despite its name, this holds the target's parent folder id, which is then looked up as a
        // report index entry.
        String reportId = reportDirBean.getTo().getParentId();
        // 目标目录不是用户根目录时, 需要校验目标目录的创建者
        if (!CompareUtils.isEqual(reportId, userId)) {
            Optional<ReportIndex> optional = getReportIndexCell().find(reportId);
            if (optional.isPresent()) {
                ReportIndex reportIndex = optional.get();

                if (!CompareUtils.isEqual(userId, reportIndex.getCreateBy())) {
                    throw new FineNoAuthException();
                }
            } else {
                // A parent id missing from the index fails as an absent report carrying that id,
                // not as a permission error.
                throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent"), new Object[]{reportId});
            }
        }
        // Reached only after every check passes; the annotated method's return value is passed
        // back unchanged.
        return proceedingJoinPoint.proceed();
    }
}
