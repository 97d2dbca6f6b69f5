/*
 * Defines a generator that renders a scheduled export to a BufferedImage from preview data and
 * content values. It also exposes the computed widgets and content targets, and releases its
 * resources when closed.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;

import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.util.Map;

public interface TemplateExportGenerator extends Closeable {
    BufferedImage toImage(Map<String, BIPreViewResult> dataMap, Map<String, Map<String, String>> contentMap);

    ScheduleExportBean getBean();

    Map<String, Map<String, WidgetSummaryBean>> getContents();

    Map<String, WidgetBean> getWidgets();

    /**
     * Narrows Closeable.close so that callers need not handle IOException.
     */
    @Override
    void close();
}
