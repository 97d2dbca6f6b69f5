/*
 * Gathers what a TemplateExportGenerator needs to draw a dashboard: a preview result for each
 * widget bean and a summary map for each content widget. Both are computed by
 * FineWidgetExecutorService, keyed like the generator's own maps and handed to toImage together. A
 * failure of one widget only leaves its key out.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.service.FineWidgetExecutorService;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.provider.impl.context.BaseContextHelper;
import com.fr.decision.authority.data.User;
import com.fr.log.FineLoggerFactory;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Computes the data of every widget of the dashboard and the texts of its text widgets for the
 * export's user and parameters, then has the generator draw the page. A widget that fails is
 * drawn without data.
 */
public class DashboardImageBuilderImpl implements DashboardImageBuilder {

    @Override
    public BufferedImage build(TemplateExportGenerator generator) throws Exception {
        ScheduleExportBean bean = generator.getBean();
        ExportParameter parameter = bean.getParameter();
        // The bean's user comes first and the parameter's user is the fallback. With neither, the
        // widgets run with a null user.
        User user = bean.getUser() != null ? bean.getUser() : (parameter == null ? null : parameter.getUser());
        // A new empty Parameters is used when none were given, so the executor never receives null
        // parameters.
        Parameters parameters = parameter == null || parameter.getParameters() == null ? new Parameters() : parameter.getParameters();
        // Looked up from the service context on every build.
        FineWidgetExecutorService executor = BaseContextHelper.getServiceBean(FineWidgetExecutorService.class);

        Map<String, BIPreViewResult> dataMap = new HashMap<String, BIPreViewResult>();
        Map<String, WidgetBean> widgets = generator.getWidgets();
        if (widgets != null) {
            for (Map.Entry<String, WidgetBean> entry : widgets.entrySet()) {
                try {
                    BIPreViewResult result = executor.getPreViewResult(entry.getValue(), user, parameters);
                    // A null result is left out just like a failure, so the map holds only usable
                    // results.
                    if (result != null) {
                        dataMap.put(entry.getKey(), result);
                    }
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error("widget " + entry.getKey() + " of exported dashboard failed: " + e.getMessage(), e);
                }
            }
        }

        Map<String, Map<String, String>> contentMap = new HashMap<String, Map<String, String>>();
        Map<String, Map<String, WidgetSummaryBean>> contents = generator.getContents();
        if (contents != null) {
            for (Map.Entry<String, Map<String, WidgetSummaryBean>> entry : contents.entrySet()) {
                try {
                    // Each entry's map of summary beans is resolved in one call into a map of
                    // texts, stored under the same key.
                    contentMap.put(entry.getKey(), executor.getWidgetSummary(entry.getValue(), user, parameters));
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error("content widget " + entry.getKey() + " of exported dashboard failed: " + e.getMessage(), e);
                }
            }
        }
        // Both maps are complete before drawing starts, and errors from toImage reach the caller.
        return generator.toImage(dataMap, contentMap);
    }
}
