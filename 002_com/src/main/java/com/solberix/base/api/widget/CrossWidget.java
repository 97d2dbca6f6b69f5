/*
 * Summary widget on two axes: it adds row and column dimension lists, a widget property and a
 * column page size to AbstractSummaryWidget. Setters return CrossWidget for chaining. equals and
 * hashCode extend the parent's with these four fields, and clone copies everything into a new
 * CrossWidget.
 */
package com.solberix.base.api.widget;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class CrossWidget extends AbstractSummaryWidget {
	/**
	 * Unlike the inherited lists, these start as null until set, so callers cannot assume an empty
	 * list.
	 */
	protected List<Dimension> rowDimensions;
	protected List<Dimension> colDimensions;
	private WidgetProperty widgetProperty;

	/**
	 * Column counterpart of the inherited pageRowSize; it defaults to 0.
	 */
	private int pageColumnSize;

	public WidgetProperty getWidgetProperty() {
		return widgetProperty;
	}

	public CrossWidget setWidgetProperty(WidgetProperty widgetProperty) {
		this.widgetProperty = widgetProperty;
		return this;
	}

	public int getPageColumnSize() {
		return pageColumnSize;
	}

	public CrossWidget setPageColumnSize(int pageColumnSize) {
		this.pageColumnSize = pageColumnSize;
		return this;
	}

	public CrossWidget() {
	}

	public CrossWidget setColDimensions(List<Dimension> colDimensions) {
		this.colDimensions = colDimensions;
		return this;
	}

	public CrossWidget setRowDimensions(List<Dimension> rowDimensions) {
		this.rowDimensions = rowDimensions;
		return this;
	}

	public List<Dimension> getColDimensions() {
		return colDimensions;
	}

	public List<Dimension> getRowDimensions() {
		return rowDimensions;
	}

	/**
	 * Selects the visitor's CrossWidget overload, because this is statically a CrossWidget.
	 */
	@Override
	public <T> T accept(ComponentWidgetVisitor<T> visitor) {
		return visitor.visit(this);
	}


	/**
	 * Adds the column page size, both dimension lists and the widget property to the parent's
	 * comparison.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof CrossWidget
				&& super.equals(o)
				&& AssistUtils.equals(this.pageColumnSize, ((CrossWidget) o).pageColumnSize)
				&& AssistUtils.equals(this.rowDimensions, ((CrossWidget) o).rowDimensions)
				&& AssistUtils.equals(this.colDimensions, ((CrossWidget) o).colDimensions)
				&& AssistUtils.equals(this.widgetProperty, ((CrossWidget) o).widgetProperty);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(new Object[]{super.hashCode(), rowDimensions, colDimensions, widgetProperty, pageColumnSize});
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	/**
	 * The generic super.clone returns the new CrossWidget already filled with parent state, which
	 * lets the chain call CrossWidget setters. The dimension lists go through cloneWidgetObjects
	 * and the property through cloneObject.
	 */
	@Override
	public CrossWidget clone() {
		return super.clone(new CrossWidget())
				.setColDimensions(CloneHelper.<Dimension>cloneWidgetObjects(getColDimensions()))
				.setRowDimensions(CloneHelper.<Dimension>cloneWidgetObjects(getRowDimensions()))
				.setPageColumnSize(getPageColumnSize())
				.setWidgetProperty(CloneHelper.cloneObject(getWidgetProperty()));
	}
}
