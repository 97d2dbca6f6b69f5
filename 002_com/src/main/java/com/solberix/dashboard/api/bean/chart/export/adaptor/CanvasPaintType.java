/*
 * Converts canvas fill and stroke style strings into JavaFX Paint values, and sorts style strings
 * by their leading keyword.
 */
package com.solberix.dashboard.api.bean.chart.export.adaptor;

import com.fr.general.ComparatorUtils;
import com.fr.log.FineLoggerFactory;

import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public enum CanvasPaintType {
	PURE_COLOR("color"),
	LINEAR_GRADIENT("linear-gradient"),
	RADIAL_GRADIENT("radial-gradient");

	private String style;
	private static CanvasPaintType[] types;

	CanvasPaintType(String style) {
		this.style = style;
	}

	/**
	 * Prefixes are tried in declaration order, so "linear-gradient(...)" gives LINEAR_GRADIENT and
	 * "#ff0000" falls through to PURE_COLOR.
	 */
	public static CanvasPaintType parsePaintType(String style) {
		if (types == null) {
			types = CanvasPaintType.values();
		}
		for (CanvasPaintType type : types) {
			if (style.startsWith(type.style)) {
				return type;
			}
		}
		return PURE_COLOR;
	}

	public static Paint parsePaint(String style) {
		// Null, "none", "undefined" and "[object Object]" become transparent, and a string
		// Paint.valueOf rejects is logged and also becomes transparent, so a Paint is always
		// returned.
		if (isJsNull(style) || ComparatorUtils.equals(style, "[object Object]")) {
			return Color.TRANSPARENT;
		} else {
			try {
				return Paint.valueOf(style);
			} catch (Exception e) {
				FineLoggerFactory.getLogger().error(e.getMessage(), e);
			}
		}
		return Color.TRANSPARENT;
	}


	private static boolean isJsNull(String style) {
		return style == null || ComparatorUtils.equals(style, "none") || ComparatorUtils.equals(style, "undefined");
	}
}
