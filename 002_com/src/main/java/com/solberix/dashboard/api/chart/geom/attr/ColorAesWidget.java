/*
 * Turns a ColorAttr into ColorAes objects for measure fields, dimension fields and a
 * field-independent colour. For measures it chooses between auto colours, which come from the
 * template theme, the attr's own colours or a gradient generated from the theme's first chart
 * colour, and user-defined value ranges. It also contains the helpers that lighten a base colour
 * into gradient stops and spread colours over a fixed number of step ranges.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.chart.cal.Scale;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color.ColorAes;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.StyleConstant;
import com.solberix.dashboard.api.bean.chart.util.ColorUtils;
import com.solberix.dashboard.api.bean.widget.chart.TemplateChartStyleBean;
import com.solberix.dashboard.api.bean.widget.chart.TemplateStyleBean;
import com.solberix.dashboard.api.bean.widget.chart.type.ColorType;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.ColorAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.CustomColorAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.DimensionColorAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.MeasureColorAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.RangeColorAttr;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetDomainVisitor;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.general.GeneralUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorAesWidget extends AbstractAesWidget<ColorAttr> {

    /**
     * Number of step ranges: getStepRanges returns this many interpolated colours plus a leading
     * one, and getStepDomain returns this many plus one boundary values.
     */
    private static final int DEFAULT_RANGE_COUNT = 5;
    /**
     * Number of colours generated for a continuous auto gradient.
     */
    private static final int DEFAULT_CONTINUOUS_COUNT = 2;

    private static final String AUTO = "auto";

    public ColorAesWidget(ColorAttr value) {
        super(value);
    }

    public boolean isGradient() {
        return getValue().isGradient();
    }

    public boolean hasValidOpacity() {
        // Exact float comparison: any opacity other than ColorAttr.DEFAULT_OPACITY counts as set.
        return getValue().getOpacity() != ColorAttr.DEFAULT_OPACITY;
    }

    public float getOpacity() {
        return getValue().getOpacity();
    }

    /**
     * Gives "" when no non-field colour is configured.
     */
    public String getNonFieldColor() {
        return getValue().getNonField() == null ? "" : getValue().getNonField().getColor();
    }

    /**
     * The colours start as StyleConstant.DEFAULT_CHART_COLOR and are replaced by theme colours
     * when a template style is given: a generated gradient when the name is auto or blank, or when
     * there is no measure attr, otherwise the theme's gradient list. Then a missing attr or auto
     * interval gives auto colours, custom ranges give a fixed mapping, and anything else gives the
     * theme colours as a continuous auto scale.
     */
    public ColorAes getMeasureColorAes(Field field, TemplateStyleBean templateStyle) {
        MeasureColorAttr colorAttr = getValue().getMeasure();
        String[] globalColors = StyleConstant.DEFAULT_CHART_COLOR;
        boolean autoGradient = colorAttr == null || autoGradient(colorAttr.getName());
        if (templateStyle != null) {
            TemplateChartStyleBean chartStyle = templateStyle.getChart();
            globalColors = autoGradient ? getAutoGradientColors(colorAttr, chartStyle) : chartStyle.getGradient();
        }
        boolean autoColor = colorAttr == null || colorAttr.isAutoInterval();
        if (autoColor) {
            String[] colors = globalColors;
            ColorType type = ColorType.CONTINUOUS;
            if (colorAttr != null) {
                type = ColorType.parse(colorAttr.getGradientType());
                // The attr's own colours are used only when they are set and no auto gradient was
                // requested.
                colors = colorAttr.getColors() == null || autoGradient ? globalColors : colorAttr.getColors();
            }

            return getAutoColorAes(field, type, colors);
        } else if (hasValidColorRange(colorAttr)) {
            return getCustomColorAes(field);
        } else {
            ColorAes colorAes = new ColorAes(field, globalColors, ColorType.CONTINUOUS);
            colorAes.setAuto(true);
            return colorAes;
        }
    }

    /**
     * Builds parallel arrays in range order: domain[i] holds the i-th range's value and range[i]
     * its colour, so three ranges give three value stops and three colours. The scale is marked
     * not auto.
     */
    private ColorAes getCustomColorAes(Field field) {
        ColorType colorType = ColorType.CONTINUOUS;
        MeasureColorAttr colorAttr = getValue().getMeasure();
        List<RangeColorAttr> colorAttrList = colorAttr.getCustom().getRanges();
        int size = colorAttrList.size();
        Object[] domain = new Double[size];
        Object[] range = new String[size];
        for (int i = 0; i < size; i++) {
            RangeColorAttr rColorAttr = colorAttrList.get(i);
            domain[i] = rColorAttr.getValue();
            range[i] = rColorAttr.getColor();
        }
        colorType = ColorType.parse(colorAttr.getGradientType());
        ColorAes colorAes = new ColorAes(field, range, domain, colorType);
        colorAes.setAuto(false);
        return colorAes;
    }

    /**
     * Produces n colours that end with the theme's first chart colour; each earlier colour keeps
     * its hue, with saturation (i-1)*s/n and brightness b+(1-b)/i. With n = 5, s = 1 and b = 0.5,
     * the four generated colours have saturation 0.2, 0.4, 0.6, 0.8 and brightness 0.75, about
     * 0.667, 0.625, 0.6, so they run from pale to the base colour. The continuous case gives one
     * lighter colour plus the base.
     */
    public static String[] getAutoGradientColors(MeasureColorAttr attr, TemplateChartStyleBean chartStyle) {
        String firstColor = chartStyle.getChartColor()[0];
        int n = DEFAULT_CONTINUOUS_COUNT;
        if (attr != null && ColorType.parse(attr.getGradientType()) == ColorType.STEP) {
            n = DEFAULT_RANGE_COUNT;
        }
        List<String> colors = new ArrayList<String>();
        Color first = ColorUtils.hex2Color(firstColor);
        float[] hsb = Color.RGBtoHSB(first.getRed(), first.getGreen(), first.getBlue(), new float[3]);
        float h = hsb[0];
        float s = hsb[1];
        float b = hsb[2];
        for (int i = 2; i <= n; i++) {
            float ns = (i - 1) * s / n;
            float nb = b + (1 - b) / i;
            colors.add(ColorUtils.Color2String(Color.getHSBColor(h, ns, nb)));
        }
        colors.add(firstColor);
        return colors.toArray(new String[0]);
    }

    /**
     * Step scales replace the given colours with the six interpolated step colours; other types
     * use the colours unchanged.
     */
    private static ColorAes getAutoColorAes(Field field, ColorType type, String[] colors) {
        String[] range = type == ColorType.STEP ? getStepRanges(colors) : colors;
        ColorAes colorAes = new ColorAes(field, range, type);
        colorAes.setAuto(true);
        return colorAes;
    }

    /**
     * Splits the span from domain[0] to domain[1] into DEFAULT_RANGE_COUNT equal steps with
     * Scale's accAdd and accDiv; min 0 and max 100 give 0, 20, 40, 60, 80, 100.
     */
    private static Double[] getStepDomain(Object[] domain) {
        double min = GeneralUtils.objectToNumber(domain[0]).doubleValue();
        double max = GeneralUtils.objectToNumber(domain[1]).doubleValue();
        List<Double> domainList = new ArrayList<Double>();
        double step = Scale.accDiv(Scale.accAdd(max, -min), (DEFAULT_RANGE_COUNT));
        double start = min;
        for (int i = 0; i < DEFAULT_RANGE_COUNT + 1; i++) {
            domainList.add(start);
            start = Scale.accAdd(start, step);
        }
        return domainList.toArray(new Double[0]);
    }

    /**
     * Expects at least two colours, since each stop reads colors[index + 1]. The five stops
     * i/4*(length-1) run over the colour list; with two colours they are 0, 0.25, 0.5, 0.75 and 1,
     * and each is blended between its neighbouring colours at the fractional part.
     */
    private static String[] getStepRanges(String[] colors) {
        List<String> ranges = new ArrayList<String>();
        ranges.add(colors[0]);
        List<Double> stops = new ArrayList<Double>();
        int colorsLen = colors.length - 1;
        for (int i = 0; i < DEFAULT_RANGE_COUNT; i++) {
            double temp = i / ((double) DEFAULT_RANGE_COUNT - 1) * colorsLen;
            stops.add(temp);
        }
        for (double stop : stops) {
            int index = (int) stop;
            double ratio = stop - index;
            // The final stop lands exactly on the last index, which has no next colour, so the
            // code steps back one pair and takes ratio 1, the last colour itself.
            if (index == colorsLen) {
                index--;
                ratio = 1;
            }
            String c1 = colors[index];
            String c2 = colors[index + 1];
            ranges.add(StyleConstant.colorLinear(new String[]{c1, c2}, ratio));
        }
        return ranges.toArray(new String[0]);
    }

    /**
     * Counts as valid only when the measure attr has a custom setting with at least one range.
     */
    private boolean hasValidColorRange(MeasureColorAttr measureColorAttr) {
        if (measureColorAttr == null) {
            return false;
        }
        CustomColorAttr custom = measureColorAttr.getCustom();
        if (custom == null) {
            return false;
        }
        return custom.getRanges().size() > 0;
    }

    /**
     * With auto colours, or no dimension setting, the colour list is empty and the scale is marked
     * auto; otherwise it holds the configured colours. The type is always NORMAL.
     */
    public ColorAes getDimensionColorAes(Field filed) {
        DimensionColorAttr dimensionColorAttr = getValue().getDimension();
        boolean isAuto = dimensionColorAttr == null || dimensionColorAttr.isAuto();
        List<String> colorRange = isAuto ? new ArrayList<String>() : dimensionColorAttr.getColors();
        ColorAes colorAes = new ColorAes(filed, colorRange.toArray(new String[0]), ColorType.NORMAL);
        colorAes.setAuto(isAuto);
        return colorAes;
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.COLOR;
    }

    /**
     * Both "auto" and a blank name count as auto gradient.
     */
    public static boolean autoGradient(String name) {
        return CompareUtils.isEqual(name, AUTO) || StringUtils.isBlank(name);
    }

    /**
     * Never returns null: an empty map when there is no dimension setting or no colour map.
     */
    public Map<String, String> getColorMap() {
        ColorAttr colorAttr = getValue();
        if (((colorAttr.getDimension() == null) || (colorAttr.getDimension().getColorMap() == null))) {
            return new HashMap<String, String>();
        }
        return colorAttr.getDimension().getColorMap();
    }

    /**
     * Overridden so that this has static type ColorAesWidget and the visitor's overload for colour
     * settings is chosen.
     */
    @Override
    public void accept(AesWidgetDomainVisitor visitor) throws FineEngineException {
        visitor.visit(this);
    }
}
