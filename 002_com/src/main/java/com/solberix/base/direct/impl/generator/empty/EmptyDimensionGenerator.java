/*
 * Shared dimension generator that yields no dimensions, no projections and no parser. Its instance
 * is created on the first getInstance() call and reused from then on.
 */
package com.solberix.base.direct.impl.generator.empty;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.direct.impl.generator.ProjectionGenerator;
import com.solberix.base.direct.impl.generator.dimension.AbstractDimensionGenerator;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class EmptyDimensionGenerator extends AbstractDimensionGenerator implements ProjectionGenerator {

    private static EmptyDimensionGenerator instance;

    public static EmptyDimensionGenerator getInstance() {
        if (NullUtils.isNull(instance)) {
            instance = new EmptyDimensionGenerator();
        }
        return instance;
    }

    private EmptyDimensionGenerator() {
        // The null list and null parser are accepted because initDimensionParser() ignores them
        // and none of the overridden methods read those fields.
        super(null, null);
    }

    @Override
    public List<BIDimension> create() {
        return new ArrayList<BIDimension>();
    }

    @Override
    public List<Projection> getProjections() {
        // Overridden so that the inherited version, which goes through getDimensionParser(), is
        // never reached; here that would return null.
        return new ArrayList<Projection>();
    }

    @Override
    protected void initDimensionParser() {

    }

    @Override
    public DimensionParser getDimensionParser() {
        // Returning null skips the inherited check on the parser's dimensions, since this
        // generator has no parser.
        return null;
    }
}
