/*
 * Produces the Order list by handing the dimensions, a DimensionParser and the sort sequence to
 * BaseOrderParser and returning the orders that parser builds.
 */
package com.solberix.base.direct.impl.generator.order;

import com.solberix.api.criterion.order.Order;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.order.BaseOrderParser;

import java.util.List;
import java.util.function.Supplier;

public class DetailBaseOrderGenerator extends AbstractBaseOrderGenerator {
    private List<Dimension> dimensions;
    /**
     * Kept as a Supplier, so a DimensionParser is only obtained when create runs, not at
     * construction time.
     */
    private Supplier<DimensionParser> dimensionParserSupplier;
    private List<String> sortSequence;

    public DetailBaseOrderGenerator(List<Dimension> dimensions, Supplier<DimensionParser> dimensionParserSupplier,
                                    List<String> sortSequence) {
        this.dimensions = dimensions;
        this.dimensionParserSupplier = dimensionParserSupplier;
        this.sortSequence = sortSequence;
    }

    @Override
    protected List<Order> create() {
        // Each create call asks the supplier again and builds a new BaseOrderParser, so no order
        // parser is reused between calls.
        BaseOrderParser biOrderParser = new BaseOrderParser(dimensions, dimensionParserSupplier.get(), sortSequence);
        return biOrderParser.getOrders();
    }
}
