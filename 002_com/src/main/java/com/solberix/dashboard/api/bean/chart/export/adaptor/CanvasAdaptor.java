/*
 * Lets drawing code written against the browser canvas interface paint onto a JavaFX Canvas and
 * then export the result as an AWT image. The wrapper answers with "canvas" as its node name,
 * takes width and height through setAttribute, and hands out one 2D context adaptor. getContext
 * creates that adaptor on first use and caches it, so all later drawing state goes through the
 * same GraphicsContext. getBufferedImage snapshots whatever has been drawn so far. The cached
 * context stays bound to the canvas it was created from, even if setCanvas later swaps the canvas.
 */
package com.solberix.dashboard.api.bean.chart.export.adaptor;

import com.fr.general.ComparatorUtils;
import com.fr.stable.core.UUID;

import java.awt.image.BufferedImage;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

public class CanvasAdaptor {
	private Canvas canvas;
	private ContextAdaptor contextAdaptor;
	private String id;

	public CanvasAdaptor() {
		// Each instance starts with a random UUID string as its id, which setId can replace.
		this.id = UUID.randomUUID().toString();
		canvas = new Canvas();
	}

	public CanvasAdaptor(double width, double height) {
		this.id = UUID.randomUUID().toString();
		canvas = new Canvas(width, height);
	}

	public double getWidth() {
		return canvas.getWidth();
	}

	public void setWidth(double newWidth) {
		canvas.setWidth(newWidth);
	}

	public double getHeight() {
		return canvas.getHeight();
	}

	public void setHeight(double newHeight) {
		canvas.setHeight(newHeight);
	}

	/**
	 * The context name is ignored, so any requested type yields the same cached 2D context.
	 */
	public ContextAdaptor getContext(String name) {
		return getContext();
	}

	public ContextAdaptor getContext(String name, Object bool) {
		return getContext();
	}

	/**
	 * The context is created once and reused; the black default fill is applied only on that first
	 * call.
	 */
	public ContextAdaptor getContext() {
		if (contextAdaptor == null) {
			GraphicsContext context = canvas.getGraphicsContext2D();
			//默认填充色为黑色
			context.setFill(Color.BLACK);
			contextAdaptor = new ContextAdaptor(context);
		}
		return contextAdaptor;
	}

	public BufferedImage getBufferedImage() {
		// The casts drop fractions, so a 100.7 by 50.2 canvas gives a 100 by 50 image.
		WritableImage writableImage = new WritableImage((int) getWidth(), (int) getHeight());
		SnapshotParameters parameters = new SnapshotParameters();
		//透明背景
		parameters.setFill(Color.TRANSPARENT);
		Image image = canvas.snapshot(parameters, writableImage);
		return SwingFXUtils.fromFXImage(image, null);
	}

	public void setInnerHTML(String x) {

	}

	public String getNodeName() {
		return "canvas";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Names other than "width" and "height" are ignored.
	 */
	public void setAttribute(String attrName, double attrValue) {
		if (ComparatorUtils.equals(attrName, "width")) {
			this.setWidth(attrValue);
		} else if (ComparatorUtils.equals(attrName, "height")) {
			this.setHeight(attrValue);
		}
	}
}
