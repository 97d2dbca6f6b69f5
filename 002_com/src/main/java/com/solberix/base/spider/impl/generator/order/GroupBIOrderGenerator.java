/*
 * Produces BIOrder objects for a grouped query by passing the directly configured dimensions and
 * targets, together with a parser for each, to a new BIOrderParser. Both parsers come from the
 * caller, so whatever state they hold is shared with the caller's other uses of them.
 */
package com.solberix.base.spider.impl.generator.order;

import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.order.BIOrderParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;

import java.util.List;

public class GroupBIOrderGenerator extends AbstractBIOrderGenerator {
    private TargetParser targetParser;
    private DimensionParser dimensionParser;
    private List<Dimension> directDimensions;
    private List<Target> directTargets;

    public GroupBIOrderGenerator(List<Dimension> directDimensions,
                                 List<Target> directTargets,
                                 DimensionParser dimensionParser,
                                 TargetParser targetParser) {
        this.targetParser = targetParser;
        this.dimensionParser = dimensionParser;
        this.directDimensions = directDimensions;
        this.directTargets = directTargets;
    }

    @Override
    protected List<BIOrder> create() {
        // The parser takes its arguments in a different order from this constructor: dimensions,
        // targets, dimension parser, then target parser.
        BIOrderParser biOrderParser = new BIOrderParser(directDimensions, directTargets, dimensionParser, targetParser);
        return biOrderParser.getBIOrders();
    }
}
