/*
 * Stores and loads ReportBean objects by id or by ReportIndex, and manages their storage paths and
 * directories. Reads return an Optional and may throw. Writes, deletes, moves and directory
 * creation report success as a boolean.
 */
package com.solberix.dashboard.api.cell;

import com.solberix.dashboard.api.bean.report.ReportBean;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.Optional;

public interface ReportBeanCell {


    boolean writeReportBean(ReportBean reportBean, String pid);

    Optional<ReportBean> readReportBean(String id) throws Exception;

    boolean delete(String id);

    boolean move(String from, String to);

    Optional<ReportBean> getReportBeanByReportId(String reportId) throws Exception;

    Optional<ReportBean> getReportByIndex(ReportIndex reportIndex)throws Exception;

    String getRelativePathByIndex(ReportIndex reportIndex);

    String getReportUserPath(String userId);

    boolean exist(String path);

    String[] list(String path);

    boolean createReportBeanDir(String path);

}
