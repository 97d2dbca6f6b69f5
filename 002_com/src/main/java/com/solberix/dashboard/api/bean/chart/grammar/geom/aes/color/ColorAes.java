/*
 * Color aesthetic for a chart geometry. It carries a ColorType style, an inherit flag, an auto
 * flag and a name-to-color map, and applyGlobalColors fills in missing colors from global
 * palettes.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.VisualAes;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.StyleConstant;
import com.solberix.dashboard.api.bean.widget.chart.type.ColorType;
import com.solberix.utils.StringUtils;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class ColorAes extends VisualAes {
    /**
     * Defaults to NORMAL, which sends applyGlobalColors to its default branch and the plain colors
     * array.
     */
    private ColorType style = ColorType.NORMAL;
    private boolean inherit = true;
    private boolean auto;
    private Map<String, String> colorMap;

    public ColorAes() {
    }

    public ColorAes(Field field, Object[] range, Object[] domain, ColorType style) {
        super(field, range, domain);
        this.style = style;
    }

    public ColorAes(Field field, Object[] range, ColorType style) {
        super(field, range);
        this.style = style;
    }

    public ColorAes(Object constField) {
        super(constField);
    }

    public boolean isInherit() {
        return inherit;
    }

    public void setInherit(boolean inherit) {
        this.inherit = inherit;
    }

    /**
     * Marked JsonIgnore, so Jackson leaves the auto property out of its JSON handling.
     */
    @JsonIgnore
    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public ColorType getStyle() {
        return style;
    }

    public void setStyle(ColorType style) {
        this.style = style;
    }

    @Override
    public AesType getType() {
        return AesType.COLOR;
    }

    /**
     * 颜色处理
     */
    public void applyGlobalColors(String[] colors, String[] gradient) {
        // Only empty values are filled: a constant value that is already set, or a range that
        // passes validRange, is kept as it is. A constant field takes colors[0], so colors must
        // then hold at least one entry.
        if (isConstField() && StringUtils.isEmpty(GeneralUtils.objectToString(getConstValue()))) {
            setConstValue(colors[0]);
        } else if (!isConstField() && !validRange()) {
            // Example: with style STEP and a null range, the range becomes the gradient after
            // StyleConstant.continuousToInterval converts it; with NORMAL it becomes the colors
            // array.
            switch (style) {
                case CONTINUOUS:
                    setRange(gradient);
                    break;
                case STEP:
                    setRange(StyleConstant.continuousToInterval(gradient));
                    break;
                default:
                    setRange(colors);
            }
        }
    }

    /**
     * A range counts as valid only when it is non-null and non-empty and its first entry converts
     * to a non-empty string; a range of {""} is therefore invalid and gets replaced.
     */
    private boolean validRange() {
        return getRange() != null && getRange().length > 0 && StringUtils.isNotEmpty(GeneralUtils.objectToString(getRange()[0]));
    }

    public Map<String, String> getColorMap() {
        return colorMap;
    }

    public void setColorMap(Map<String, String> colorMap) {
        this.colorMap = colorMap;
    }
}
