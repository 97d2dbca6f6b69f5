/*
 * Holds one chart-export PainterDispatcher per instance and passes every getPainter request
 * straight to its getFreePainter, adding no state or cleanup of its own.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import com.fr.graph.g2d.canvas.CanvasPainter;

/**
 * Gives a painter of its own for drawing a dashboard, with every script loaded; the caller closes
 * it. The painters come from the chart painter dispatcher.
 */
public class PainterDispatcher {

    private final com.solberix.dashboard.api.bean.chart.export.PainterDispatcher dispatcher =
            new com.solberix.dashboard.api.bean.chart.export.PainterDispatcher();

    public CanvasPainter getPainter() {
        return dispatcher.getFreePainter();
    }
}
