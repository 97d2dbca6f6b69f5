/*
 * Maps canvas textBaseline names onto JavaFX vertical positions.
 */
package com.solberix.dashboard.api.bean.chart.export.adaptor;

import javafx.geometry.VPos;

public enum TextBaselineAdaptor {
	ALPHABETIC("alphabetic", VPos.BASELINE),
	TOP("top", VPos.TOP),
	/**
	 * JavaFX has no hanging or ideographic baseline, so these collapse to TOP and BOTTOM.
	 */
	HANGING("hanging", VPos.TOP),
	MIDDLE("middle", VPos.CENTER),
	IDEOGRAPHIC("ideographic", VPos.BOTTOM),
	BOTTOM("bottom", VPos.BOTTOM);

	String baseline;
	VPos fxBaseline;
	private static TextBaselineAdaptor[] types;

	TextBaselineAdaptor(String baseline, VPos fxBaseline) {
		this.baseline = baseline;
		this.fxBaseline = fxBaseline;
	}

	/**
	 * Matching is exact, so null or an unknown name falls back to BASELINE.
	 */
	public static VPos parse(String type) {
		if (types == null) {
			types = TextBaselineAdaptor.values();
		}
		for (TextBaselineAdaptor baseline : types) {
			if (baseline.baseline.equals(type)) {
				return baseline.fxBaseline;
			}
		}
		return ALPHABETIC.fxBaseline;
	}
}
