/*
 * Collects the settings of a cross widget through chained setters and add methods, then copies
 * them into a new CrossWidget in build. The copy constructor seeds every field from a clone of an
 * existing widget, so a caller can start from that widget and change only some values. Before
 * copying, build gives the builder's tableId to each item in the dimension, column, row and target
 * lists whose own tableId is null, changing those objects in place. Lists are handed over by
 * reference, so the built widget and the builder share them, and later add calls also reach a
 * widget already built.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.base.api.Session;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.FilterDimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.base.api.widget.targets.FilterTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.type.Type;
import com.solberix.constant.Constants;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CrossWidgetBuilder {
    /**
     * Starts as an empty list, but setDimensions may replace it with null; addDimension then
     * creates a fresh list before appending.
     */
    protected List<Dimension> dimensions = new ArrayList<>();
    private List<Filter> filters = new ArrayList<>();
    private Session session;
    private String tableId;
    private Type type;
    private String widgetId;
    /**
     * Starts null, unlike dimensions and filters, so build passes null on unless setTargets,
     * addTarget or addTargets gave it a value.
     */
    private List<Target> targets;
    /**
     * Rows use yExpander and columns use xExpander, through setRowExpander and setColExpander.
     */
    private Expander yExpander;
    private Expander xExpander;
    /**
     * Defaults to the Constants.Null.INT marker rather than zero, so a widget built without
     * setPageType carries that marker.
     */
    private int pageType = Constants.Null.INT;
    private int pageRowSize;
    private boolean realData;
    private boolean allData;
    private List<FilterDimension> filterDimensions = new ArrayList<>();
    private List<FilterTarget> filterTargets = new ArrayList<>();

    /**
     * Both rowDimensions and colDimensions start null and are only created by their add methods or
     * set by their setters.
     */
    protected List<Dimension> rowDimensions;
    protected List<Dimension> colDimensions;
    private WidgetProperty widgetProperty;
    private int pageColumnSize;

    public CrossWidgetBuilder() {
    }

    public CrossWidgetBuilder(CrossWidget crossWidget) {
        // Every value below is read from the clone, not from crossWidget, and each setter stores
        // what the clone's getter returns.
        CrossWidget copy = crossWidget.clone();
        this.setPageRowSize(copy.getPageRowSize());
        this.setTargets(copy.getTargets());
        this.setRowExpander(copy.getRowExpander());
        this.setColExpander(copy.getColExpander());
        this.setDimensions(copy.getDimensions());
        this.setPageType(copy.getPageType());
        this.setTableId(copy.getTableId());
        this.setAllData(copy.isAllData());
        this.setRealData(copy.isRealData());
        this.setType(copy.getType());
        this.setFilters(copy.getFilters());
        this.setSession(copy.getSession());
        this.setWidgetId(copy.getWidgetId());
        this.setColDimensions(copy.getColDimensions());
        this.setRowDimensions(copy.getRowDimensions());
        this.setPageColumnSize(copy.getPageColumnSize());
        this.setWidgetProperty(copy.getWidgetProperty());
        this.setFilterTargets(copy.getFilterTargets());
        this.setFilterDimensions(copy.getFilterDimensions());
    }

    public CrossWidgetBuilder setFilterDimensions(List<FilterDimension> filterDimensions) {
        this.filterDimensions = filterDimensions;
        return this;
    }

    public CrossWidgetBuilder setFilterTargets(List<FilterTarget> filterTargets) {
        this.filterTargets = filterTargets;
        return this;
    }

    public CrossWidgetBuilder setDimensions(List<Dimension> dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    public CrossWidgetBuilder setFilters(List<Filter> filters) {
        this.filters = filters;
        return this;
    }

    /**
     * Creates a new list only when setFilters left it null; otherwise it appends to whatever list
     * is held, including one a caller passed in.
     */
    public CrossWidgetBuilder addFilter(Filter filter) {
        if (Objects.isNull(this.filters)) {
            this.filters = new ArrayList<>();
        }
        this.filters.add(filter);
        return this;
    }

    public CrossWidgetBuilder setSession(Session session) {
        this.session = session;
        return this;
    }

    public CrossWidgetBuilder setTableId(String tableId) {
        this.tableId = tableId;
        return this;
    }

    public CrossWidgetBuilder setType(Type type) {
        this.type = type;
        return this;
    }

    public CrossWidgetBuilder setWidgetId(String widgetId) {
        this.widgetId = widgetId;
        return this;
    }

    /**
     * Replaces the targets list outright, so entries added earlier through addTarget or addTargets
     * are no longer held by the builder.
     */
    public CrossWidgetBuilder setTargets(List<Target> targets) {
        this.targets = targets;
        return this;

    }

    public CrossWidgetBuilder addDimension(Dimension dimension) {
        if (Objects.isNull(this.dimensions)) {
            this.dimensions = new ArrayList<>();
        }
        this.dimensions.add(dimension);
        return this;
    }
    public CrossWidgetBuilder addRowDimension(Dimension dimension) {
        if (Objects.isNull(this.rowDimensions)) {
            this.rowDimensions = new ArrayList<>();
        }
        this.rowDimensions.add(dimension);
        return this;
    }
    public CrossWidgetBuilder addColDimension(Dimension dimension) {
        if (Objects.isNull(this.colDimensions)) {
            this.colDimensions = new ArrayList<>();
        }
        this.colDimensions.add(dimension);
        return this;
    }

    public CrossWidgetBuilder addTarget(Target target) {
        if (Objects.isNull(this.targets)) {
            this.targets = new ArrayList<>();
        }
        this.targets.add(target);
        return this;
    }

    /**
     * Adds the elements returned by CollectionUtils.copy(target) to the held list, creating it
     * first when null; a later setTargets call replaces the whole list.
     */
    public CrossWidgetBuilder addTargets(List<Target> target) {
        if (Objects.isNull(this.targets)) {
            this.targets = new ArrayList<>();
        }
        this.targets.addAll(CollectionUtils.copy(target));
        return this;
    }


    public CrossWidgetBuilder setRowExpander(Expander expander) {
        this.yExpander = expander;
        return this;
    }

    public CrossWidgetBuilder setColExpander(Expander expander) {
        this.xExpander = expander;
        return this;
    }

    public CrossWidgetBuilder setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public CrossWidgetBuilder setPageRowSize(int pageRowSize) {
        this.pageRowSize = pageRowSize;
        return this;
    }

    public CrossWidgetBuilder setRealData(boolean realData) {
        this.realData = realData;
        return this;
    }

    public CrossWidgetBuilder setAllData(boolean allData) {
        this.allData = allData;
        return this;
    }

    public CrossWidgetBuilder setRowDimensions(List<Dimension> rowDimensions) {
        this.rowDimensions = rowDimensions;
        return this;
    }

    public CrossWidgetBuilder setColDimensions(List<Dimension> colDimensions) {
        this.colDimensions = colDimensions;
        return this;
    }

    public CrossWidgetBuilder setWidgetProperty(WidgetProperty widgetProperty) {
        this.widgetProperty = widgetProperty;
        return this;
    }

    public CrossWidgetBuilder setPageColumnSize(int pageColumnSize) {
        this.pageColumnSize = pageColumnSize;
        return this;
    }

    /**
     * Can be called more than once; each call fills missing table ids again and returns a new
     * CrossWidget that holds the same list objects as the builder and any earlier widget.
     */
    public CrossWidget build() {
        // Runs first so the dimensions and targets handed over below already carry a table id
        // where theirs was null.
        initFieldTableId();
        CrossWidget crossWidget = new CrossWidget();
        crossWidget.setPageRowSize(pageRowSize);
        crossWidget.setTargets(targets);
        crossWidget.setRowExpander(yExpander);
        crossWidget.setColExpander(xExpander);
        crossWidget.setDimensions(dimensions);
        crossWidget.setPageType(pageType);
        crossWidget.setTableId(tableId);
        crossWidget.setAllData(allData);
        crossWidget.setRealData(realData);
        crossWidget.setType(type);
        crossWidget.setFilters(filters);
        crossWidget.setSession(session);
        crossWidget.setWidgetId(widgetId);
        crossWidget.setColDimensions(colDimensions);
        crossWidget.setRowDimensions(rowDimensions);
        crossWidget.setPageColumnSize(pageColumnSize);
        crossWidget.setWidgetProperty(widgetProperty);
        crossWidget.setFilterTargets(filterTargets);
        crossWidget.setFilterDimensions(filterDimensions);
        return crossWidget;
    }

    /**
     * Puts the builder's tableId on each item of dimensions, colDimensions, rowDimensions and
     * targets whose tableId is null; items that already have one keep it. Example: with tableId
     * t1, a dimension holding null becomes t1 while one holding t2 stays t2. If the builder's own
     * tableId is null, the null items stay null. filterDimensions and filterTargets are not
     * touched.
     */
    private void initFieldTableId() {
        if (CollectionUtils.isNotEmpty(dimensions)) {
            dimensions.stream().filter(dimension -> Objects.isNull(dimension.getTableId())).forEach(dimension -> {
                dimension.setTableId(tableId);
            });
        }
        if (CollectionUtils.isNotEmpty(colDimensions)) {
            colDimensions.stream().filter(dimension -> Objects.isNull(dimension.getTableId())).forEach(dimension -> {
                dimension.setTableId(tableId);
            });
        }
        if (CollectionUtils.isNotEmpty(rowDimensions)) {
            rowDimensions.stream().filter(dimension -> Objects.isNull(dimension.getTableId())).forEach(dimension -> {
                dimension.setTableId(tableId);
            });
        }
        if (CollectionUtils.isNotEmpty(targets)) {
            targets.stream().filter(target -> Objects.isNull(target.getTableId())).forEach(dimension -> {
                dimension.setTableId(tableId);
            });
        }
    }

}
