/*
 * Maps canvas lineJoin names onto JavaFX StrokeLineJoin values.
 */
package com.solberix.dashboard.api.bean.chart.export.adaptor;

import javafx.scene.shape.StrokeLineJoin;

public enum LineJoinAdaptor {
	BEVEL("bevel", StrokeLineJoin.BEVEL),
	ROUND("round", StrokeLineJoin.ROUND),
	MITER("miter", StrokeLineJoin.MITER);

	private String type;
	private StrokeLineJoin fxType;
	private static LineJoinAdaptor[] types;

	LineJoinAdaptor(String type, StrokeLineJoin fxType) {
		this.type = type;
		this.fxType = fxType;
	}

	public String getType() {
		return type;
	}

	/**
	 * Matching is exact and case-sensitive, so "Bevel", null or any unknown name falls back to
	 * MITER.
	 */
	public static StrokeLineJoin parse(String type) {
		if (types == null) {
			types = LineJoinAdaptor.values();
		}
		for (LineJoinAdaptor lineJoin : types) {
			if (lineJoin.getType().equals(type)) {
				return lineJoin.fxType;
			}
		}
		return MITER.fxType;
	}
}
