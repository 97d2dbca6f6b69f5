/*
 * Converts each dimension straight through the base class's id-keyed cache. Unlike the grouping
 * parser, it records no custom sort, so getCustomSort keeps the base default of null.
 */
package com.solberix.base.direct.impl.parser.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.List;

public class DetailDimensionParser extends DimensionParser {
    public DetailDimensionParser(ProjectionParser parser, List<Dimension> fineDimensions) {
        super(parser, fineDimensions);
    }

    @Override
    protected BIDimension parseFineDimension(Dimension directDimension) {
        return getBIDimensionFromFineDimension(directDimension);

    }
}
