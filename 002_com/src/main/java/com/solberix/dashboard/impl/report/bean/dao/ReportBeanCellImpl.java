/*
 * Stores each report as Jackson JSON in a file under the path "dashboards/<creator>/<id>.fbi". All
 * file access goes through the ReportBeanMapper that ReportBeanMapperFactory holds at the moment
 * of the call. A lookup by report id goes from index to relative path, then to bytes, then to
 * UTF-8 text, then to a ReportBean. Writes report failure by returning false. Reads and id lookups
 * throw FineReportAbsentException, after logging the path and any content already read.
 */
package com.solberix.dashboard.impl.report.bean.dao;

import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportBeanCell;
import com.solberix.dashboard.impl.report.bean.factory.ReportBeanMapperFactory;
import com.solberix.dashboard.impl.report.bean.mapper.ReportBeanMapper;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.Optional;

public class ReportBeanCellImpl implements ReportBeanCell {
    private static final String SEPARATOR = "/";
    private static final String REPORT_SUFFIX = ".fbi";
    /**
     * One mapper instance, reused for every serialization and parse this cell does.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Returns true only when serialization gives non-empty text and the mapper's write reports
     * success. On any exception it logs the path and whatever JSON was produced, which is null if
     * serialization itself threw, and returns false.
     */
    @Override
    public boolean writeReportBean(ReportBean reportBean, String path) {
        String obj = null;
        try {
            obj = mapper.writeValueAsString(reportBean);
            // Empty JSON text ends the call with false and nothing is written.
            if (!StringUtils.isNotEmpty(obj)) {
                return false;
            }
            boolean write = writeReportFile(path, obj);
            if (write) {
                FineLoggerFactory.getLogger().info("write file path : {} , reportId: {} , times: {}", path, reportBean.getReportId(), System.currentTimeMillis());
                return true;
            } else {
                FineLoggerFactory.getLogger().error("write error file path : {}", path);
                FineLoggerFactory.getLogger().error("write error report content : {}", obj);
                return false;
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "write error file path : {}", path);
            FineLoggerFactory.getLogger().error("write error report content : {}", obj);
        }
        return false;
    }

    /**
     * Never returns an empty Optional. It gives either a parsed bean or, after a failed read,
     * decode or parse, FineReportAbsentException. The logged content is null when the failure came
     * before decoding.
     */
    @Override
    public Optional<ReportBean> readReportBean(String path) throws Exception {
        String content = null;
        try {
            content = new String(readReportFile(path), "UTF-8");
            return Optional.of(mapper.readValue(content, ReportBean.class));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "read error file path: {}", path);
            FineLoggerFactory.getLogger().error("read error report content : {}", content);
        }
        throw new FineReportAbsentException(
                InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID"));
    }

    @Override
    public boolean delete(String path) {
        return getReportBeanMapper().delete(path);
    }

    @Override
    public boolean move(String srcPath, String desPath) {
        return getReportBeanMapper().move(srcPath, desPath);
    }

    /**
     * A missing index is logged and ends in FineReportAbsentException. A found index goes through
     * getReportByIndex, which also either returns a bean or throws.
     */
    @Override
    public Optional<ReportBean> getReportBeanByReportId(String reportId) throws Exception {
        Optional<ReportIndex> optional = DashboardCellCreator.reportIndex().find(reportId);
        if (optional.isPresent()) {
            ReportIndex index = optional.get();
            return getReportByIndex(index);
        } else {
            FineLoggerFactory.getLogger().info("can not find report {}", reportId);
        }

        throw new FineReportAbsentException(
                InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID"));
    }

    @Override
    public Optional<ReportBean> getReportByIndex(ReportIndex index) throws Exception {
        String path = getRelativePathByIndex(index);
        return readReportBean(path);
    }

    /**
     * For example, creator "u1" and id "r9" give "dashboards/u1/r9.fbi", inside the directory that
     * getReportUserPath("u1") names.
     */
    @Override
    public String getRelativePathByIndex(ReportIndex index) {
        String dirPath = "dashboards" + SEPARATOR + index.getCreateBy();
        return dirPath + SEPARATOR + index.getId() + REPORT_SUFFIX;
    }

    @Override
    public String getReportUserPath(String userId) {
        return "dashboards" + SEPARATOR + userId;
    }

    @Override
    public boolean exist(String path) {
        return getReportBeanMapper().exist(path);
    }

    @Override
    public String[] list(String dirPath) {
        return getReportBeanMapper().list(dirPath);
    }

    /**
     * Creates the same per-user directory that getRelativePathByIndex places that user's report
     * files in.
     */
    @Override
    public boolean createReportBeanDir(String userId) {
        String reportUserPath = getReportUserPath(userId);
        return getReportBeanMapper().createDirectory(reportUserPath);
    }

    private byte[] readReportFile(String path) {
        return getReportBeanMapper().readBean(path);
    }

    /**
     * Looked up on every call, so a mapper registered in the factory later is used from then on.
     */
    private ReportBeanMapper getReportBeanMapper() {
        return ReportBeanMapperFactory.INSTANCE.create();
    }

    private boolean writeReportFile(String path, String obj) throws Exception {
        return getReportBeanMapper().writeBean(path, obj);
    }
}
