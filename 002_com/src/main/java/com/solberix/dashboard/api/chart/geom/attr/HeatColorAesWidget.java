/*
 * Builds HeatColorAes objects for heat maps from a HeatColorAttr. A field-bound scale uses either
 * custom value-to-colour ranges or a colour list, with five built-in colours when none are
 * configured; a constant scale not tied to a field uses fixed value and maximum numbers.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color.HeatColorAes;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.RangeColorAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.heatMap.HeatColorAttr;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HeatColorAesWidget extends AbstractAesWidget<HeatColorAttr> {

    private static final String[] DEFAULT_COLORS = new String[]{
            "#ffffff", "#0000ff", "#00ff00", "#ffff00", "#ff0000"
    };

    public final static int DEFAULT_VALUE = 3;
    public static final int DEFAULT_MAX = 5;

    public HeatColorAesWidget(HeatColorAttr value) {
        super(value);
    }

    /**
     * Not tied to a field: uses value DEFAULT_VALUE, maximum DEFAULT_MAX and the configured or
     * default colours.
     */
    public HeatColorAes getConstHeatColorAes() {
        HeatColorAes aes = new HeatColorAes(DEFAULT_VALUE);
        aes.setRange(getRangeColors());
        aes.setMax(DEFAULT_MAX);
        return aes;
    }

    /**
     * Custom ranges are used only when they are valid and auto interval is off; in any other case
     * the field gets the colour list.
     */
    public HeatColorAes getHeatColorAes(Field field) {
        HeatColorAttr colorAttr = getValue();
        boolean autoColor = colorAttr.isAutoInterval();
        if (hasValidColorRange(colorAttr) && !autoColor) {
            return getCustomHeatColorAes(field);
        } else {
            String[] range = getRangeColors();
            return new HeatColorAes(field, range);
        }
    }

    private String[] getRangeColors() {
        HeatColorAttr colorAttr = getValue();
        return colorAttr.getColors() == null ? DEFAULT_COLORS : colorAttr.getColors();
    }

    /**
     * Domain and range lists are filled in range order, so the i-th value maps to the i-th colour.
     */
    private HeatColorAes getCustomHeatColorAes(Field field) {
        HeatColorAttr colorAttr = getValue();
        List<Object> domain = new ArrayList<Object>();
        List<Object> range = new ArrayList<Object>();
        for (RangeColorAttr attr : colorAttr.getCustom().getRanges()) {
            domain.add(attr.getValue());
            range.add(attr.getColor());
        }
        return new HeatColorAes(field, range.toArray(), domain.toArray());
    }

    /**
     * Besides non-empty custom ranges, the attr must also have at least one dimension id.
     */
    private boolean hasValidColorRange(HeatColorAttr colorAttr) {
        return colorAttr != null && CollectionUtils.isNotEmpty(colorAttr.getDimensionIds())
                && colorAttr.getCustom() != null && CollectionUtils.isNotEmpty(colorAttr.getCustom().getRanges());
    }

    public float getOpacity() {
        return getValue().getOpacity();
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.HEAT_COLOR;
    }
}
