/*
 * Exports a single widget by reshaping a bean so that its report holds only that widget, placed at
 * the origin, and then delegating to a full-template generator built from it. The constructor
 * reads and checks the widget id first and then adapts the bean and creates the inner generator.
 * Every interface method goes through that generator, with the widget and content maps filtered to
 * the one id. When the widget is absent, toImage returns a 1x1 image instead of rendering.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.report.style.LayoutRatioBean;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.bean.widget.style.Bounds;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.graphics.utils.CanvasPainterUtils;
import com.solberix.exception.EngineException;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.graph.g2d.canvas.CanvasPainter;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class WidgetExportGeneratorImpl implements TemplateExportGenerator {
    /**
     * Built from the adapted bean; it holds the painter that close() releases.
     */
    private TemplateExportGenerator generator;
    private String widgetId;

    public WidgetExportGeneratorImpl(ScheduleExportBean bean) {
        initWidgetId(bean);
        initGenerator(bean);
    }

    /**
     * Must run before initGenerator, because the adaptation and later filtering use widgetId. It
     * throws EngineException when there is no parameter or the parameter has an empty widget id.
     */
    private void initWidgetId(ScheduleExportBean bean) {
        ExportParameter parameter = bean.getParameter();
        if (parameter == null || StringUtils.isEmpty(parameter.getWidgetId())) {
            throw new EngineException("there is widget id missing from export parameter");
        }

        this.widgetId = parameter.getWidgetId();
    }

    /**
     * The adapted report's widget map seeds the factory. Because the adapted parameter has no
     * widget id, even an empty map leads to TemplateExportGeneratorImpl rather than back to this
     * class.
     */
    private void initGenerator(ScheduleExportBean bean) {
        bean = adaptExportBean(bean, widgetId);
        generator = TemplateExportGeneratorFactory.create(bean, bean.getReportBean().getWidgets());
    }

    /**
     * doPreWork must come before adaptReportBean so the target is looked up among the computed
     * widgets. The parameter is then replaced by one without a widget id.
     */
    private static ScheduleExportBean adaptExportBean(ScheduleExportBean bean, String widgetId) {
        bean = copyExportBean(bean);
        doPreWork(bean);
        bean.setReportBean(adaptReportBean(bean.getReportBean(), widgetId));
        bean.setParameter(adaptParameterBean(bean.getParameter()));
        return bean;
    }

    /**
     * Copies the listed fields and sets widgetId to null, so the factory's widget-id check cannot
     * route back here.
     */
    private static ExportParameter adaptParameterBean(ExportParameter parameter) {
        ExportParameter exportParameter = new ExportParameter();
        exportParameter.setWidgetId(null);
        exportParameter.setUser(parameter.getUser());
        exportParameter.setParameters(parameter.getParameters());
        exportParameter.setAuthFilterBean(parameter.getAuthFilterBean());
        exportParameter.setExportWidgetBean(parameter.getExportWidgetBean());
        exportParameter.setUserName(parameter.getUserName());
        return exportParameter;
    }

    /**
     * Carries over only the report bean, parameter, pool, stamp id and user; no other field of the
     * source reaches the new bean.
     */
    private static ScheduleExportBean copyExportBean(ScheduleExportBean bean) {
        ScheduleExportBean exportBean = new ScheduleExportBean();
        exportBean.setReportBean(bean.getReportBean());
        exportBean.setParameter(bean.getParameter());
        exportBean.setPool(bean.getPool());
        exportBean.setStampId(bean.getStampId());
        exportBean.setUser(bean.getUser());
        return exportBean;
    }

    /**
     * Leaves at most the target widget. If it is missing, getOrDefault gives null and
     * adaptWidgetBean returns without changes.
     */
    private static ReportBean adaptReportBean(ReportBean bean, String widgetId) {
        clearOtherWidget(bean, widgetId);
        adaptWidgetBean(bean.getWidgets().getOrDefault(widgetId, null));
        return bean;
    }

    /**
     * Replaces the report's widgets with those computed by a short-lived painter, which
     * try-with-resources closes before the inner generator creates its own.
     */
    private static void doPreWork(ScheduleExportBean bean) {
        ReportBean reportBean = bean.getReportBean();
        FineReportPool pool = bean.getPool();
        try (CanvasPainter painter = new PainterDispatcher().getPainter()) {
            Map<String, WidgetBean> widgets = CanvasPainterUtils.getComputedWidgets(painter, pool, reportBean);
            reportBean.setWidgets(widgets);
        }

    }

    /**
     * Empties the free widget ids and sets both layout ratios to 1.0 by 1.0 using a single shared
     * LayoutRatioBean. It then keeps only the entry whose key equals widgetId. Collectors.toMap
     * throws on a null value, so a null bean under the target key fails here.
     */
    private static void clearOtherWidget(ReportBean bean, String widgetId) {
        bean.setFreeWidgetIds(new ArrayList<>());
        LayoutRatioBean ratioBean = new LayoutRatioBean();
        ratioBean.setX(1.0);
        ratioBean.setY(1.0);
        bean.setFreeLayoutRatio(ratioBean);
        bean.setLayoutRatio(ratioBean);
        Map<String, WidgetBean> widgetBeanMap = bean.getWidgets().entrySet().stream()
                .filter(entry -> CompareUtils.isEqual(entry.getKey(), widgetId))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        bean.setWidgets(widgetBeanMap);
    }

    /**
     * Replaces the bounds with a new Bounds at left 0 and top 0 that keeps the old width and
     * height, so the widget renders from the image origin. Values that are not an
     * AbstractWidgetBean, including null, are left unchanged.
     */
    private static void adaptWidgetBean(WidgetBean widgetBean) {
        if (!(widgetBean instanceof AbstractWidgetBean)) {
            return;
        }

        AbstractWidgetBean bean = (AbstractWidgetBean) widgetBean;
        Bounds bounds = new Bounds();
        bounds.setLeft(0.0);
        bounds.setTop(0.0);
        bounds.setHeight(widgetBean.getBounds().getHeight());
        bounds.setWidth(widgetBean.getBounds().getWidth());
        bean.setBounds(bounds);
    }

    /**
     * Tests the filtered widget map. A target that was lost during adaptation yields a 1x1 RGB
     * image instead of a render.
     */
    @Override
    public BufferedImage toImage(Map<String, BIPreViewResult> dataMap, Map<String, Map<String, String>> contentMap) {
        if (!getWidgets().containsKey(widgetId)) {
            return getEmptyImage();
        }

        return generator.toImage(dataMap, contentMap);
    }

    private BufferedImage getEmptyImage() {
        return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    }

    @Override
    public ScheduleExportBean getBean() {
        return generator.getBean();
    }

    /**
     * Keeps only the target widget's key from the inner contents; a null map gives a new empty
     * map.
     */
    @Override
    public Map<String, Map<String, WidgetSummaryBean>> getContents() {
        Map<String, Map<String, WidgetSummaryBean>> widgets = generator.getContents();
        if (widgets == null) {
            return new HashMap<>();
        }
        return widgets.entrySet().stream()
                .filter(entry -> CompareUtils.isEqual(entry.getKey(), widgetId))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    /**
     * Filters the same way; toImage relies on this map to detect a missing target widget.
     */
    @Override
    public Map<String, WidgetBean> getWidgets() {
        Map<String, WidgetBean> widgets = generator.getWidgets();
        if (widgets == null) {
            return new HashMap<>();
        }
        return widgets.entrySet().stream()
                .filter(entry -> CompareUtils.isEqual(entry.getKey(), widgetId))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    /**
     * Closing the inner generator releases its painter.
     */
    @Override
    public void close() {
        generator.close();
    }
}
