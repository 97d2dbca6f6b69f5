/*
 * Collects shared chart style constants: font family lists, font sizes and colours, dark and
 * default theme colours, gradient colour pairs and a default chart palette. It also offers colour
 * interpolation: colorLinear maps a value through Scale.linear on each RGB channel between two
 * colours, and continuousToInterval samples five evenly spaced colours from a two-colour range.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.cal.Scale;
import com.solberix.dashboard.api.bean.chart.util.ColorUtils;
import com.fr.general.GeneralUtils;

public class StyleConstant {

    // 常量
    public static final String NONE = "none";

    // 字体
    public static final String WINDOWS_BIGDATA = "Microsoft YaHei,Heiti,dialog,sans-serif";
    /**
     * Like the other family strings, this is a comma-separated list of font names with sans-serif
     * last.
     */
    public static final String FONT_FAMILY1 = "PingFangSC,Microsoft YaHei,Monaco,Arial regular,Verdana regular,sans-serif";
    public static final String TOOLTIP_FONT_FAMILY = "Verdana,PingFang,Microsoft YaHei,sans-serif";

    // 数据提示框
    public static final double TOOLTIP_BACKGROUND_OPACITY = 0.65;

    // 警戒线、标示线字体
    public static final String CORDON_FONT_FAMILY = "Monaco,Verdana,PingFangSC,Microsoft YaHei,sans-serif";

    // 注释字体
    public static final String ANNOTATION_FONT_FAMILY = "Verdana,PingFangSC-Light,Microsoft YaHei,sans-serif";

    // 字体大小
    public static final int LEGEND_LABEL_FONT_SIZE = 12;
    public static final int TOOLTIP_FONT_SIZE = 14;
    public static final int AXIS_LABEL_FONT_SIZE = 12;
    public static final int AXIS_TITLE_FONT_SIZE = 13;

    public static final int CORDON_FONT_SIZE = 12;
    public static final int ANNOTATION_FONT_SIZE = 12;

    // 字体颜色
    public static final String CORDON_FONT_COLOR = "#F56060";
    public static final String ANNOTATION_FONT_COLOR = "#2D2D2D";

    // 默认边框颜色
    public static final String BORDER_COLOR = "transparent";

    /**
     * Colours for the dark theme; LabelConfig.applyTheme passes DARK.FONT_COLOR1 together with
     * DEFAULT.FONT_COLOR1.
     */
    public static final class DARK {
        public static final String FONT_COLOR1 = "#FFFFFF"; // 字体颜色
        public static final String TOOLTIP_COLOR = "#1A1A1A";
        public static final String TOOLTIP_BACKGROUND = "#FFFFFF";
    }

    /**
     * Counterparts of the DARK values for the default theme.
     */
    public static final class DEFAULT {
        public static final String FONT_COLOR1 = "#1A1A1A"; // 字体颜色
        public static final String TOOLTIP_COLOR = "#FFFFFF";
        public static final String TOOLTIP_BACKGROUND = "#000000";
    }

    /**
     * Samples the range at 0, 0.25, 0.5, 0.75 and 1, so the first and last entries are the two end
     * colours; the input needs at least two entries.
     */
    public static String[] continuousToInterval(String[] continus) {
        String[] intervals = new String[5];
        intervals[0] = colorLinear(continus, 0);
        intervals[1] = colorLinear(continus, 0.25);
        intervals[2] = colorLinear(continus, 0.50);
        intervals[3] = colorLinear(continus, 0.75);
        intervals[4] = colorLinear(continus, 1);
        return intervals;
    }

    /**
     * Each of these four arrays holds the same two colours.
     */
    public static final String[] GRADIENT_COLOR_ARRAY3 = {"#BF6DE7", "#21D4FD"};
    public static final String[] GRADIENT_COLOR_ARRAY4 = {"#BF6DE7", "#21D4FD"};
    public static final String[] GRADIENT_COLOR_ARRAY5 = {"#BF6DE7", "#21D4FD"};
    public static final String[] GRADIENT_COLOR_ARRAY6 = {"#BF6DE7", "#21D4FD"};

    // 在两种颜色之间按值线性插值
    public static String colorLinear(double[] domain, String[] range, double value) {
        // Only range[0] and range[1] are read; any further entries are ignored.
        int[] fromRgbColor = ColorUtils.hex2RgbArray(range[0]);
        int[] toRgbColor = ColorUtils.hex2RgbArray(range[1]);
        int[] rgb = new int[3];
        for(int i = 0; i < 3; i++) {
            // Each channel is mapped separately and then cast to int, which drops the fraction.
            // For red between BF (191) and 21 (33) at value 0.5, linear interpolation gives 112.
            rgb[i] = (int) Scale.linear(domain, new double[]{fromRgbColor[i], toRgbColor[i]},
                GeneralUtils.objectToNumber(value).doubleValue());
        }
        return ColorUtils.rgbArray2Hex(rgb);
    }

    public static String colorLinear(String[] range, double percent) {
        // Fixes the domain to 0..1, so percent 0.25 means a quarter of the way from range[0] to
        // range[1].
        return colorLinear(new double[]{0, 1}, range, percent);
    }

    /**
     * Three colours, while colorLinear reads only the first two of any range.
     */
    public static final String[] DEFAULT_GRADIENT = new String[] {"#4FDEFF", "#439DF7", "#526EFA"};

    /**
     * Twelve colours in a fixed order.
     */
    public static final String[] DEFAULT_CHART_COLOR = {
        "#498bd8",
        "#4dacdf",
        "#8fcaf3",
        "#fba750",
        "#ffc17d",
        "#91d482",
        "#63ab59",
        "#7fcac6",
        "#02a6bb",
        "#60c2e3",
        "#e9c8c1",
        "#e4735d",
    };
}
