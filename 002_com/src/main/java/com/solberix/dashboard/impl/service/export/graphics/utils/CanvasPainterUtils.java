/*
 * Static helpers for server-side dashboard drawing. One runs the page script's getComputedWidgets
 * function in a painter on JSON copies of the page configuration and the report, then reads the
 * widget map back. The other loads an uploaded attachment and stores it in a JSON object as a
 * base64 data URL.
 */
package com.solberix.dashboard.impl.service.export.graphics.utils;

import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.foundation.api.bean.BeanHelper;
import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.base.Utils;
import com.fr.graph.g2d.canvas.CanvasPainter;
import com.fr.json.JSONObject;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务端绘制仪表板的辅助方法
 */
public class CanvasPainterUtils {

    private static final String COMPUTE_WIDGETS = "getComputedWidgets";

    private CanvasPainterUtils() {
    }

    /**
     * Has the page script work out the widgets of the dashboard as the page would show them (with
     * its layout and default values) for the given page configuration.
     *
     * @return the widgets by id; the report's own widgets when the script gives none
     */
    public static Map<String, WidgetBean> getComputedWidgets(CanvasPainter painter, FineReportPool pool, ReportBean reportBean) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Both arguments reach the script as JSON strings made by a fresh ObjectMapper, so the
            // script sees the beans' fields as Jackson writes them.
            Object computed = painter.executeFunction(COMPUTE_WIDGETS, new Object[]{
                    mapper.writeValueAsString(pool), mapper.writeValueAsString(reportBean)});
            String json = Utils.objectToString(computed);
            // A null or empty script result is not an error; it falls through to the report's own
            // widgets below.
            if (json != null && !json.isEmpty()) {
                return BeanHelper.excludeNullMapper().readValue(json, new TypeReference<Map<String, WidgetBean>>() {
                });
            }
        } catch (Exception e) {
            // Any failure in serializing, in the script or in parsing becomes an
            // IllegalStateException naming the report, so the fallback below is never used for
            // errors.
            throw new IllegalStateException("compute widgets of report " + reportBean.getReportId() + " failed: " + e.getMessage(), e);
        }
        // A null widget map gives a new empty map; otherwise the report's own map object is
        // returned, so changes to the result change the report.
        return reportBean.getWidgets() == null ? new HashMap<String, WidgetBean>() : reportBean.getWidgets();
    }

    /**
     * Adds the uploaded picture with the id to the images, as a data URL under its id.
     */
    public static void putImages(JSONObject images, String imageId) throws Exception {
        Attachment attachment = AttachmentSource.getAttachment(imageId);
        // An unknown id leaves images unchanged instead of failing.
        if (attachment == null) {
            return;
        }
        byte[] bytes = attachment.getBytes();
        // Without a type the picture is labelled png; a type of jpeg gives a value starting
        // "data:image/jpeg;base64,".
        String type = attachment.getType() == null ? "png" : attachment.getType();
        images.put(imageId, "data:image/" + type + ";base64," + Base64.getEncoder().encodeToString(bytes));
    }
}
