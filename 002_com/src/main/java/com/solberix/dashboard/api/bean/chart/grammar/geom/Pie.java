/*
 * Pie and ring geom that adds three radius settings to the Geom base: shareRadius, false by
 * default; maxRadius, 0.0 until set; and innerRadius, starting at 0. All are plain fields with
 * accessors, and Pie itself does no radius arithmetic.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

//环形图，饼图
public class Pie extends Geom {
    private boolean shareRadius = false;
    private double maxRadius;
    private double innerRadius = 0;

    public Pie(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    public void setShareRadius(boolean shareRadius) {
        this.shareRadius = shareRadius;
    }

    public boolean isShareRadius() {
        return shareRadius;
    }

    public void setInnerRadius(double innerRadius) {
        this.innerRadius = innerRadius;
    }

    public double getInnerRadius() {
        return innerRadius;
    }

    public void setMaxRadius(double maxRadius) {
        this.maxRadius = maxRadius;
    }

    public double getMaxRadius() {
        return maxRadius;
    }

    @Override
    public GeomType getType() {
        return GeomType.PIE;
    }
}
