/*
 * Takes a parser supplied by the caller and picks the BI dimension of every dimension marked as
 * used, looked up by the dimension's id. No projection parser is involved, and the generator
 * reports no projections of its own.
 */
package com.solberix.base.direct.impl.generator.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;

import java.util.ArrayList;
import java.util.List;

public class SplitDimensionGenerator extends AbstractDimensionGenerator {

    public SplitDimensionGenerator(List<Dimension> directDimensions, DimensionParser dimensionParser) {
        super(directDimensions, null);
        // Assigned after super(...) because initDimensionParser() is empty here, so the
        // constructor's call to it leaves this field untouched.
        this.dimensionParser = dimensionParser;
    }

    @Override
    protected void initDimensionParser() {
    }

    @Override
    protected List<BIDimension> create() {
        List<BIDimension> splitDimensions = new ArrayList<BIDimension>();

        // create() never calls parse(), so the given parser must already answer
        // getBIDimensionByKey. For dimensions [a used, b unused], the result is a one-element list
        // for a.
        for (Dimension d : dimensions){
            if (d.isUsed())
                splitDimensions.add(dimensionParser.getBIDimensionByKey(d.getId()));
        }
        return splitDimensions;
    }

    @Override
    public List<Projection> getProjections() {
        return new ArrayList<Projection>();
    }
}
