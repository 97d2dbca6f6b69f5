/*
 * Each setter for a property JavaFX cannot report in canvas terms does two things: it records the
 * script's value in a State object and pushes the parsed form into the GraphicsContext. The
 * getters answer from that State, or straight from the context for line width, miter limit and
 * alpha. save and restore push and pop the State in step with the context's own save stack, so
 * both stacks always have the same depth. Another canvas adaptor can be drawn as an image through
 * a snapshot of it.
 */
package com.solberix.dashboard.api.bean.chart.export.adaptor;

import com.fr.general.ComparatorUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.effect.BlendMode;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.transform.Affine;

/**
 * Exposes a JavaFX GraphicsContext through the members of a browser 2D canvas context, so chart
 * scripts can draw on a {@link CanvasAdaptor}. Style properties are kept as the strings the
 * script set and read back as such; angles arrive in radians and y grows downwards, as in a
 * browser. The line dash is kept but not drawn.
 */
public class ContextAdaptor {
	/**
	 * DEFAULT_FONT_SIZE is also the size parseFont uses when a shorthand names none, so the two
	 * constants must agree.
	 */
	private static final String DEFAULT_FONT = "10px sans-serif";
	private static final double DEFAULT_FONT_SIZE = 10;

	private final GraphicsContext context;

	/**
	 * Holds the values the script sees now. restore replaces this object rather than changing it,
	 * so nothing may keep a reference to it.
	 */
	private State state = new State();
	/**
	 * Holds the saved copies, most recent first; its depth matches the number of context.save
	 * calls not yet restored.
	 */
	private final Deque<State> states = new ArrayDeque<State>();

	public ContextAdaptor(GraphicsContext context) {
		this.context = context;
		// Pushes the State's initial font and line cap into the context, so what getFont and
		// getLineCap report is what gets drawn. The other State defaults are not pushed here.
		context.setFont(parseFont(state.font));
		context.setLineCap(LineCapAdaptor.parse(state.lineCap));
	}

	public GraphicsContext getContext() {
		return context;
	}

	public Canvas getCanvas() {
		return context.getCanvas();
	}

	// ---- styles ----

	public String getFillStyle() {
		return state.fillStyle;
	}

	/**
	 * Colours, gradients (through their string form) and anything else the script passes; what
	 * cannot be read as a paint fills transparent.
	 */
	public void setFillStyle(Object fillStyle) {
		// String.valueOf turns a null argument into the text "null". The getter returns this
		// string, not the paint that was made from it.
		state.fillStyle = String.valueOf(fillStyle);
		context.setFill(CanvasPaintType.parsePaint(state.fillStyle));
	}

	public String getStrokeStyle() {
		return state.strokeStyle;
	}

	public void setStrokeStyle(Object strokeStyle) {
		state.strokeStyle = String.valueOf(strokeStyle);
		context.setStroke(CanvasPaintType.parsePaint(state.strokeStyle));
	}

	public double getLineWidth() {
		// Read back from the context, because the context's own save and restore already cover it.
		return context.getLineWidth();
	}

	public void setLineWidth(double lineWidth) {
		context.setLineWidth(lineWidth);
	}

	public String getLineCap() {
		return state.lineCap;
	}

	public void setLineCap(String lineCap) {
		state.lineCap = lineCap;
		// LineCapAdaptor turns the browser name into a JavaFX cap; getLineCap returns the stored
		// string, whatever the adaptor made of it.
		context.setLineCap(LineCapAdaptor.parse(lineCap));
	}

	public String getLineJoin() {
		return state.lineJoin;
	}

	public void setLineJoin(String lineJoin) {
		state.lineJoin = lineJoin;
		context.setLineJoin(LineJoinAdaptor.parse(lineJoin));
	}

	public double getMiterLimit() {
		return context.getMiterLimit();
	}

	public void setMiterLimit(double miterLimit) {
		context.setMiterLimit(miterLimit);
	}

	public double[] getLineDash() {
		return state.lineDash;
	}

	public void setLineDash(double[] lineDash) {
		// null becomes an empty array, so getLineDash never returns null; any other array is kept
		// as given, not copied.
		state.lineDash = lineDash == null ? new double[0] : lineDash;
	}

	public double getLineDashOffset() {
		return state.lineDashOffset;
	}

	public void setLineDashOffset(double lineDashOffset) {
		state.lineDashOffset = lineDashOffset;
	}

