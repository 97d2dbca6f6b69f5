/*
 * Cross-table click value that stores the two depths and the row and column dimension counts next
 * to the shared map and dimension info.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import java.util.Map;

public class CrossLinkClickValueImpl extends AbstractLinkClickValue implements CrossLinkClickValue {
    private int xDeep;
    private int yDeep;
    private int rowDimensionSize;
    private int colDimensionSize;

    /**
     * Takes yDeep before xDeep; both are ints, so swapping the two arguments at a call site would
     * silently exchange the axes.
     */
    public CrossLinkClickValueImpl(Map<Integer, ClickedValue> clickedValueMap, DimensionInfo dimensionInfo, int yDeep,
                                   int xDeep, int rowDimensionSize, int colDimensionSize) {
        super(clickedValueMap, dimensionInfo);
        this.yDeep = yDeep;
        this.xDeep = xDeep;
        this.rowDimensionSize = rowDimensionSize;
        this.colDimensionSize = colDimensionSize;
    }

    @Override
    public int getYDeep() {
        return yDeep;
    }

    @Override
    public int getXDeep() {
        return xDeep;
    }

    @Override
    public int getRowDimensionSize() {
        return rowDimensionSize;
    }

    @Override
    public int getColDimensionSize() {
        return colDimensionSize;
    }

    /**
     * Passes this object to the visitor, so the overload matching the cross click value type is
     * chosen.
     */
    @Override
    public <T> T accept(LinkClickValueVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
