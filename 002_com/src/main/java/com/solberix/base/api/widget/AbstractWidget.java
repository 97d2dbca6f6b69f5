/*
 * Base state for every widget: dimensions, targets and filters lists, the session, table id, type,
 * widget id, and the realData and allData flags. Each setter returns this for chaining. equals and
 * hashCode cover all nine fields. Every concrete subclass implements the abstract clone by handing
 * a new instance to the protected clone, which copies the state into it.
 */
package com.solberix.base.api.widget;

import com.solberix.base.api.Session;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.type.Type;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 控件。
 *
 *
 */
public abstract class AbstractWidget implements Widget {
	/**
	 * Dimensions and targets are protected so subclasses can reach them directly; all three lists
	 * start empty, not null.
	 */
	protected List<Dimension> dimensions = new ArrayList<Dimension>();
	protected List<Target> targets = new ArrayList<Target>();
	private List<Filter> filters = new ArrayList<Filter>();
	private Session session;
	private String tableId;
	private Type type;
	private String widgetId;
	/**
	 * Both flags are true until a setter changes them.
	 */
	private boolean realData = true;
	private boolean allData = true;

	public AbstractWidget() {
	}
	
	/**
	 * 控件维度
	 * @return
	 */
	@Override
	public List<Dimension> getDimensions() {
		return dimensions;
	}
	
	/**
	 * Stores the given list itself, so later changes the caller makes to it show through
	 * getDimensions; the other list setters behave the same way.
	 */
	public AbstractWidget setDimensions(List<Dimension> directDimensions) {
		this.dimensions = directDimensions;
		return this;
	}

	/**
	 * 控件指标
	 * @return
	 */
	@Override
	public List<Target> getTargets() {
		return targets;
	}

	public AbstractWidget setTargets(List<Target> targets) {
		this.targets = targets;
		return this;
	}


	@Override
	public List<Filter> getFilters() {
		return filters;
	}

	/**
	 * 配置控件过滤器
	 * @param filters
	 * @return
	 */
	public AbstractWidget setFilters(List<Filter> filters){
		this.filters = filters;
		return this;
	}

	@Override
	public Session getSession() {
		return session;
	}

	public AbstractWidget setSession(Session session) {
		this.session = session;
		return this;
	}

	@Override
	public String getTableId() {
		return tableId;
	}

	public AbstractWidget setTableId(String tableId) {
		this.tableId = tableId;
		return this;
	}

	@Override
	public Type getType() {
		return type;
	}

	public AbstractWidget setType(Type type) {
		this.type = type;
		return this;
	}

	@Override
	public String getWidgetId() {
		return widgetId;
	}

	public AbstractWidget setWidgetId(String widgetId) {
		this.widgetId = widgetId;
		return this;
	}

	@Override
	public boolean isRealData() {
		return realData;
	}

	public AbstractWidget setRealData(boolean realData) {
		this.realData = realData;
		return this;
	}

	@Override
	public boolean isAllData() {
		return allData;
	}

	public AbstractWidget setAllData(boolean allData) {
		this.allData = allData;
		return this;
	}


	/**
	 * Compares all nine fields with AssistUtils.equals; subclasses call this through super.equals
	 * before comparing their own fields.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof AbstractWidget
				&& AssistUtils.equals(this.realData, ((AbstractWidget) o).realData)
				&& AssistUtils.equals(this.allData, ((AbstractWidget) o).allData)
				&& AssistUtils.equals(this.dimensions, ((AbstractWidget) o).dimensions)
				&& AssistUtils.equals(this.targets, ((AbstractWidget) o).targets)
				&& AssistUtils.equals(this.filters, ((AbstractWidget) o).filters)
				&& AssistUtils.equals(this.session, ((AbstractWidget) o).session)
				&& AssistUtils.equals(this.tableId, ((AbstractWidget) o).tableId)
				&& AssistUtils.equals(this.type, ((AbstractWidget) o).type)
				&& AssistUtils.equals(this.widgetId, ((AbstractWidget) o).widgetId);
	}

	/**
	 * Hashes the same nine fields that equals compares.
	 */
	@Override
	public int hashCode() {
		return AssistUtils.hashCode(new Object[]{dimensions, targets, filters, session, tableId, type, widgetId, realData, allData});
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	/**
	 * CrossWidget, DetailWidget and GroupWidget implement this by passing a new instance of
	 * themselves to the protected clone below.
	 */
	@Override
	public abstract AbstractWidget clone();
	
	/**
	 * Copies this widget's state into widget and returns it. The three lists and the session go
	 * through CloneHelper. Table id, type and widget id are shared by reference, and the two flags
	 * are copied by value.
	 */
	protected <W extends AbstractWidget> W clone(W widget){
		widget.setDimensions(CloneHelper.<Dimension>cloneWidgetObjects(dimensions))
				.setFilters(CloneHelper.<Filter>cloneWidgetObjects(filters))
				.setSession(CloneHelper.cloneObject(session))
				.setTableId(tableId)
				.setType(type)
				.setWidgetId(widgetId)
				.setAllData(allData)
				.setRealData(realData)
				.setTargets(CloneHelper.<Target>cloneWidgetObjects(targets));
		return widget;
	}

}