	public double getGlobalAlpha() {
		return context.getGlobalAlpha();
	}

	public void setGlobalAlpha(double globalAlpha) {
		context.setGlobalAlpha(globalAlpha);
	}

	public String getGlobalCompositeOperation() {
		return state.compositeOperation;
	}

	/**
	 * source-over and source-atop map to their blend modes, lighter to ADD, the separable modes
	 * (multiply, screen, overlay, ...) to the blend mode of the same name; anything else draws
	 * source-over.
	 */
	public void setGlobalCompositeOperation(String operation) {
		state.compositeOperation = operation;
		context.setGlobalBlendMode(parseBlendMode(operation));
	}

	private static BlendMode parseBlendMode(String operation) {
		// null and source-over give SRC_OVER before any string handling, so toUpperCase below
		// never sees null.
		if (operation == null || ComparatorUtils.equals(operation, "source-over")) {
			return BlendMode.SRC_OVER;
		}
		if (ComparatorUtils.equals(operation, "source-atop")) {
			return BlendMode.SRC_ATOP;
		}
		if (ComparatorUtils.equals(operation, "lighter")) {
			return BlendMode.ADD;
		}
		try {
			// Turns a CSS name into the enum form, for example "color-dodge" into COLOR_DODGE. A
			// name with no such constant, such as "copy" or "xor", throws and falls back to
			// SRC_OVER.
			return BlendMode.valueOf(operation.toUpperCase(Locale.ENGLISH).replace('-', '_'));
		} catch (IllegalArgumentException e) {
			return BlendMode.SRC_OVER;
		}
	}

	public String getShadowColor() {
		return state.shadowColor;
	}

	public void setShadowColor(String shadowColor) {
		state.shadowColor = shadowColor;
		// Each shadow setter rebuilds the effect from all four stored values, so setting them in
		// any order gives the same result.
		applyShadow();
	}

	public double getShadowBlur() {
		return state.shadowBlur;
	}

	public void setShadowBlur(double shadowBlur) {
		state.shadowBlur = shadowBlur;
		applyShadow();
	}

	public double getShadowOffsetX() {
		return state.shadowOffsetX;
	}

	public void setShadowOffsetX(double shadowOffsetX) {
		state.shadowOffsetX = shadowOffsetX;
		applyShadow();
	}

	public double getShadowOffsetY() {
		return state.shadowOffsetY;
	}

	public void setShadowOffsetY(double shadowOffsetY) {
		state.shadowOffsetY = shadowOffsetY;
		applyShadow();
	}

	/**
	 * A shadow is drawn only while its colour is visible and it has a blur or an offset.
	 */
	private void applyShadow() {
		// A style that parsePaint cannot turn into a Color, a gradient included, counts as
		// transparent and so switches the shadow off.
		Color color = toColor(state.shadowColor);
		// For example, a blur of 4 with a zero-opacity colour still sets no effect, and so does a
		// visible colour with blur 0 and both offsets 0.
		boolean visible = color.getOpacity() > 0
				&& (state.shadowBlur > 0 || state.shadowOffsetX != 0 || state.shadowOffsetY != 0);
		if (visible) {
			// The effect applies to everything drawn afterwards until it is replaced; setting null
			// removes it.
			DropShadow shadow = new DropShadow(state.shadowBlur, state.shadowOffsetX, state.shadowOffsetY, color);
			context.setEffect(shadow);
		} else {
			context.setEffect(null);
		}
	}

	private static Color toColor(String style) {
		Object paint = CanvasPaintType.parsePaint(style);
		return paint instanceof Color ? (Color) paint : Color.TRANSPARENT;
	}

	// ---- text ----

	public String getFont() {
		return state.font;
	}

	/**
	 * CSS font shorthand: optional style (italic, oblique), weight (bold, lighter, bolder or
	 * 100-900), the size in px or pt, then the family list, whose first family is used.
	 */
	public void setFont(String font) {
		state.font = font;
		context.setFont(parseFont(font));
	}

