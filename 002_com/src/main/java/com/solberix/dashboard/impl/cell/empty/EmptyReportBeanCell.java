/*
 * Stands in for report bean storage without persisting anything. Write, delete, move and directory
 * creation report success. Reads and lookups by id, report id or index yield an empty Optional,
 * existence checks report false, and listing a user yields a zero-length array.
 */
package com.solberix.dashboard.impl.cell.empty;

import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.ReportBeanCell;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.Optional;

public class EmptyReportBeanCell implements ReportBeanCell {
    /**
     * Reports success without writing, so callers that check the boolean carry on as if the bean
     * were saved.
     */
    @Override
    public boolean writeReportBean(ReportBean reportBean, String directory) {
        return true;
    }

    @Override
    public Optional<ReportBean> readReportBean(String id) throws Exception {
        return Optional.empty();
    }

    @Override
    public boolean delete(String id) {
        return true;
    }

    @Override
    public boolean move(String srcPath, String desPath) {
        return true;
    }

    @Override
    public Optional<ReportBean> getReportBeanByReportId(String reportId) throws Exception {
        return Optional.empty();
    }

    @Override
    public Optional<ReportBean> getReportByIndex(ReportIndex reportIndex) throws Exception {
        return Optional.empty();
    }

    @Override
    public String getRelativePathByIndex(ReportIndex reportIndex) {
        return "";
    }

    @Override
    public String getReportUserPath(String userId) {
        return "";
    }

    /**
     * Returns false even after a writeReportBean that reported true, since nothing is stored.
     */
    @Override
    public boolean exist(String reportId) {
        return false;
    }

    @Override
    public String[] list(String userId) {
        return new String[0];
    }

    @Override
    public boolean createReportBeanDir(String userId) {
        return true;
    }
}
