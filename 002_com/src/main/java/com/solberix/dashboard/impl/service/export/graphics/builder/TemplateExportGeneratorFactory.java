/*
 * Chooses the generator for a scheduled export. It returns the single-widget generator when the
 * export parameter carries a non-empty widget id, and otherwise the full-template generator, which
 * can be seeded with a prepared widget map.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.Map;

public class TemplateExportGeneratorFactory {
    public static TemplateExportGenerator create(ScheduleExportBean exportBean) {
        ExportParameter parameter = exportBean.getParameter();
        if (parameter != null && StringUtils.isNotEmpty(parameter.getWidgetId())) {
            return new WidgetExportGeneratorImpl(exportBean);
        }

        return new TemplateExportGeneratorImpl(exportBean);
    }

    public static TemplateExportGenerator create(ScheduleExportBean exportBean, Map<String, WidgetBean> map) {
        // An empty map falls back to the one-argument create, so the parameter's widget id still
        // decides which generator is built.
        if (CollectionUtils.isEmptyMap(map)) {
            return create(exportBean);
        }

        // A non-empty map always yields the full-template generator, whatever widget id the
        // parameter holds.
        return new TemplateExportGeneratorImpl(exportBean, map);
    }
}