	/**
	 * Walks the tokens up to the size token. Words before it set style and weight, and words there
	 * that match nothing are skipped. Everything after the size is the family list. Without a size
	 * token nothing becomes the family, so "bold Arial" gives a 10px bold sans-serif font.
	 */
	static Font parseFont(String font) {
		FontPosture posture = FontPosture.REGULAR;
		FontWeight weight = FontWeight.NORMAL;
		double size = DEFAULT_FONT_SIZE;
		String family = "sans-serif";
		// null keeps every default: 10px, normal weight and posture, sans-serif.
		if (font == null) {
			return Font.font(family, weight, posture, size);
		}
		// An empty or blank string splits into one empty token that matches nothing, so it also
		// gives the defaults.
		String[] tokens = font.trim().split("\\s+");
		int i = 0;
		for (; i < tokens.length; i++) {
			// Keywords are compared in lower case, but the family keeps its case because it is
			// rebuilt from the original tokens.
			String token = tokens[i].toLowerCase(Locale.ENGLISH);
			if (ComparatorUtils.equals(token, "italic") || ComparatorUtils.equals(token, "oblique")) {
				posture = FontPosture.ITALIC;
			} else if (ComparatorUtils.equals(token, "bold") || ComparatorUtils.equals(token, "bolder")) {
				weight = FontWeight.BOLD;
			} else if (ComparatorUtils.equals(token, "lighter")) {
				weight = FontWeight.LIGHT;
			} else if (token.matches("[1-9]00")) {
				weight = FontWeight.findByWeight(Integer.parseInt(token));
			} else if (token.matches("[0-9.]+(px|pt)(/.*)?")) {
				String value = token.replaceAll("(px|pt)(/.*)?$", "");
				size = Double.parseDouble(value);
				if (token.contains("pt")) {
					// Points become pixels at 4/3, so 12pt gives 16px.
					size = size * 4 / 3;
				}
				// Steps past the size so the family starts at the next token.
				i++;
				break;
			}
		}
		if (i < tokens.length) {
			StringBuilder rest = new StringBuilder();
			for (; i < tokens.length; i++) {
				if (rest.length() > 0) {
					rest.append(' ');
				}
				rest.append(tokens[i]);
			}
			// Only the first family of a list is kept, without quotes. The tokens are rejoined
			// with single spaces, so a name cut apart by the whitespace split comes back whole:
			// '"Helvetica Neue", Arial' gives Helvetica Neue.
			family = rest.toString().split(",")[0].trim().replace("\"", "").replace("'", "");
		}
		return Font.font(family, weight, posture, size);
	}

	public String getTextAlign() {
		return state.textAlign;
	}

	public void setTextAlign(String textAlign) {
		state.textAlign = textAlign;
		// TextAlignAdaptor turns the browser name into a JavaFX alignment; getTextAlign returns
		// the stored string, whatever the adaptor made of it.
		context.setTextAlign(TextAlignAdaptor.parse(textAlign));
	}

	public String getTextBaseline() {
		return state.textBaseline;
	}

	public void setTextBaseline(String textBaseline) {
		state.textBaseline = textBaseline;
		context.setTextBaseline(TextBaselineAdaptor.parse(textBaseline));
	}

	public void fillText(String text, double x, double y) {
		context.fillText(text, x, y);
	}

	public void fillText(String text, double x, double y, double maxWidth) {
		context.fillText(text, x, y, maxWidth);
	}

	public void strokeText(String text, double x, double y) {
		context.strokeText(text, x, y);
	}

	public void strokeText(String text, double x, double y, double maxWidth) {
		context.strokeText(text, x, y, maxWidth);
	}

	/**
	 * @return the width the text takes in the current font
	 */
	public TextMetricsAdaptor measureText(String text) {
		// A throwaway Text node in the context's current font gives the layout width; null is
		// measured as an empty string.
		Text node = new Text(text == null ? "" : text);
		node.setFont(context.getFont());
		return new TextMetricsAdaptor(node.getLayoutBounds().getWidth());
	}

	/**
	 * What measureText answers; scripts read its width.
	 */
	public static class TextMetricsAdaptor {
		private final double width;

		public TextMetricsAdaptor(double width) {
			this.width = width;
		}

		public double getWidth() {
			return width;
		}
	}

	// ---- state and transforms ----

	public void save() {
		// Pushes one State copy and saves the context once per call, so restore always pops a
		// matching pair.
		states.push(state.copy());
		context.save();
	}

	/**
	 * A restore without a matching save changes nothing.
	 */
	public void restore() {
		// On an empty stack context.restore is skipped as well, which keeps the two stacks at the
		// same depth.
		if (!states.isEmpty()) {
			state = states.pop();
			context.restore();
		}
	}

