/*
 * Static helpers that convert between hex color text, RGB int arrays and java.awt.Color; hex2Color
 * builds on hex2RgbArray, and Color2String builds on rgbArray2Hex.
 */
package com.solberix.dashboard.api.bean.chart.util;

import java.awt.Color;

/**
 * 颜色与十六进制文本("#RRGGBB")之间的转换
 */
public class ColorUtils {

    private ColorUtils() {
    }

    /**
     * @param hex "#RRGGBB" or "RRGGBB"; the short form "#RGB" is widened to "#RRGGBB"
     * @return red, green and blue, each 0 to 255
     */
    public static int[] hex2RgbArray(String hex) {
        String value = hex.startsWith("#") ? hex.substring(1) : hex;
        if (value.length() == 3) {
            // Doubles each digit, so "#F0A" becomes "FF00AA".
            value = "" + value.charAt(0) + value.charAt(0) + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2);
        }
        // Only the first six digits are read, so a trailing alpha pair in "RRGGBBAA" is dropped.
        // Four or five digits throw StringIndexOutOfBoundsException, and non-hex characters throw
        // NumberFormatException.
        int rgb = Integer.parseInt(value.substring(0, 6), 16);
        // For "FF8000", rgb is 16744448, which splits into 255, 128 and 0.
        return new int[]{(rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF};
    }

    public static Color hex2Color(String hex) {
        int[] rgb = hex2RgbArray(hex);
        return new Color(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Each part is clamped to 0 to 255.
     *
     * @return "#RRGGBB" in upper case
     */
    public static String rgbArray2Hex(int[] rgb) {
        StringBuilder sb = new StringBuilder("#");
        for (int i = 0; i < 3; i++) {
            // Clamping turns 300 into 255 and -5 into 0.
            int part = Math.max(0, Math.min(255, rgb[i]));
            String s = Integer.toHexString(part).toUpperCase();
            // toHexString gives no leading zero, so 10 would be "A"; the padding makes it "0A".
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * @return "#RRGGBB" of the color, ignoring its alpha; null for null
     */
    public static String Color2String(Color color) {
        if (color == null) {
            return null;
        }
        return rgbArray2Hex(new int[]{color.getRed(), color.getGreen(), color.getBlue()});
    }
}
