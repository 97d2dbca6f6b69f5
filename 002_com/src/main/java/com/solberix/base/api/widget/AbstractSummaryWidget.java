/*
 * Adds the settings that summary widgets share to the base widget: row and column expanders,
 * filter dimensions, filter targets, a page type and a row page size. Setters return this for
 * chaining. equals, hashCode and clone each delegate to AbstractWidget first and then handle these
 * fields. A subclass copies itself by passing a fresh instance to the protected clone.
 */
package com.solberix.base.api.widget;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.base.api.widget.dimension.FilterDimension;
import com.solberix.base.api.widget.targets.FilterTarget;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import com.solberix.constant.Constants;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSummaryWidget extends AbstractComponentWidget {
    private Expander rowExpander;
    private Expander colExpander;
    /**
     * Both filter lists start empty rather than null, but the setters store whatever list they are
     * given.
     */
    private List<FilterDimension> filterDimensions = new ArrayList<FilterDimension>();
    private List<FilterTarget> filterTargets = new ArrayList<FilterTarget>();
    /**
     * Holds the Constants.Null.INT marker until setPageType is called; pageRowSize defaults to 0.
     */
    private int pageType = Constants.Null.INT;
    private int pageRowSize;

    public int getPageRowSize() {
        return pageRowSize;
    }

	/**
	 * These setters return AbstractSummaryWidget, not the subclass type, so a chain that starts
	 * with one cannot reach subclass setters without a cast.
	 */
	public AbstractSummaryWidget setPageRowSize(int pageRowSize) {
        this.pageRowSize = pageRowSize;
        return this;
    }

    public List<FilterDimension> getFilterDimensions() {
        return filterDimensions;
    }

	public AbstractSummaryWidget setFilterDimensions(List<FilterDimension> filterDimensions) {
        this.filterDimensions = filterDimensions;
        return this;
    }

    public List<FilterTarget> getFilterTargets() {
        return filterTargets;
    }

	public AbstractSummaryWidget setFilterTargets(List<FilterTarget> filterTargets) {
        this.filterTargets = filterTargets;
        return this;
    }

    public Expander getRowExpander() {
        return rowExpander;
    }

	public AbstractSummaryWidget setRowExpander(Expander rowExpander) {
        this.rowExpander = rowExpander;
        return this;
    }

    public Expander getColExpander() {
        return colExpander;
    }

	public AbstractSummaryWidget setColExpander(Expander colExpander) {
        this.colExpander = colExpander;
        return this;
    }

    public int getPageType() {
        return pageType;
    }

	public AbstractSummaryWidget setPageType(int pageType) {
        this.pageType = pageType;
		return this;
    }


    /**
     * First compares the inherited fields through super.equals, then the six summary fields.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractSummaryWidget
                && super.equals(o)
                && AssistUtils.equals(this.pageType, ((AbstractSummaryWidget) o).pageType)
                && AssistUtils.equals(this.pageRowSize, ((AbstractSummaryWidget) o).pageRowSize)
                && AssistUtils.equals(this.rowExpander, ((AbstractSummaryWidget) o).rowExpander)
                && AssistUtils.equals(this.colExpander, ((AbstractSummaryWidget) o).colExpander)
                && AssistUtils.equals(this.filterDimensions, ((AbstractSummaryWidget) o).filterDimensions)
                && AssistUtils.equals(this.filterTargets, ((AbstractSummaryWidget) o).filterTargets);
    }

    /**
     * Combines super.hashCode with the same six fields that equals compares, so equal widgets hash
     * alike.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), rowExpander, colExpander, filterDimensions, filterTargets,
                pageType, pageRowSize});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
    
    /**
     * Fills widget with the inherited state through AbstractWidget.clone, then with this class's
     * fields, and returns it. Expanders are shared by reference, while both filter lists go
     * through CloneHelper.cloneWidgetObjects. The chain's result can be dropped because every call
     * returns the same widget.
     */
    protected <W extends AbstractSummaryWidget> W clone(W widget){
    	super.clone(widget).setColExpander(this.colExpander)
				.setRowExpander(this.rowExpander)
				.setPageType(this.pageType)
				.setFilterTargets(CloneHelper.cloneWidgetObjects(filterTargets))
				.setFilterDimensions(CloneHelper.cloneWidgetObjects(filterDimensions))
				.setPageRowSize(pageRowSize);
    	return widget;
    }

}
