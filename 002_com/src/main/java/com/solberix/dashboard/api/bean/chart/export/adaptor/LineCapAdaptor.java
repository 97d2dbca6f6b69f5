/*
 * Maps canvas lineCap names onto JavaFX StrokeLineCap values.
 */
package com.solberix.dashboard.api.bean.chart.export.adaptor;

import javafx.scene.shape.StrokeLineCap;

public enum LineCapAdaptor {
	BUTT("butt", StrokeLineCap.BUTT),
	SQUARE("square", StrokeLineCap.SQUARE),
	ROUND("round", StrokeLineCap.ROUND);

	private String type;
	private StrokeLineCap fxType;
	private static LineCapAdaptor[] types;

	LineCapAdaptor(String type, StrokeLineCap fxType) {
		this.type = type;
		this.fxType = fxType;
	}

	public String getType() {
		return type;
	}

	/**
	 * Matching is exact and case-sensitive, so "Round", null or any unknown name falls back to
	 * BUTT.
	 */
	public static StrokeLineCap parse(String type) {
		if (types == null) {
			types = LineCapAdaptor.values();
		}
		for (LineCapAdaptor lineCap : types) {
			if (lineCap.getType().equals(type)) {
				return lineCap.fxType;
			}
		}
		return BUTT.fxType;
	}
}
