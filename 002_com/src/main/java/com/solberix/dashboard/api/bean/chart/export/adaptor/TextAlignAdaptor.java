/*
 * Maps canvas textAlign names onto JavaFX TextAlignment values.
 */
package com.solberix.dashboard.api.bean.chart.export.adaptor;

import javafx.scene.text.TextAlignment;

public enum TextAlignAdaptor {
	/**
	 * "start" and "end" map to LEFT and RIGHT no matter which way the text runs.
	 */
	START("start", TextAlignment.LEFT),
	END("end", TextAlignment.RIGHT),
	LEFT("left", TextAlignment.LEFT),
	RIGHT("right", TextAlignment.RIGHT),
	CENTER("center", TextAlignment.CENTER);

	private String align;
	private TextAlignment fxAlign;
	private static TextAlignAdaptor[] types;

	TextAlignAdaptor(String align, TextAlignment fxAlign) {
		this.align = align;
		this.fxAlign = fxAlign;
	}

	/**
	 * Matching is exact, so null or an unknown name falls back to START, which is LEFT.
	 */
	public static TextAlignment parse(String type) {
		if (types == null) {
			types = TextAlignAdaptor.values();
		}
		for (TextAlignAdaptor textAlign : types) {
			if (textAlign.align.equals(type)) {
				return textAlign.fxAlign;
			}
		}
		return START.fxAlign;
	}
}
