/*
 * Single-method contract that lets callers learn, from a report bean alone, which tables the
 * report and its widgets read.
 */
package com.solberix.conf.service.dashboard;

import com.solberix.dashboard.api.bean.report.ReportBean;
import com.fr.common.annotations.Careful;

import java.util.List;
import java.util.Map;

public interface FineReportTablesService {

    /**
     * string 就是报表所用的表名
     * 里面的list就是报表 所有控件对应用的表名
     *
     * @param reportBean 报表bean
     */
    @Careful
    Map<String, List<String>> getWidgetUseTables(ReportBean reportBean);

}
