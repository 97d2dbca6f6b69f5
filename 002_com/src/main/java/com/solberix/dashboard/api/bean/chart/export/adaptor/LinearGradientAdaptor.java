package com.solberix.dashboard.api.bean.chart.export.adaptor;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;

public class LinearGradientAdaptor {
	private double x0;
	private double y0;
	private double x1;
	private double y1;
	List<Stop> stops;

	public LinearGradientAdaptor(double x0, double y0, double x1, double y1) {
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
		this.stops = new ArrayList<>();
	}

	/**
	 * Color.web throws on an unparseable colour. Stops are kept in insertion order.
	 */
	public void addColorStop(double stop, String color) {
		stops.add(new Stop(stop, Color.web(color)));
	}

	@Override
	public String toString() {
		// Proportional is false, so the coordinates are read as canvas pixels,
		// not as 0..1 fractions of the filled shape.
		return new LinearGradient(x0, y0, x1, y1, false, CycleMethod.NO_CYCLE, stops).toString();
	}
}
