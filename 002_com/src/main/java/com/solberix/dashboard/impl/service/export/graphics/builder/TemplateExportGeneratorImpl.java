/*
 * Renders a whole dashboard template to an image through a canvas painter that runs named script
 * functions on JSON-serialised beans. Construction either computes the widget map or merges a
 * supplied one into the report, then asks the painter for the content targets. toImage gathers
 * upload image ids from the pool, the report and the preview data, loads them, and writes the
 * preview and content maps into the pool's data. It then paints the template. One painter per
 * instance is shared by all these steps; it is closed by close(), or by init if construction
 * fails.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.dashboard.impl.service.export.graphics.utils.CanvasPainterUtils;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.JsonUtils;
import com.fr.base.Utils;
import com.fr.general.IOUtils;
import com.fr.graph.g2d.canvas.CanvasPainter;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateExportGeneratorImpl implements TemplateExportGenerator {
    /**
     * Each instance gets its own painter from a new dispatcher; it stays open across toImage calls
     * until close().
     */
    private final CanvasPainter painter = new PainterDispatcher().getPainter();
    private final FineReportPool pool;
    private final ReportBean reportBean;
    private final ScheduleExportBean bean;
    /**
     * Either supplied by the caller or computed in init; contents is filled by init from the
     * painter.
     */
    private Map<String, WidgetBean> widgets;
    private Map<String, Map<String, WidgetSummaryBean>> contents;


    public TemplateExportGeneratorImpl(ScheduleExportBean bean) {
        this.bean = bean;
        this.pool = bean.getPool();
        this.reportBean = bean.getReportBean();
        init();
    }

    public TemplateExportGeneratorImpl(ScheduleExportBean bean, Map<String, WidgetBean> widgets) {
        this.bean = bean;
        this.pool = bean.getPool();
        this.reportBean = bean.getReportBean();
        this.widgets = widgets;
        init();
    }

    /**
     * Supplied widgets are merged into the report bean so that the serialised report passed to the
     * painter contains them. Without supplied widgets, they are computed from the pool and the
     * report. Any failure closes the painter before rethrowing as EngineException, because the
     * caller never receives an instance it could close.
     */
    private void init() {
        try {
            if (CollectionUtils.isEmptyMap(this.widgets)) {
                this.widgets = CanvasPainterUtils.getComputedWidgets(painter, pool, reportBean);
            } else {
                widgets.forEach((key, value) -> {
                    // Only keys already present in the report take the report's existing name; new
                    // widgets keep their own names.
                    if (CollectionUtils.isNotEmptyMap(bean.getReportBean().getWidgets()) && bean.getReportBean().getWidgets().containsKey(key)) {
                        String orgName = bean.getReportBean().getWidgets().get(key).getName();
                        value.setName(orgName);
                    }
                });
                // Entries with the same key in the report are replaced by the supplied beans.
                bean.getReportBean().getWidgets().putAll(widgets);
            }
            this.contents = getContentWidgetTargets();
        } catch (Throwable t) {
            IOUtils.close(painter);
            throw new EngineException("TemplateExportGenerator init failed!", t);
        }
    }

    /**
     * Calls getContentWidgets on the serialised pool and report, expecting an object from outer
     * key to an object of inner key to summary. Each inner value is round-tripped through Jackson
     * into a WidgetSummaryBean. If the painter call or its parsing fails, the result is empty. A
     * failure on one outer key drops only that key. Both failures are logged.
     */
    private Map<String, Map<String, WidgetSummaryBean>> getContentWidgetTargets() {
        Object widgets = null;
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> widgetsMap = new HashMap<>();
        Map<String, Map<String, WidgetSummaryBean>> widgetBeanMap = new HashMap<>();
        try {
            widgets = painter.executeFunction("getContentWidgets", new Object[]{
                    mapper.writeValueAsString(pool), mapper.writeValueAsString(reportBean)});
            widgetsMap = JsonUtils.toJsonObject(Utils.objectToString(widgets)).toMap();
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        }
        for (String key : widgetsMap.keySet()) {
            try {
                Map<String, WidgetSummaryBean> temp = new HashMap<>();
                Map<String, Object> targets = JsonUtils.toJsonObject(mapper.writeValueAsString(widgetsMap.get(key))).toMap();
                for (String k : targets.keySet()) {
                    temp.put(k, mapper.readValue(mapper.writeValueAsString(targets.get(k)), WidgetSummaryBean.class));
                }
                widgetBeanMap.put(key, temp);
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            }
        }
        return widgetBeanMap;
    }

    /**
     * Collects upload image ids from the report, the pool and each preview result, then loads
     * every id into one JSON object through CanvasPainterUtils.putImages. An exception partway
     * keeps the arrays gathered so far, and an id that fails to load is logged and skipped. An id
     * listed twice is passed to putImages twice.
     */
    private JSONObject getTemplateImages(Map<String, BIPreViewResult> dataMap) {
        Object platformImages = null;
        Object templateImages = null;
        ObjectMapper mapper = new ObjectMapper();
        List<JSONArray> imageArrays = new ArrayList<>();
        try {
            platformImages = painter.executeFunction("getUploadImageIds", new Object[]{
                    mapper.writeValueAsString(pool)});
            templateImages = painter.executeFunction("getUploadImageIds", new Object[]{
                    mapper.writeValueAsString(reportBean)});
            // The report's ids go in before the pool's ids, even though the pool was queried
            // first.
            imageArrays.add(JsonUtils.toJsonArray(Utils.objectToString(templateImages)));
            imageArrays.add(JsonUtils.toJsonArray(Utils.objectToString(platformImages)));

            // A null dataMap throws here and is caught, leaving only the report and pool ids.
            for (BIPreViewResult result : dataMap.values()) {
                Object dataImages = painter.executeFunction("getUploadImageIds", new Object[]{mapper.writeValueAsString(result)});
                imageArrays.add(JsonUtils.toJsonArray(Utils.objectToString(dataImages)));
            }
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        }

        JSONObject result = new JSONObject();
        for (JSONArray imageArray : imageArrays) {
            for (int i = 0; i < imageArray.length(); i++) {
                String imageId = imageArray.getString(i);
                try {
                    CanvasPainterUtils.putImages(result, imageId);
                } catch (Exception ex) {
                    FineLoggerFactory.getLogger().error(ex.getMessage(), ex);

                }
            }
        }

        return result;
    }

    /**
     * Starts from a 10x10 transparent ARGB image, which is returned if anything fails. The preview
     * and content maps are put into the pool's data under "widget" and "content" before the pool
     * is serialised, so the painter receives them. This changes the pool object held by this
     * generator. ImageExportHelper's instance is closed whatever the outcome.
     */
    @Override
    public BufferedImage toImage(Map<String, BIPreViewResult> dataMap, Map<String, Map<String, String>> contentMap) {
        BufferedImage result = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        ObjectMapper mapper = new ObjectMapper();
        try {
            JSONObject images = getTemplateImages(dataMap);
            Map<String, Object> data = pool.getDataPool();
            data.put("widget", dataMap);
            data.put("content", contentMap);
            result = painter.paint("renderTemplate", new Object[]{
                    mapper.writeValueAsString(pool), mapper.writeValueAsString(reportBean), images.toString()});
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        } finally {
            ImageExportHelper.getInstance().close();
        }

        return result;
    }

    @Override
    public ScheduleExportBean getBean() {
        return bean;
    }

    @Override
    public Map<String, Map<String, WidgetSummaryBean>> getContents() {
        return contents;
    }

    @Override
    public Map<String, WidgetBean> getWidgets() {
        return widgets;
    }

    /**
     * Releases this instance's painter; init has already done so if construction failed.
     */
    @Override
    public void close() {
        IOUtils.close(painter);
    }
}
