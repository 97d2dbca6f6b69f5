/*
 * Dimension parser for detail widgets. Each dimension is converted through the shared cached
 * lookup, with no custom group projection and no custom sort.
 */
package com.solberix.base.spider.impl.parser.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;

import java.util.List;

public class DetailDimensionParser extends DimensionParser {


    public DetailDimensionParser(ProjectionParser projectionParser, List<Dimension> fineDimensions) {
        super(projectionParser, fineDimensions);
    }


    @Override
    protected BIDimension parseFineDimension(Dimension dimension) {
        return getBIDimensionFromFineDimension(dimension);
    }
}
