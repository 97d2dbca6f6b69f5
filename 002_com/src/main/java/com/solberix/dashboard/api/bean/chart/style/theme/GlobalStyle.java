/*
 * Static source of chart defaults: a series color palette, a Verdana 12 base font and a gradient
 * palette looked up by a fixed key. isDark classifies a hex or rgb() color by weighted brightness.
 * applyFontStyle merges a global FontStyle into a local one, using a processor's defaults when the
 * global is missing or automatic.
 */
package com.solberix.dashboard.api.bean.chart.style.theme;

import com.solberix.dashboard.api.bean.chart.style.StyleConstant;
import com.solberix.utils.StringUtils;
import com.fr.base.FRContext;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局样式
 */
public class GlobalStyle {

    private final static String STYLE = "normal";

    /**
     * 默认配色
     */
    private static String[] COLORS = new String[]{
            "#63b2ee", "#76da91", "#f8cb7f", "#f89588",
            "#7cd6cf", "#9192ab", "#7898e1", "#efa666",
            "#eddd86", "#9987ce"};

    private static final FontStyle FONT =
            new FontStyle("", "Verdana", 12);

    private static final double RED_DET = 0.299;
    private static final double GREEN_DET = 0.587;
    private static final double BLUE_DET = 0.114;

    /**
     * Brightness below this value counts as dark, on a 0 to 255 scale.
     */
    private static final double GRAY = 192d;

    public static String[] getDefaultColors() {
        return COLORS;
    }

    public static FontStyle getDefaultFontStyle() {
        try {
            // Callers get a copy, so changes to it never reach the shared FONT; FontStyle is
            // Cloneable, so the fallback branch is not taken.
            return FONT.clone();
        } catch (CloneNotSupportedException e) {
            return FONT;
        }
    }

    public static boolean isDark(String colorStr) {
        if (!hasValidColor(colorStr)) {
            return false;
        }

        // Stays black when parsing throws or when the string starts with neither # nor rgb, so
        // such input is reported as dark.
        Color color = Color.BLACK;
        try {
            if (colorStr.startsWith("#")) {//十六进制的颜色
                colorStr = colorStr.substring(1);
                color = new Color(Integer.parseInt(colorStr, 16));
            } else if (colorStr.startsWith("rgb")) {//rgb颜色
                colorStr = colorStr.replace("rgb(", "")
                        .replace(")", "");
                String[] colorArray = colorStr.split(",");
                int r = parseColorInt(colorArray[0].trim());
                int g = parseColorInt(colorArray[1].trim());
                int b = parseColorInt(colorArray[2].trim());
                color = new Color(r, g, b);
            }
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage());
        }

        // Example: #336699 gives 51*0.299 + 102*0.587 + 153*0.114 = 92.6, which is below 192, so
        // the color is dark; rgb(255, 255, 255) gives 255, so it is not dark.
        double gray = color.getRed() * RED_DET + color.getGreen() * GREEN_DET + color.getBlue() * BLUE_DET;

        return gray < GRAY;
    }

    /**
     * 尝试转换为整数
     */
    private static int parseColorInt(String r) {
        return GeneralUtils.string2Number(r).intValue();
    }

    /**
     * An empty color means automatic, and neither that nor "transparent" counts as a real color,
     * so isDark returns false for both.
     */
    public static boolean hasValidColor(String color) {
        return !isAuto(color) && !isTransparent(color);
    }

    public static boolean isTransparent(String backgroundColor) {
        return ComparatorUtils.equals("transparent", backgroundColor);
    }

    public static boolean isAuto(String color) {
        return StringUtils.isEmpty(color);
    }

    public static void applyFontStyle(FontStyle style, FontStyle global, GlobalFontStyleProcessor processor) {
        if (style == null) {
            return;
        }

        //如果是自定义的那就得用自己的
        global = global == null || global.isAuto() ? processor.defaultFontStyle() : global;

        //自动，依赖于新的全局样式
        if (style.isAuto()) {
            // Automatic styles take fill, raw size, family, italic and bold from the global; text
            // alignment is kept.
            style.setTextFill(global.getTextFill());
            style.setFontSize(global.originFontSize());
            style.setFontFamily(global.getFontFamily());
            style.setItalic(global.isItalic());
            style.setFontBold(global.isFontBold());
        } else {
            // A custom style keeps what it set and only fills an empty fill, a zero size or a null
            // family.
            if (StringUtils.isEmpty(style.getTextFill())) {
                style.setTextFill(global.getTextFill());
            }
            if (style.getFontSize() == 0) {
                style.setFontSize(global.getFontSize());
            }
            if (style.getFontFamily() == null) {
                style.setFontFamily(global.getFontFamily());
            }
        }
        // The mobile flag always follows the global, for automatic and custom styles alike.
        style.setMobile(global.isMobile());
    }

    private static Map<String, String[]> GRADIENT_MAP = new HashMap<>();

    static {
        GRADIENT_MAP.put("globalstyle3", StyleConstant.GRADIENT_COLOR_ARRAY3);
        GRADIENT_MAP.put("globalstyle4", StyleConstant.GRADIENT_COLOR_ARRAY4);
        GRADIENT_MAP.put("globalstyle5", StyleConstant.GRADIENT_COLOR_ARRAY5);
        GRADIENT_MAP.put("globalstyle6", StyleConstant.GRADIENT_COLOR_ARRAY6);
    }

    /**
     * The key is fixed, so getGradientColors always returns the globalstyle3 array.
     */
    private static String globalStye() {
        //固定使用默认的globalstyle3
        return "globalstyle3";
    }


    public static String[] getGradientColors() {
        return GRADIENT_MAP.get(GlobalStyle.globalStye());
    }

}