	public void scale(double x, double y) {
		context.scale(x, y);
	}

	/**
	 * The angle is in radians, clockwise on screen.
	 */
	public void rotate(double angle) {
		// JavaFX rotates in degrees, so Math.PI / 2 becomes 90. Both turn clockwise on screen with
		// y pointing down, so only the unit changes.
		context.rotate(Math.toDegrees(angle));
	}

	public void translate(double x, double y) {
		context.translate(x, y);
	}

	/**
	 * Multiplies the current transform by the matrix [a c e; b d f].
	 */
	public void transform(double a, double b, double c, double d, double e, double f) {
		// The browser order a, b, c, d, e, f is the order JavaFX transform takes as mxx, myx, mxy,
		// myy, mxt, myt, so the arguments pass through unchanged.
		context.transform(a, b, c, d, e, f);
	}

	public void setTransform(double a, double b, double c, double d, double e, double f) {
		context.setTransform(a, b, c, d, e, f);
	}

	public void resetTransform() {
		// A fresh Affine is the identity, so later drawing uses the canvas's own coordinates
		// again.
		context.setTransform(new Affine());
	}

	// ---- rectangles ----

	public void clearRect(double x, double y, double w, double h) {
		context.clearRect(x, y, w, h);
	}

	public void fillRect(double x, double y, double w, double h) {
		context.fillRect(x, y, w, h);
	}

	public void strokeRect(double x, double y, double w, double h) {
		context.strokeRect(x, y, w, h);
	}

	// ---- paths ----

	public void beginPath() {
		context.beginPath();
	}

	public void closePath() {
		context.closePath();
	}

	public void moveTo(double x, double y) {
		context.moveTo(x, y);
	}

	public void lineTo(double x, double y) {
		context.lineTo(x, y);
	}

	public void quadraticCurveTo(double cpx, double cpy, double x, double y) {
		context.quadraticCurveTo(cpx, cpy, x, y);
	}

	public void bezierCurveTo(double cp1x, double cp1y, double cp2x, double cp2y, double x, double y) {
		context.bezierCurveTo(cp1x, cp1y, cp2x, cp2y, x, y);
	}

	public void arcTo(double x1, double y1, double x2, double y2, double radius) {
		context.arcTo(x1, y1, x2, y2, radius);
	}

	public void arc(double x, double y, double radius, double startAngle, double endAngle) {
		// Without the flag the arc runs clockwise, as in a browser.
		arc(x, y, radius, startAngle, endAngle, false);
	}

	/**
	 * Browser angles are radians, clockwise on screen; the sweep follows the browser rules: a
	 * clockwise arc whose end lies a full turn or more past its start is a whole circle, otherwise
	 * the sweep is the difference brought into one turn (likewise anticlockwise). JavaFX counts
	 * degrees anticlockwise on screen, so both angles change sign.
	 */
	public void arc(double x, double y, double radius, double startAngle, double endAngle, boolean anticlockwise) {
		// For example, start 0 and end 3π/2 clockwise give a difference of 3π/2, which is below a
		// full turn, so the sweep is 3π/2 and JavaFX gets a start of 0 and a length of -270
		// degrees. An end of -π/2 gives a difference of -π/2, which positiveModulo lifts to 3π/2,
		// so the same arc results.
		double fullTurn = 2 * Math.PI;
		double sweep;
		if (!anticlockwise) {
			double diff = endAngle - startAngle;
			sweep = diff >= fullTurn ? fullTurn : positiveModulo(diff, fullTurn);
		} else {
			double diff = startAngle - endAngle;
			// Anticlockwise sweeps are negated so that after the sign change below JavaFX gets a
			// positive length. For example, start 0 and end π/2 give a difference of -π/2, a sweep
			// of -3π/2 and a length of 270 degrees.
			sweep = -(diff >= fullTurn ? fullTurn : positiveModulo(diff, fullTurn));
		}
		// Both radii are the same value, so only circular arcs are drawn.
		context.arc(x, y, radius, radius, -Math.toDegrees(startAngle), -Math.toDegrees(sweep));
	}

	private static double positiveModulo(double value, double modulus) {
		// Java's % keeps the sign of the dividend, so -π/2 % 2π is -π/2; a negative remainder is
		// lifted by one modulus into [0, modulus).
		double result = value % modulus;
		return result < 0 ? result + modulus : result;
	}

