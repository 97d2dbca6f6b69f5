/*
 * Collects the settings of a group table widget through chained setters and add methods, and
 * build() turns them into a GroupWidget. Each setter returns the builder, so the calls can come in
 * any order; build() is meant to be called last. The copy constructor reads every setting from a
 * clone of the given widget, not from the widget itself. Before it assembles the widget, build()
 * gives the builder's table id to each dimension and target whose own table id is null.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.base.api.Session;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.FilterDimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.FilterTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.type.Type;
import com.solberix.constant.Constants;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupWidgetBuilder {
	private Session session;
	
	private Type type ;
	private String tableId;
	private String widgetId;
	
	/**
	 * Starts empty, and setDimensions replaces it outright. It is protected while the other lists
	 * are private, so subclasses can read or change it.
	 */
	protected List<Dimension> dimensions = new ArrayList<Dimension>();
	
	private List<Filter> filters = new ArrayList<Filter>();
	
	private List<FilterDimension> filterDimensions = new ArrayList<FilterDimension>();
	
	private List<FilterTarget> filterTargets = new ArrayList<FilterTarget>();
	
	private List<Target> targets = new ArrayList<Target>();
	
	private Expander xExpander;
	
	private Expander yExpander;
	/**
	 * Stays Constants.Null.INT until setPageType is called. The copy constructor overwrites it
	 * with the source widget's page type.
	 */
	private int pageType = Constants.Null.INT;
	
	private int pageRowSize;

	private boolean realData;
	
	private boolean allData;
	
	public GroupWidgetBuilder() {
		
	}
	
	/**
	 * Copies the fifteen settings of the cloned widget. The widget's row expander goes into
	 * yExpander and its column expander into xExpander, which is the same mapping build() uses in
	 * reverse.
	 */
	public GroupWidgetBuilder(GroupWidget widget) {
		GroupWidget cloneWidget = widget.clone();
		this.setPageRowSize(cloneWidget.getPageRowSize())
		.setTargets(cloneWidget.getTargets())
		.setyExpander(cloneWidget.getRowExpander())
		.setxExpander(cloneWidget.getColExpander())
		.setDimensions(cloneWidget.getDimensions())
		.setPageType(cloneWidget.getPageType())
		.setTableId(cloneWidget.getTableId())
		.setAllData(cloneWidget.isAllData())
		.setRealData(cloneWidget.isRealData())
		.setFilterDimensions(cloneWidget.getFilterDimensions())
		.setFilterTargets(cloneWidget.getFilterTargets())
		.setType(cloneWidget.getType())
		.setFilters(cloneWidget.getFilters())
		.setSession(cloneWidget.getSession())
		.setWidgetId(cloneWidget.getWidgetId());
	}
	
	/**
	 * Keeps the caller's list itself, not a copy. Later addDimension calls and the table-id fill
	 * in build() therefore act on that same list and its elements. Null is accepted, because
	 * addDimension recreates the list when it is missing.
	 */
	public GroupWidgetBuilder setDimensions(List<Dimension> directDimensions) {
		this.dimensions = directDimensions;
		return this;
	}
	
	public GroupWidgetBuilder setFilterDimensions(List<FilterDimension> filterDimensions) {
		this.filterDimensions = filterDimensions;
		return this;
	}
	
	public GroupWidgetBuilder setFilterTargets(List<FilterTarget> filterTargets) {
		this.filterTargets = filterTargets;
		return this;
	}
	
	public GroupWidgetBuilder setFilters(List<Filter> filters) {
		this.filters = filters;
		return this;
	}
	
	/**
	 * Recreates the list if a setter has set it to null, then appends the filter.
	 */
	public GroupWidgetBuilder addFilter(Filter filter) {
		if(Objects.isNull(this.filters)){
			this.filters = new ArrayList<Filter>();
		}
		this.filters.add(filter);
		return this;
		
	}
	
	public GroupWidgetBuilder setSession(Session session) {
		this.session = session;
		return this;
	}
	
	public GroupWidgetBuilder setTableId(String tableId) {
		this.tableId = tableId;
		return this;
	}
	
	public GroupWidgetBuilder setType(Type type) {
		this.type = type;
		return this;
	}
	
	public GroupWidgetBuilder setWidgetId(String widgetId) {
		this.widgetId = widgetId;
		return this;
	}
	
	public GroupWidgetBuilder addTarget(Target target){
		if(Objects.isNull(this.targets)) {
			this.targets = new ArrayList<Target>();
		}
		this.targets.add(target);
		return this;
	}
	
	public GroupWidgetBuilder addDimension(Dimension dimension) {
		if(Objects.isNull(this.dimensions)) {
			this.dimensions = new ArrayList<Dimension>();
		}
		this.dimensions.add(dimension);
		return this;
	}
	
	/**
	 * Unlike addTarget, this appends the elements returned by CollectionUtils.copy(target), so the
	 * argument list object is never stored here.
	 */
	public GroupWidgetBuilder addTargets(List<Target> target) {
		if(Objects.isNull(this.targets)) {
			this.targets = new ArrayList<Target>();
		}
		this.targets.addAll(CollectionUtils.copy(target));
		return this;
	}
	
	/**
	 * Stores the list as given; the copy constructor passes the cloned widget's list through this
	 * setter.
	 */
	public GroupWidgetBuilder setTargets(List<Target> directTargets) {
		this.targets = directTargets;
		return this;
	}
	
	public GroupWidgetBuilder setyExpander(Expander yExpander) {
		this.yExpander = yExpander;
		return this;
	}
	
	public GroupWidgetBuilder setxExpander(Expander xExpander) {
		this.xExpander = xExpander;
		return this;
	}
	
	public GroupWidgetBuilder setPageType(int pageType) {
		this.pageType = pageType;
		return this;
	}
	
	public GroupWidgetBuilder setPageRowSize(int pageRowSize) {
		this.pageRowSize = pageRowSize;
		return this;
	}
	
	public GroupWidgetBuilder setRealData(boolean realData) {
		this.realData = realData;
		return this;
	}
	
	public GroupWidgetBuilder setAllData(boolean allData) {
		this.allData = allData;
		return this;
	}
	
	/**
	 * The table-id fill runs first, so the lists handed to the widget already carry it. The widget
	 * receives the builder's own list references, so calling build twice gives two widgets that
	 * share those lists.
	 */
	public GroupWidget build() {
		this.initFieldTableId();
		GroupWidget widget = new GroupWidget();
		widget.setPageRowSize(pageRowSize);
		widget.setTargets(targets);
		widget.setRowExpander(yExpander);
		widget.setColExpander(xExpander);
		widget.setDimensions(dimensions);
		widget.setPageType(pageType);
		widget.setFilterDimensions(filterDimensions);
		widget.setFilterTargets(filterTargets);
		widget.setTableId(tableId);
		widget.setAllData(allData);
		widget.setRealData(realData);
		widget.setType(type);
		widget.setFilters(filters);
		widget.setSession(session);
		widget.setWidgetId(widgetId);
		return widget;
	}
	
	/**
	 * Changes the elements in place. With builder tableId "t1", a dimension whose table id is null
	 * gets "t1", while one already set to "t2" keeps "t2". If the builder's tableId is null, the
	 * missing ids stay null. A list is skipped when CollectionUtils.isNotEmpty reports it empty.
	 */
	private void initFieldTableId() {
		if (CollectionUtils.isNotEmpty(dimensions)) {
			this.dimensions.stream().filter(dimension -> Objects.isNull(dimension.getTableId()))
					.forEach(dimension -> dimension.setTableId(tableId));
		}
		if (CollectionUtils.isNotEmpty(targets)) {
			this.targets.stream().filter(target -> Objects.isNull(target.getTableId()))
					.forEach(dimension -> dimension.setTableId(tableId));
		}

	}
}
