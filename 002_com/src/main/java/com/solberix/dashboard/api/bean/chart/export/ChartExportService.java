/*
 * Turns VanChart objects into images by sending their JSON form to script-backed CanvasPainter
 * instances held by a PainterDispatcher. A single lazily created shared instance owns the
 * dispatcher. initExporter prepares painters bound to a stamp, and those painters are dropped or
 * reset by stamp id, while toImage uses a separate short-lived painter for each call. A bounded
 * list of closed session ids lets callers check whether a session has ended.
 */
package com.solberix.dashboard.api.bean.chart.export;

import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.utils.CollectionUtils;
import com.fr.graph.g2d.canvas.CanvasPainter;
import com.fr.log.FineLoggerFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

public class ChartExportService {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ChartExportService instance;
    private PainterDispatcher engine;
    /**
     * Static, so all instances share it; Vector synchronizes each single add or remove, and the
     * list keeps ids in insertion order.
     */
    private static List<String> closeSessionIdS = new Vector<String>();
    public static final int MAX_SESSION_CACHE = 100;

    public ChartExportService() {
        initJsEngine();
    }

    public static ChartExportService getInstance() {
        if (instance == null) {
            synchronized (ChartExportService.class) {
                if (instance == null) {
                    instance = new ChartExportService();
                }
            }
        }
        return instance;
    }

    public boolean isSessionClose(String sessionId) {
        return CollectionUtils.contains(closeSessionIdS, sessionId);
    }

    public void addCloseSessionId(String session) {
        // When the list is full, the oldest id is evicted first: with 100 ids stored, adding the
        // 101st removes the one at index 0.
        if (closeSessionIdS.size() >= MAX_SESSION_CACHE) {
            closeSessionIdS.remove(0);
        }
        closeSessionIdS.add(session);
    }

    private void initJsEngine() {
        this.engine = new PainterDispatcher();
    }

    public void initExporter(VanChart chart) throws Exception {
        String stampId = chart.getShared().getStampId();
        // With no painter registered for this stamp there is nothing to initialise, so the method
        // returns without error.
        CanvasPainter painter = engine.getPainterByStampId(stampId);
        if (painter == null) {
            return;
        }
        // Locking on the painter keeps this script call from running alongside
        // clearInitCacheExporter on the same painter.
        synchronized (painter) {
            try {
                painter.paint("initImageExporter", new Object[]{VanChart.MAPPER.writeValueAsString(chart)});
            } catch (Exception ex) {
                // On failure, the stamp's painter is removed and closed before the exception is
                // rethrown, so later calls find no painter for that stamp.
                engine.removeByStampId(stampId);
                throw ex;
            }
        }
    }

    public BufferedImage toImage(VanChart chart) throws Exception {
        // If painting fails, the error is only logged, and this 10x10 image is what gets flattened
        // and returned.
        BufferedImage result = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        CanvasPainter painter = this.engine.getFreePainter();
        try {
            result = painter.paint("toImage", new Object[]{VanChart.MAPPER.writeValueAsString(chart)});
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        } finally {
            // The per-call painter is closed whether or not painting succeeded.
            painter.close();
        }

        int width = result.getWidth(), height = result.getHeight();
        // Draws onto an opaque RGB image filled with white, so transparent pixels of the ARGB
        // result come out white.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = image.createGraphics();
        g2d.setBackground(Color.WHITE);
        g2d.fillRect(0, 0, width, height);
        g2d.drawImage(result, 0, 0, width, height, null);
        g2d.dispose();
        return image;
    }

    public void clearSessionExporter(String stampId) {
        this.engine.removeByStampId(stampId);
    }

    /**
     * Closes the stamp's painter and registers a new one under the same id. It holds the painter's
     * lock so it cannot overlap initExporter, and it only logs errors.
     */
    public void clearInitCacheExporter(String stampId) {
        CanvasPainter painter = this.engine.getPainterByStampId(stampId);
        if (painter == null) {
            return;
        }
        synchronized (painter) {
            try {
                this.engine.resetPainter(stampId);
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            }
        }
    }

    public PainterDispatcher getEngine() {
        return engine;
    }
}
