/*
 * Field filter source whose field comes from an ExistDimension. getFieldId reads the main
 * dimension's field id on every call instead of storing one, and the table id is kept alongside.
 */
package com.solberix.base.api.widget.filter.source;

import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

public class ExistDimensionFilterSource implements FieldFilterSource {
    private ExistDimension dimension;
    private String tableId;

    public ExistDimensionFilterSource(ExistDimension dimension, String tableId) {
        this.dimension = dimension;
        this.tableId = tableId;
    }

    public ExistDimension getDimension() {
        return dimension;
    }

    @Override
    public String getTableId() {
        return tableId;
    }

    /**
     * Needs both dimension and its main dimension to be set; because the id is not cached,
     * replacing the main dimension changes the result.
     */
    @Override
    public String getFieldId() {
        return dimension.getMainDimension().getFieldId();
    }

    /**
     * With this static type, visit(this) resolves to visit(FieldFilterSource), the same overload
     * the interface default would pick.
     */
    @Override
    public <E> E accept(FilterSourceVisitor<E> visitor) {
        return visitor.visit(this);
    }

    /**
     * The dimension wrapper is copied via CloneHelper.cloneObject; the tableId String is shared.
     */
    @Override
    public ExistDimensionFilterSource clone() {
        return new ExistDimensionFilterSource(CloneHelper.cloneObject(dimension), tableId);
    }

    /**
     * equals and hashCode both use only the dimension, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ExistDimensionFilterSource
                && AssistUtils.equals(dimension, ((ExistDimensionFilterSource) o).dimension);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension);
    }
}
