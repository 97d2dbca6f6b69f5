/*
 * Serves chart tiles that are drawn on the server, plus hover, click and box-select lookups on
 * them, all keyed by a tiled image id of the form x&&y&&type&&session&&widget. The session and
 * widget parts join into a stamp id. State lives in two places: ChartCacheStatus and
 * ChartSessionStatus records in the "bi_chart_status" state hub, and the CanvasPainter held by the
 * export engine for each stamp id. Each painter call takes a lock on that painter and then checks
 * again that the engine still holds it, so a painter dropped between lookup and lock is not used.
 * Painted tiles are stored as PNG attachments and their ids are cached in the stamp's
 * ChartCacheStatus. The two clean-up methods lock on the interned session id and remove both kinds
 * of state.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.dashboard.api.bean.chart.export.ChartCacheStatus;
import com.solberix.dashboard.api.bean.chart.export.ChartExportService;
import com.solberix.dashboard.api.bean.chart.export.ChartSessionStatus;
import com.solberix.dashboard.api.bean.report.ChartStatusBean;
import com.solberix.dashboard.api.bean.widget.chart.Bounds;
import com.solberix.dashboard.api.bean.widget.chart.Position;
import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.service.FineChartStatusService;
import com.solberix.dashboard.api.service.FineWidgetExecutorService;
import com.solberix.utils.StringUtils;
import com.fr.base.Utils;
import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.data.cache.AttachmentCacheManagerFactory;
import com.fr.data.cache.AttachmentCacheManagerProvider;
import com.fr.decision.webservice.v10.attach.AttachmentService;
import com.fr.graph.g2d.canvas.CanvasPainter;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.core.UUID;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;
import com.fr.third.springframework.stereotype.Service;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Service
public class FineChartStatusServiceImpl implements FineChartStatusService {
    // Positions of the parts of a tiled image id, joined by KEY_SEPARATOR
    private static final int COORD_X = 0;
    private static final int COORD_Y = 1;
    private static final int COMP_TYPE = 2;
    private static final int SESSION_ID = 3;
    private static final int WIDGET_ID = 4;

    /**
     * Used both to split tiled image ids and to join stamp ids. For example, "3&&2&&t&&s1&&w1"
     * gives x "3", y "2", type "t" and stamp id "s1&&w1". A part that itself contains "&&" would
     * shift every later index.
     */
    private static final String KEY_SEPARATOR = "&&";

    /**
     * Returns the attachment id of one tile's PNG, and paints and stores the tile on the first
     * request. It returns "" when the stamp has no cached status, when no painter can be found, or
     * when painting fails. An id with fewer than five parts throws ArrayIndexOutOfBoundsException
     * before any lookup.
     */
    @Override
    public String getAttachmentIdByImageId(String tiledImageId) throws Exception {
        String[] keys = tiledImageId.split(KEY_SEPARATOR);
        String stampId = getStampId(keys[SESSION_ID], keys[WIDGET_ID]);

        StateHubService service = StateHubManager.applyForService("bi_chart_status");
        String imageId = "";
        ChartCacheStatus status = (ChartCacheStatus) service.get(stampId);
        // Without a cache status nothing is known about this widget, so nothing can be painted.
        if (status == null) {
            return imageId;
        }

        // When the engine holds no painter, the widget bean is read back from the JSON attachment
        // stored under the stamp id and run through the preview. If that still yields no painter,
        // the null check below returns "".
        if (!ChartExportService.getInstance().getEngine().hasPainter(stampId)) {
            Attachment attach = AttachmentSource.getAttachment(status.getAttachmentId(stampId));
            VanChartWidgetBean widgetBean = VanChart.MAPPER.readValue(attach.getBytes(), VanChartWidgetBean.class);
            FineWidgetExecutorService executor = getServiceBean(FineWidgetExecutorService.class);
            executor.getPreViewResult(widgetBean);
        }

        CanvasPainter painter = ChartExportService.getInstance().getEngine().getPainterByStampId(stampId);
        if (painter == null) {
            return imageId;
        }
        // Locking the painter lets only one thread paint with it at a time. The hasPainter check
        // is repeated because the painter may have been removed between lookup and lock.
        synchronized (painter) {
            if (!ChartExportService.getInstance().getEngine().hasPainter(stampId)) {
                return imageId;
            }
            // Checked inside the lock so that concurrent requests for the same tile paint it only
            // once; later callers get the cached id.
            if (status.hasAttachment(tiledImageId)) {
                return status.getAttachmentId(tiledImageId);
            }
            Attachment image = null;
            try {
                // Coordinates are passed as the raw strings from the id, unlike the interaction
                // methods, which parse them to int.
                BufferedImage paintImage = painter.paint(keys[COMP_TYPE], new Object[]{stampId,
                        keys[COORD_X], keys[COORD_Y]});
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ImageIO.write(paintImage, "png", bos);
                AttachmentCacheManagerProvider provider = AttachmentCacheManagerFactory.getProvider();
                image = provider.addAttachment("image", UUID.randomUUID().toString(), bos.toByteArray(),
                        paintImage.getWidth(), paintImage.getHeight());
                // The status is written back under the stamp id so the new tile-to-attachment
                // entry is kept in the state hub.
                status.addAttachment(tiledImageId, image.getID());
                service.put(stampId, status);
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            }
            return image == null ? "" : image.getID();
        }
    }

    @Override
    public Map<String, Object> getHoverInfoByPosition(String imageId, Position position) {
        String[] keys = imageId.split(KEY_SEPARATOR);
        String stampId = getStampId(keys[SESSION_ID], keys[WIDGET_ID]);

        CanvasPainter painter = ChartExportService.getInstance().getEngine().getPainterByStampId(stampId);
        if (painter == null) {
            return null;
        }

        synchronized (painter) {
            if (!ChartExportService.getInstance().getEngine().hasPainter(stampId)) {
                return null;
            }
            Map<String, Object> hoverInfo = null;
            try {
                Object hover = painter.executeFunction("getPlotHoverInfo",
                        new Object[]{stampId, Integer.parseInt(keys[COORD_X]), Integer.parseInt(keys[COORD_Y]),
                        position.getX(), position.getY()});
                hoverInfo = VanChart.MAPPER.readValue(Utils.objectToString(hover), HashMap.class);
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            }
            return hoverInfo;
        }
    }

    @Override
    public Map<String, Object> getClickedInfoByPosition(String imageId, Position position) {
        String[] keys = imageId.split(KEY_SEPARATOR);
        String stampId = getStampId(keys[SESSION_ID], keys[WIDGET_ID]);

        CanvasPainter painter = ChartExportService.getInstance().getEngine().getPainterByStampId(stampId);
        if (painter == null) {
            return null;
        }

        synchronized (painter) {
            if (!ChartExportService.getInstance().getEngine().hasPainter(stampId)) {
                return null;
            }
            Map<String, Object> clickedInfo = null;
            try {
                Object click = painter.executeFunction("getAxisClickedInfo",
                        new Object[]{stampId, Integer.parseInt(keys[COORD_X]), Integer.parseInt(keys[COORD_Y]),
                        position.getX(), position.getY(), keys[COMP_TYPE]});
                clickedInfo = VanChart.MAPPER.readValue(Utils.objectToString(click), HashMap.class);
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            }
            return clickedInfo;
        }
    }

    @Override
    public Map<String, Object> getBoxSelectResult(String stampId, Bounds range) {
        CanvasPainter painter = ChartExportService.getInstance().getEngine().getPainterByStampId(stampId);
        if (painter == null) {
            return null;
        }

        synchronized (painter) {
            if (!ChartExportService.getInstance().getEngine().hasPainter(stampId)) {
                return null;
            }
            Map<String, Object> boxInfo = null;
            try {
                Object box = painter.executeFunction("boxSelect",
                        new Object[]{stampId, range.getX(), range.getY(), range.getWidth(), range.getHeight()});
                boxInfo = VanChart.MAPPER.readValue(Utils.objectToString(box), HashMap.class);
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            }
            Map<String, Object> selectResult = new HashMap<>();
            selectResult.put("computedState", boxInfo);
            return selectResult;
        }
    }

    @Override
    public void clearSessionResources(String sessionId) throws Exception {
        ChartExportService.getInstance().addCloseSessionId(sessionId);

        StateHubService service = StateHubManager.applyForService("bi_chart_status");
        synchronized (sessionId.intern()) {
            ChartSessionStatus sessionStatus = (ChartSessionStatus) service.get(sessionId);
            if (sessionStatus != null) {
                for (String stampId : sessionStatus.getStampIds()) {
                    ChartCacheStatus cacheStatus = (ChartCacheStatus) service.get(stampId);
                    if (cacheStatus != null) {
                        // The widget is cleared before its status record is deleted from the hub.
                        cacheStatus.clearWidget();
                        service.delete(stampId);
                    }
                }
                service.delete(sessionId);
            }

            // Engine stamp ids are matched by the session-id prefix, so painters whose stamps were
            // never listed in the session status are released too.
            Set<String> stampIDs = ChartExportService.getInstance().getEngine().getStampIDs();
            for (String stampId : stampIDs) {
                if (stampId.startsWith(sessionId)) {
                    synchronized (stampId.intern()) {
                        ChartExportService.getInstance().clearSessionExporter(stampId);
                    }
                }
            }
        }
    }

    @Override
    public void closeOverTimeChart(ChartStatusBean chartStatusBean) throws Exception {
        StateHubService service = StateHubManager.applyForService("bi_chart_status");
        synchronized (chartStatusBean.getSessionId().intern()) {
            ChartSessionStatus sessionStatus = (ChartSessionStatus) service.get(chartStatusBean.getSessionId());
            String stampId = getStampId(chartStatusBean.getSessionId(), chartStatusBean.getwId());
            if (sessionStatus != null && sessionStatus.getStampIds().contains(stampId)) {
                sessionStatus.removeSessionResource(stampId);

                ChartCacheStatus cacheStatus = (ChartCacheStatus) service.get(stampId);
                if (cacheStatus != null) {
                    cacheStatus.clearWidget();
                    service.delete(stampId);
                }
                ChartExportService.getInstance().clearSessionExporter(stampId);
            }
        }
    }

    @Override
    public void showImage(String tiledImageId, HttpServletRequest req, HttpServletResponse res) throws Exception {
        String attachId = getAttachmentIdByImageId(tiledImageId);
        if (!StringUtils.isEmpty(attachId)) {
            AttachmentService attachmentService = AttachmentService.getInstance();
            attachmentService.showImage(req, res, attachId, "", false);
        }
    }

    /**
     * For example, session "s1" and widget "w1" give "s1&&w1", the same last two parts that a
     * tiled image id carries.
     */
    public static String getStampId(String sessionId, String widgetId) {
        return StringUtils.join(KEY_SEPARATOR, sessionId, widgetId);
    }
}
