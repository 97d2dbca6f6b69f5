/*
 * Picks ready-made BI dimensions from a DimensionParser supplied by the caller, keeping only
 * dimensions marked as used, and contributes no projections.
 */
package com.solberix.base.spider.impl.generator.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;

import java.util.ArrayList;
import java.util.List;

public class SplitDimensionGenerator extends AbstractDimensionGenerator {
    public SplitDimensionGenerator(List<Dimension> directDimensions, DimensionParser dimensionParser) {
        // No ProjectionParser is needed. initDimensionParser is empty here, so the parser is
        // assigned after the super constructor returns.
        super(directDimensions, null);
        this.dimensionParser = dimensionParser;
    }

    @Override
    protected void initDimensionParser() {

    }

    @Override
    protected List<BIDimension> create() {
        // parse() is not called, so each lookup by dimension id depends on the state the given
        // parser already holds; result order follows the dimensions list.
        List<BIDimension> splitDimensions = new ArrayList<>();
        for (Dimension dimension : dimensions) {
            if (dimension.isUsed()) {
                splitDimensions.add(dimensionParser.getBIDimensionByKey(dimension.getId()));
            }
        }
        return splitDimensions;
    }

    @Override
    public List<Projection> getProjections() {
        return new ArrayList<>();
    }

}
