/*
 * Builds the list of Order objects for a detail view by handing the dimensions, a DimensionParser
 * and the requested sort sequence to a BaseOrderParser and returning what it produces.
 */
package com.solberix.base.spider.impl.generator.order;

import com.solberix.api.criterion.order.Order;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.order.BaseOrderParser;

import java.util.List;
import java.util.function.Supplier;

public class DetailBaseOrderGenerator extends AbstractBaseOrderGenerator {
    private List<Dimension> dimensions;
    /**
     * Held as a Supplier, so the parser is fetched only when create() runs, not when the generator
     * is constructed.
     */
    private Supplier<DimensionParser> dimensionParserSupplier;
    private List<String> sortSequence;

    public DetailBaseOrderGenerator(List<Dimension> dimensions,
                                    Supplier<DimensionParser> dimensionParserSupplier,
                                    List<String> sortSequence) {
        this.dimensions = dimensions;
        this.dimensionParserSupplier = dimensionParserSupplier;
        this.sortSequence = sortSequence;
    }

    @Override
    protected List<Order> create() {
        // A new BaseOrderParser is built on every call, and its getOrders() result is returned
        // unchanged.
        BaseOrderParser biOrderParser = new BaseOrderParser(dimensions, dimensionParserSupplier.get(), sortSequence);
        return biOrderParser.getOrders();
    }
}
