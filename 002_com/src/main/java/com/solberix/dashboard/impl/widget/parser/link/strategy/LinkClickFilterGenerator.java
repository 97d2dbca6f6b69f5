/*
 * Turns the values clicked on a widget into filters, one StringBelongFilter per clicked value. For
 * each entry in the click map, it resolves the clicked dimension id to one of the widget's
 * dimensions through the dimension switcher. When a dimension is found, the filter reads from that
 * existing dimension; otherwise it falls back to the raw field id, and both sources are bound to
 * the widget's table id. Filters from all entries are concatenated in the map's iteration order.
 */
package com.solberix.dashboard.impl.widget.parser.link.strategy;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.ExistDimension;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.utils.DimensionCustomGroupVisitor;
import com.solberix.base.impl.utils.ExistDimensionCreatorVisitor;
import com.solberix.dashboard.impl.widget.parser.link.click.ClickedValue;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

public class LinkClickFilterGenerator {
    private AbstractComponentWidget widget;
    private Map<Integer, ClickedValue> clickValueMap;
    /**
     * Maps a dimension id and a field id to a widget dimension, or null when nothing matches; a
     * null result selects the field-based filter source.
     */
    private BiFunction<String, String, Dimension> dimensionSwitcher;

    public LinkClickFilterGenerator(AbstractComponentWidget widget, Map<Integer, ClickedValue> clickValueMap) {
        this(widget, clickValueMap, defaultDimensionSwitcher(widget));
    }

    public LinkClickFilterGenerator(AbstractComponentWidget widget, Map<Integer, ClickedValue> clickValueMap, BiFunction<String, String, Dimension> dimensionSwitcher) {
        this.widget = widget;
        this.clickValueMap = clickValueMap;
        this.dimensionSwitcher = dimensionSwitcher;
    }

    /**
     * The default ignores the field id and returns the first widget dimension whose id equals the
     * clicked id, so with duplicate ids only the first counts.
     */
    private static BiFunction<String, String, Dimension> defaultDimensionSwitcher(AbstractComponentWidget widget) {
        return (did, fieldId) -> widget.getDimensions()
                .stream().filter(
                        dimension -> CompareUtils.isEqual(did, dimension.getId()))
                .findFirst()
                .orElse(null);
    }

    public List<Filter> create() {
        List<Filter> filterList = new ArrayList<>();
        // The integer keys are not read; only the clicked values matter.
        for (Map.Entry<Integer, ClickedValue> entry : clickValueMap.entrySet()) {
            CollectionUtils.putAllIfNotNull(filterList, createFilter(entry));
        }
        return filterList;
    }

    private List<Filter> createFilter(Map.Entry<Integer, ClickedValue> entry) {
        List<Filter> filterList = new ArrayList<>();
        ClickedValue clickedValue = entry.getValue();
        String dId = clickedValue.getID();
        String fieldId = clickedValue.getFieldId();
        Optional<ExistDimension> existDimension = getExistDimensionFromWidget(fieldId, dId);
        FilterSource filterSource = existDimension.isPresent() ? new ExistDimensionFilterSource(existDimension.get(), widget.getTableId())
                : new DefaultFieldFilterSource(fieldId, widget.getTableId());
        // Values are not merged: a click carrying "A" and "B" yields two filters of one value
        // each, not one filter over both.
        for (Object value : clickedValue.getValue()) {
            filterList.add(parseStringBelongFilter(filterSource, parseFilterValueString(value)));
        }
        return filterList;
    }

    private Filter parseStringBelongFilter(FilterSource filterSource, String value) {
        // Each filter gets a one-element list, so a null value from parseFilterValueString becomes
        // a list holding null.
        return new StringBelongFilter(filterSource, CollectionUtils.toArrayList(new String[]{value}), 1);
    }

    private String parseFilterValueString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            // Dates become epoch milliseconds, e.g. a date one second after the epoch gives
            // "1000".
            return String.valueOf(((Date) value).getTime());
        }
        return value.toString();
    }


    private Optional<CustomGroupColumn> getCustomGroupColumnFromDirectDimension(Dimension dimension) {
        return dimension.accept(new DimensionCustomGroupVisitor());
    }

    private Optional<ExistDimension> getExistDimensionFromWidget(String fieldId, String did) {
        Dimension dimension = dimensionSwitcher.apply(did, fieldId);
        if (dimension == null) {
            return Optional.empty();
        }
        // The visitor receives every dimension of the widget, not just the matched one, when
        // building the ExistDimension.
        return Optional.of(dimension.accept(new ExistDimensionCreatorVisitor(widget.getDimensions())));
    }
}