	public void rect(double x, double y, double w, double h) {
		context.rect(x, y, w, h);
	}

	public void fill() {
		context.fill();
	}

	public void stroke() {
		context.stroke();
	}

	public void clip() {
		context.clip();
	}

	public boolean isPointInPath(double x, double y) {
		return context.isPointInPath(x, y);
	}

	// ---- gradients, patterns and images ----

	public LinearGradientAdaptor createLinearGradient(double x0, double y0, double x1, double y1) {
		return new LinearGradientAdaptor(x0, y0, x1, y1);
	}

	/**
	 * Patterns are not drawn: the answer carries no image, and as a fill style it paints
	 * transparent.
	 */
	public ImagePatternAdaptor createPattern(Object image, String repetition) {
		// Both arguments are ignored, and each call returns a new adaptor.
		return new ImagePatternAdaptor();
	}

	public void drawImage(Object image, double dx, double dy) {
		// A source that toImage cannot convert comes back null and is skipped, so the script
		// carries on without an error.
		Image fxImage = toImage(image);
		if (fxImage != null) {
			context.drawImage(fxImage, dx, dy);
		}
	}

	public void drawImage(Object image, double dx, double dy, double dw, double dh) {
		Image fxImage = toImage(image);
		if (fxImage != null) {
			context.drawImage(fxImage, dx, dy, dw, dh);
		}
	}

	public void drawImage(Object image, double sx, double sy, double sw, double sh, double dx, double dy, double dw, double dh) {
		Image fxImage = toImage(image);
		if (fxImage != null) {
			context.drawImage(fxImage, sx, sy, sw, sh, dx, dy, dw, dh);
		}
	}

	/**
	 * Another canvas is drawn from a snapshot with a transparent background; a JavaFX image as it
	 * is; any other source is logged and not drawn.
	 */
	private static Image toImage(Object image) {
		if (image instanceof Image) {
			return (Image) image;
		}
		if (image instanceof CanvasAdaptor) {
			SnapshotParameters parameters = new SnapshotParameters();
			parameters.setFill(Color.TRANSPARENT);
			// The snapshot holds the other canvas as it is now, so later drawing on it does not
			// change this image. A null image argument makes JavaFX allocate a new one, and
			// snapshot must run on the JavaFX application thread.
			return ((CanvasAdaptor) image).getCanvas().snapshot(parameters, null);
		}
		FineLoggerFactory.getLogger().debug("canvas cannot draw image source {}", image);
		return null;
	}

	/**
	 * The drawing state that save and restore keep besides what the GraphicsContext keeps itself:
	 * the style strings as set and the values JavaFX has no getter for.
	 */
	private static class State {
		/**
		 * The initial values are the browser canvas defaults, held as the strings a script reads
		 * back before it sets anything.
		 */
		private String fillStyle = "#000000";
		private String strokeStyle = "#000000";
		private String lineCap = "butt";
		private String lineJoin = "miter";
		private double[] lineDash = new double[0];
		private double lineDashOffset;
		private String compositeOperation = "source-over";
		private String shadowColor = "rgba(0, 0, 0, 0)";
		private double shadowBlur;
		private double shadowOffsetX;
		private double shadowOffsetY;
		private String font = DEFAULT_FONT;
		private String textAlign = "start";
		private String textBaseline = "alphabetic";

		/**
		 * Copies field by field. A field added to State must be copied here too, or restore resets
		 * it to its initial value.
		 */
		private State copy() {
			State copy = new State();
			copy.fillStyle = fillStyle;
			copy.strokeStyle = strokeStyle;
			copy.lineCap = lineCap;
			copy.lineJoin = lineJoin;
			// The dash array is shared, not cloned, so the saved and current states point to the
			// same array until setLineDash replaces it.
			copy.lineDash = lineDash;
			copy.lineDashOffset = lineDashOffset;
			copy.compositeOperation = compositeOperation;
			copy.shadowColor = shadowColor;
			copy.shadowBlur = shadowBlur;
			copy.shadowOffsetX = shadowOffsetX;
			copy.shadowOffsetY = shadowOffsetY;
			copy.font = font;
			copy.textAlign = textAlign;
			copy.textBaseline = textBaseline;
			return copy;
		}
	}
}
