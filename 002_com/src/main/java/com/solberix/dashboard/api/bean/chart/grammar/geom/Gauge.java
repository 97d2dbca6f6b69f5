/*
 * Abstract base for gauge geoms. It adds a target format, an ordinal map and a GaugeFixedTarget,
 * plus a static helper that builds a fixed target's domain and ticks from a data range and an
 * optional target.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.cal.Scale;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.format.FormatDef;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.GaugeFixedTarget;

import java.util.HashMap;
import java.util.Map;

public abstract class Gauge extends Geom {
    private static final double DEFAULT_TARGET = 100;
    private Map<String, Object[]> ordinal = new HashMap<String, Object[]>();
    private FormatDef targetFormat;
    private GaugeFixedTarget fixedTarget = new GaugeFixedTarget();

    public Gauge(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    public FormatDef getTargetFormat() {
        return targetFormat;
    }

    public void setTargetFormat(FormatDef targetFormat) {
        this.targetFormat = targetFormat;
    }

    public GaugeFixedTarget getFixedTarget() {
        return fixedTarget;
    }

    public void setFixedTarget(GaugeFixedTarget fixedTarget) {
        this.fixedTarget = fixedTarget;
    }

    public Map<String, Object[]> getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Map<String, Object[]> ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Writes a non-null target into the caller's minMax array in place: as max when positive, as
     * min otherwise, including zero. That end stays exact while the other end comes from the nice
     * domain. The domain always spans 0, and a range that collapses to 0..0 widens to
     * 0..DEFAULT_TARGET. Ticks are set only for thermometer and pointer gauges and run from the
     * nice start up to max.
     */
    public static GaugeFixedTarget calcFixedTarget(double[] minMax, Double target, GeomType type) {
        GaugeFixedTarget fixedTarget = new GaugeFixedTarget();
        boolean fixedMax = false;
        boolean fixedMin = false;
        if (target != null) {
            boolean positive = target > 0;
            minMax[positive ? 1 : 0] = target;
            fixedMax = positive;
            fixedMin = !positive;
        }
        double min = Math.min(minMax[0], 0);
        double max = Math.max(minMax[1], 0);
        if (min == max) {
            max = DEFAULT_TARGET;
        }
        double step = Scale.linearTickInterval(min, max);
        double[] niceDomain = Scale.linearNiceDomain(min, max, step);
        min = fixedMin ? min : niceDomain[0];
        max = fixedMax ? max : niceDomain[1];
        fixedTarget.setDomain(new double[]{min, max});

        if (type == GeomType.THERMOMETER_GAUGE || type == GeomType.POINTER_GAUGE) {
            double start = niceDomain[0];
            if (fixedMin) {
                // With a fixed min, ticks begin at the first step at or above it. For example,
                // nice start -30, step 10 and min -25 give ceil(0.5)*10 = 10, so start is -20.
                double diff = Scale.accMul(Math.ceil(Scale.accDiv(Scale.accAdd(min, -start), step)), step);
                start = Scale.accAdd(start, diff);
            }
            fixedTarget.setTicks(Scale.getTicks(start, max, step));
        }
        return fixedTarget;
    }
}
