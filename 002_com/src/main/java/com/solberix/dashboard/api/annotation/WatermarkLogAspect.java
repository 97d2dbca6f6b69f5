/*
 * Writes one operation-log entry per report whose watermark setting is changed by a method
 * annotated with WatermarkLog. Before that method runs, the advice reads a list of
 * WatermarkStatusBean, an optional user and an optional IP from the call's arguments. It then
 * hands the writing to a shared three-thread pool, so the call does not wait on it. Each report id
 * in each bean becomes one OperateMessage submitted to MetricRegistry, carrying the report's full
 * path name and an open or close operation key.
 */
package com.solberix.dashboard.api.annotation;

import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.dashboard.api.bean.report.WatermarkStatusBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.foundation.api.utils.IPFactory;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.authority.data.User;
import com.fr.decision.record.OperateMessage;
import com.fr.intelli.record.MetricRegistry;
import com.fr.third.aspectj.lang.JoinPoint;
import com.fr.third.aspectj.lang.annotation.Aspect;
import com.fr.third.aspectj.lang.annotation.Before;
import com.fr.third.aspectj.lang.annotation.Pointcut;
import com.fr.third.springframework.stereotype.Component;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;

/**
 * 水印日志记录
 */
@Aspect
@Component
public class WatermarkLogAspect {
    /**
     * Static pool shared by all instances of the aspect. Entries from concurrent calls may be
     * written in any order.
     */
    private static ExecutorService executorService = ExecutorServiceFactory.newFixedThreadPool(3, "watermark-log");

    public WatermarkLogAspect() {
    }

    @Pointcut("@annotation(com.solberix.dashboard.api.annotation.WatermarkLog)")
    public void run() {
    }

    @Before("run()")
    public void record(JoinPoint point) {
        // Arguments are read on the caller's thread before submission, so the task gets the user
        // name and IP as they were at call time.
        Object[] args = point.getArgs();
        List<WatermarkStatusBean> watermarkStatusBeans = getWatermarkStatusBeans(args);
        // A missing or non-User second argument gives an empty display name instead of an error.
        String userName = getUser(args).map(User::getDisplayName).orElse("");
        String ip = getIP(args);
        // The returned Future is not kept, so the annotated method goes on regardless of the task,
        // and errors inside the task never reach the caller.
        executorService.submit(() -> {
            record(watermarkStatusBeans, userName, ip);
        });
    }

    private void record(List<WatermarkStatusBean> watermarkStatusBeans, String userName, String ip) {
        watermarkStatusBeans.forEach(watermarkStatusBean -> {
            List<String> reportIds = watermarkStatusBean.getReportIds();
            // Beans with a null or empty id list add no entries.
            if (CollectionUtils.isNotEmpty(reportIds)) {
                // For example, a bean with status true and ids a and b submits two messages, each
                // with its report's full path name and the Dec-Log_Open key.
                reportIds.forEach(reportId -> MetricRegistry.getMetric().submit(OperateMessage.build("Dec-Management_Security",
                        "Dec-Security_Global_Watermark", getFullPathName(reportId), getOperate(watermarkStatusBean.getStatus()), userName, "", ip)));
            }
        });
    }

    private String getFullPathName(String reportId) {
        try {
            return DashboardCellCreator.reportIndex().getReportFullPathName(reportId);
        } catch (Exception e) {
            return "";
        }
    }

    private String getOperate(boolean status) {
        return status ? "Dec-Log_Open" : "Dec-Log_Close";
    }

    private Optional<User> getUser(Object[] args) {
        try {
            if (args.length > 1 && args[1] instanceof User) {
                return Optional.of((User) args[1]);
            }
        } catch (Exception e) {
            return Optional.empty();
        }
        return Optional.empty();
    }

    private List<WatermarkStatusBean> getWatermarkStatusBeans(Object[] args) {
        try {
            // Precondition: the first argument is a List. Otherwise an
            // UnsupportedOperationException is thrown from this before-advice, which stops the
            // annotated method from running at all.
            if (args.length > 0 && args[0] instanceof List) {
                return (List<WatermarkStatusBean>) args[0];
            }
        } catch (Exception e1) {
            throw new UnsupportedOperationException("the method first arg is not watermarkStatusBean list !");
        }
        throw new UnsupportedOperationException("the method first arg is not watermarkStatusBean list !");
    }

    private String getIP(Object[] args) {
        // Without a String third argument the server's own IP is used, so every entry carries some
        // IP.
        if (args.length > 2 && args[2] instanceof String) {
            return (String) args[2];
        } else {
            return IPFactory.INSTANCE.getServerIP();
        }
    }
}
