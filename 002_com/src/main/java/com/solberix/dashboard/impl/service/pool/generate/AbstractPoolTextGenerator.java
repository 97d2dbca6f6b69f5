/*
 * Base for generators that turn a dashboard request into a script: each subclass builds the
 * report's pool configuration as JSON in getRenderText, and text places that string into the
 * viewconfig template under the key "value", served as text/javascript. Shared helpers load the
 * report bean by id, refreshing it through updateHelper first, serialize the pool with Jackson,
 * and attach per-widget engine info to the conf pool. The subclasses here load the bean, fill the
 * conf pool, add engine info, set the route and then serialize.
 */
package com.solberix.dashboard.impl.service.pool.generate;

import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportAuthCell;
import com.solberix.dashboard.api.cell.ReportBeanCell;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.dashboard.impl.service.report.update.ReportUpdateHelper;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.fr.base.TemplateUtils;
import com.fr.gen.TextGenerator;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractPoolTextGenerator implements TextGenerator {

    private static final String WIDGET_ID = "widgetId";
    private static final String ENGINE = "engine";

    private static final String TEMPLATE_PATH = "/com/solberix/template/viewconfig.tpl";
    /**
     * 按需更新报表
     */
    protected ReportUpdateHelper updateHelper = new ReportUpdateHelper();

    /**
     * Package-private, so only classes in this package can extend it.
     */
    AbstractPoolTextGenerator() {
    }

    protected ReportAuthCell getReportAuthCell() {
        return DashboardCellCreator.reportAuthCell();
    }


    protected abstract String getRenderText(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception;

    /**
     * AbstractPoolTextGenerator 配置报表的参数信息
     */
    @Override
    public String text(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // The subclass text goes into the template unchanged; any exception while building it
        // propagates, so no partial page is rendered.
        String text = getRenderText(httpServletRequest, httpServletResponse);
        Map<String, Object> renderMap = new HashMap<>();
        renderMap.put("value", text);
        return TemplateUtils.renderTemplate(TEMPLATE_PATH, renderMap);
    }

    @Override
    public String mimeType() {
        return "text/javascript";
    }

    /**
     * AbstractPoolTextGenerator 报表的核心配置参数
     */
    String poolToString(FineReportPool pool) throws JsonProcessingException {
        // A fresh mapper per call with default settings, so the pool's getters decide the JSON
        // field names.
        ObjectMapper mapper = new ObjectMapper();
        return mapper.writeValueAsString(pool);
    }

    protected ReportBeanCell getReportBeanCell() {
        return DashboardCellCreator.reportBean();
    }

    protected ReportBean getReportBean(String reportId) throws Exception {
        Optional<ReportBean> reportBeanByReportId = getReportBeanCell().getReportBeanByReportId(reportId);
        if (reportBeanByReportId.isPresent()) {
            ReportBean reportBean = reportBeanByReportId.get();
            // The bean is updated in place if needed before it is returned, so callers get the
            // refreshed report.
            updateHelper.updateIfNeed(reportBean);
            return reportBean;
        }
        // An unknown id fails with the localized message followed by ": " and the id.
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID") + ": " + reportId);
    }

    protected ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

    protected void customWidgetEngineInfo(Map<String, Object> confPool, ReportBean reportBean) {
        Map<String, WidgetBean> widgets = reportBean.getWidgets();
        // An empty widget map leaves the conf pool without a "widgetEngineInfo" key at all.
        if (CollectionUtils.isNotEmptyMap(widgets)) {
            List<Object> widgetEngineInfo = new ArrayList<>();
            for (Map.Entry<String, WidgetBean> entry : widgets.entrySet()) {
                // A widget that fails here is logged as a warning and left out, so one failure
                // does not stop the others.
                try {
                    Map<String, Object> items = new HashMap<>();
                    WidgetBean widgetBean = entry.getValue();
                    WidgetCellProvider cellProviderByTable = WidgetCellCreator.getCellProviderByTable(widgetBean.getTableName());
                    // Each entry looks like {"widgetId": wid, "engine": engine VO}, the engine
                    // being chosen by the widget's table name.
                    items.put(WIDGET_ID, widgetBean.getWid());
                    items.put(ENGINE, cellProviderByTable.getEngineVO());
                    widgetEngineInfo.add(items);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().warn(e.getMessage(), e);
                }
            }
            // Set even when every widget failed, which gives an empty list.
            confPool.put("widgetEngineInfo", widgetEngineInfo);
        }
    }
}
