/*
 * Collects the settings of a detail widget through chained setters and copies them into a new
 * DetailWidget in build. The copy constructor seeds each field from a clone of an existing widget.
 * Before copying, build gives the builder's tableId to each dimension whose tableId is null,
 * changing those dimension objects in place. Lists are passed on by reference, so the builder and
 * every widget it builds share them.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.base.api.Session;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.type.Type;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DetailWidgetBuilder {
    protected List<Dimension> dimensions = new ArrayList<>();
    private List<Filter> filters = new ArrayList<>();
    private Session session;
    private String tableId;
    private Type type;
    private String widgetId;
    private List<String> sortSequence;
    private int limit;
    private int pageIndex;
    private boolean realData;
    private boolean allData;
    /**
     * Defaults to 100 rows per page, while limit and pageIndex default to 0.
     */
    private int pageSize = 100;

    public DetailWidgetBuilder() {
    }

    /**
     * Every value below comes from the clone, not from detailWidget, and each setter stores what
     * the clone's getter returns.
     */
    public DetailWidgetBuilder(DetailWidget detailWidget) {
        DetailWidget copy = detailWidget.clone();
        this.setDimensions(copy.getDimensions());
        this.setTableId(copy.getTableId());
        this.setType(copy.getType());
        this.setFilters(copy.getFilters());
        this.setSession(copy.getSession());
        this.setWidgetId(copy.getWidgetId());
        this.setPageIndex(copy.getPageIndex());
        this.setPageSize(copy.getPageSize());
        this.setSortSequence(copy.getSortSequence());
        this.setLimit(copy.getLimit());
        this.setRealData(copy.isRealData());
        this.setAllData(copy.isAllData());
    }

    public DetailWidgetBuilder setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public DetailWidgetBuilder setDimensions(List<Dimension> dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    public DetailWidgetBuilder setAllData(boolean allData) {
        this.allData = allData;
        return this;
    }

    public DetailWidgetBuilder setRealData(boolean realData) {
        this.realData = realData;
        return this;
    }

    /**
     * Appends straight to the held list with no null check, so dimensions must be non-null; after
     * setDimensions(null) this call throws a NullPointerException.
     */
    public DetailWidgetBuilder addDimension(Dimension dimension) {
        this.dimensions.add(dimension);
        return this;
    }

    public DetailWidgetBuilder setFilters(List<Filter> filters) {
        this.filters = filters;
        return this;
    }

    public DetailWidgetBuilder setSession(Session session) {
        this.session = session;
        return this;
    }

    public DetailWidgetBuilder setTableId(String tableId) {
        this.tableId = tableId;
        return this;
    }

    public DetailWidgetBuilder setType(Type type) {
        this.type = type;
        return this;
    }

    public DetailWidgetBuilder setWidgetId(String widgetId) {
        this.widgetId = widgetId;
        return this;
    }

    public DetailWidgetBuilder setSortSequence(List<String> sortSequence) {
        this.sortSequence = sortSequence;
        return this;
    }

    public DetailWidgetBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DetailWidgetBuilder setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    /**
     * Each call fills missing table ids again and returns a new DetailWidget that shares the
     * builder's dimensions, filters and sortSequence lists.
     */
    public DetailWidget build() {
        initFieldTableId();
        DetailWidget detailWidget = new DetailWidget();
        detailWidget.setDimensions(dimensions);
        detailWidget.setTableId(tableId);
        detailWidget.setType(type);
        detailWidget.setFilters(filters);
        detailWidget.setSession(session);
        detailWidget.setWidgetId(widgetId);
        detailWidget.setPageIndex(pageIndex);
        detailWidget.setPageSize(pageSize);
        detailWidget.setSortSequence(sortSequence);
        detailWidget.setLimit(limit);
        detailWidget.setAllData(allData);
        detailWidget.setRealData(realData);
        return detailWidget;
    }

    /**
     * Only dimensions get a missing tableId filled; filters and sortSequence are left as they are.
     * Example: with builder tableId t1, dimensions holding null and t2 end up as t1 and t2. If the
     * builder's tableId is null, the null items stay null.
     */
    private void initFieldTableId() {
        if (CollectionUtils.isNotEmpty(dimensions)) {
            dimensions.stream().filter(dimension -> Objects.isNull(dimension.getTableId())).forEach(dimension -> {
                dimension.setTableId(tableId);
            });
        }
    }

}
