/*
 * Builds a JavaFX Font from a CSS font shorthand string by splitting it into tokens and feeding
 * the style, family and size it recognises to a JavaFXFontBuilder.
 */
package com.solberix.dashboard.api.bean.chart.export.util;

import com.sun.javafx.fxml.builder.JavaFXFontBuilder;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.text.Font;

public class CssUtils {
	/**
	 * 解析css font缩写属性，按其中的字体样式（斜体、粗体）生成JFX字体
	 */
	public static Font processFont(String font) {
		Map<String, String> rules = new HashMap<String, String>();
		// The split is on single whitespace characters, so repeated spaces produce empty tokens,
		// which match neither branch and are skipped.
		String[] styleAndRest = font.split("\\s");
		JavaFXFontBuilder builder = new JavaFXFontBuilder();
		String fxStyle = "";
		for (int i = 0; i < styleAndRest.length; i++) {
			String style = styleAndRest[i];
			if (style.equalsIgnoreCase("italic") || style.equalsIgnoreCase("oblique") || style.equalsIgnoreCase("bold")) {
				fxStyle += style + " ";
			} else if (isMetricValue(style) || isNumericValue(style)) {
				rules.put("size", style);
				if (i != styleAndRest.length - 1) {
					String rest = styleAndRest[i + 1];
					rest = rest.replaceAll("\"", "");
					rest = rest.replaceAll("'", "");
					rules.put("name", rest);
				}
			}
		}
		builder.put("style", fxStyle);
		if (rules.containsKey("name")) {
			builder.put("name", rules.get("name"));
		}
		if (rules.containsKey("size")) {
			// Everything from the first character that is not a digit, dot or minus is cut off, so
			// "12px" becomes "12"; a result that is not numeric leaves the size unset.
			String size = rules.get("size").replaceAll("[^0-9.\\-].*$", "");
			if (isNumericValue(size)) {
				builder.put("size", size);
			}
		}
		return builder.build();
	}

	public static boolean isMetricValue(String value) {
		return value.contains("px") ||
				value.contains("in") ||
				value.contains("cm") ||
				value.contains("mm") ||
				value.contains("pc") ||
				value.contains("pt");
	}

	public static boolean isNumericValue(String value) {
		// This accepts "12", "-3.", ".5" and "1.25" but rejects "", "1e3" and "+2".
		return value.matches("^-?\\d\\d*\\.\\d*$") || value.matches("^-?\\d\\d*$") || value.matches("^-?\\.\\d\\d*$");
	}
}
