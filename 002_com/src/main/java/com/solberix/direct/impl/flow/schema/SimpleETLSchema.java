/*
 * Keeps columns exactly as given, with no renaming: a column's name is its alias, and lookups scan
 * the list. getAllColumnForNewSchema turns each column into a plain field reference so the next
 * step reads the same names this one outputs.
 */
package com.solberix.direct.impl.flow.schema;

import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class SimpleETLSchema implements Schema {

    private List<Dimension> dimensions;

    /**
     * Stores the caller's list itself, so addColumn also grows that list.
     */
    private SimpleETLSchema(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    public static Schema create(List<Dimension> dimensions) {
        return new SimpleETLSchema(dimensions);
    }

    @Override
    public List<Dimension> getAllColumns() {
        return CollectionUtils.copy(dimensions);
    }

    @Override
    public Schema addColumn(Dimension... dimensions) {
        this.dimensions.addAll(Arrays.asList(dimensions));
        return this;
    }

    @Override
    public Dimension getColumnByName(String colName) {
        // Linear scan, so with duplicate aliases the first column wins; returns null when none
        // matches.
        Optional<Dimension> dimensionOptional = dimensions.stream().filter(dimension -> CompareUtils.isEqual(getColName(dimension), colName)).findFirst();
        return dimensionOptional.orElse(null);
    }

    @Override
    public Dimension getColumnByIndex(int index) {
        return dimensions.get(index);
    }

    @Override
    public List<Dimension> getAllColumnForNewSchema() {
        // Example: a formula column aliased "total" becomes field("total", type, "total"), read by
        // name and exposed under the same name.
        return dimensions.stream().map(dimension -> BaseDimensions.field(dimension.getAlias(), dimension.getType(), dimension.getAlias())).
                collect(Collectors.toList());
    }

    @Override
    public Schema clone() {
        // New list so the clone can grow alone; the columns themselves are shared.
        List<Dimension> dimensions = new ArrayList<>(this.dimensions);
        return new SimpleETLSchema(dimensions);
    }

    private String getColName(Dimension dimension) {
        return dimension.getAlias();
    }

    @Override
    public String toString() {
        return dimensions.toString();
    }

}
