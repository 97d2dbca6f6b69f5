/*
 * Converts between font and colour representations: fontToStyle turns an FRFont into a map of
 * CSS-style keys, and stringToColor parses a hex colour string.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.util.ColorUtils;
import com.fr.general.FRFont;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class StyleUtil {

    public static Map<String, Object> fontToStyle(FRFont font) {
        Map<String, Object> map = new HashMap<>();
        map.put("fontFamily", font.getName());
        map.put("color", ColorUtils.Color2String(font.getForeground()));
        map.put("fontSize", font.getSize());
        int style = font.getStyle();
        // The style codes match java.awt.Font: 1 is bold, 2 is italic and 3 is both, so 3 sets
        // fontWeight to bold and fontStyle to italic; otherwise the value is an empty string.
        map.put("fontWeight", (style == 1 || style == 3) ? "bold" : "");
        map.put("fontStyle", (style == 2 || style == 3) ? "italic" : "");
        return map;
    }

    public static Color stringToColor(String colorStr) {
        // Only strings that start with # are parsed; anything else, including colour names,
        // becomes black, and a null string throws.
        if (colorStr.startsWith("#")) {
            return ColorUtils.hex2Color(colorStr);
        } else {
            return Color.BLACK;
        }
    }
}
