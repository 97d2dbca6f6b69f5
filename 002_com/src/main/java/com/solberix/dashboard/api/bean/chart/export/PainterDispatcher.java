/*
 * Keeps a registry of CanvasPainter instances keyed by stamp id, each built by loading a fixed
 * list of chart script resources into a new painter. distributionPainter and resetPainter put a
 * new painter in a stamp's slot, closing the previous one, and removeByStampId drops and closes
 * it. getFreePainter hands out a painter that is never registered, so the caller must close it.
 */
package com.solberix.dashboard.api.bean.chart.export;

import com.fr.graph.g2d.canvas.CanvasPainter;
import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PainterDispatcher {
    /**
     * ConcurrentHashMap lets lookups run while other threads register or remove painters, and it
     * rejects null stamp ids.
     */
    private Map<String, PainterInfo> painterRefByStampId = new ConcurrentHashMap<String, PainterInfo>();

    public PainterDispatcher() {
    }

    /**
     * The key set is a live view of the map, so it changes as painters are added or removed.
     */
    public Set<String> getStampIDs() {
        return this.painterRefByStampId.keySet();
    }

    public int getEffectEngineSize() {
        return this.painterRefByStampId.size();
    }

    public boolean hasPainter(String stampId) {
        return this.painterRefByStampId.containsKey(stampId);
    }

    public CanvasPainter getPainterByStampId(String stampId) {
        PainterInfo painterInfo = this.painterRefByStampId.get(stampId);
        return painterInfo == null ? null : painterInfo.getPainter();
    }

    /**
     * Builds the new painter before closing any old one, and the put then replaces the old entry.
     */
    public CanvasPainter distributionPainter(String stampId) {
        PainterInfo painterInfo = new PainterInfo();
        if (hasPainter(stampId)) {
            getPainterByStampId(stampId).close();
        }
        painterRefByStampId.put(stampId, painterInfo);
        return painterInfo.getPainter();
    }

    /**
     * Kept out of the map, so closing this painter is the caller's job, as toImage does in its
     * finally block.
     */
    public CanvasPainter getFreePainter(){
        PainterInfo painterInfo = new PainterInfo();
        return painterInfo.getPainter();
    }

    public void removeByStampId(String stampId) {
        if (hasPainter(stampId)) {
            // The painter is fetched before removal so that the finally block can still close it
            // even if removal throws.
            CanvasPainter painter = getPainterByStampId(stampId);
            try {
                painterRefByStampId.remove(stampId);
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            } finally {
                if (painter != null) {
                    painter.close();
                }
            }
        }
    }

    /**
     * Does nothing for an unknown stamp; otherwise the old painter is closed before a new one
     * takes its slot.
     */
    public void resetPainter(String stampId) {
        if (hasPainter(stampId)) {
            CanvasPainter painter = getPainterByStampId(stampId);
            painter.close();
            painterRefByStampId.put(stampId, new PainterInfo());
        }
    }

    /**
     * Wraps one painter built by init. The painter stays null only when the default builder cannot
     * be obtained.
     */
    private static class PainterInfo {
        private CanvasPainter painter;
        private PainterInfo() {
            init();
        }

        private void init() {
            CanvasPainter.Builder builder = null;
            try {
                builder = CanvasPainter.newDefaultBuilder();
                // Scripts are loaded in the order listed. If loading fails, the error is logged
                // and the return still runs the finally block, which builds a painter from the
                // partly loaded builder.
                builder.loadAndExecute(new String[]{
                        "/com/solberix/chart/js/van-adapter.js",
                        "/com/solberix/chart/js/const.js",
                        "/com/solberix/chart/js/van-maptalks.js",
                        "/com/solberix/web/js/van-analysis.min.js",
                        "/com/solberix/chart/js/renderer.js",
                        "/com/fr/web/ui/utils.min.js",
                        "/com/solberix/web/js/format.min.js",
                });
                // A false SUPPORT_J2V8 only produces a warning; the painter is still built.
                if(!CanvasPainter.SUPPORT_J2V8){
                    FineLoggerFactory.getLogger().warn("J2V8 is not supported. Please update GCC");
                }
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
                return;
            } finally {
                if(builder != null){
                    painter = builder.build();
                }
            }
        }

        /**
         * Can return null when no builder was created, and getPainterByStampId passes that null on
         * to its callers.
         */
        private CanvasPainter getPainter() {
            return painter;
        }
    }
}
