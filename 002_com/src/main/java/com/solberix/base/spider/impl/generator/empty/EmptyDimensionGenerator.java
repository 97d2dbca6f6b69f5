/*
 * No-op dimension generator with no dimensions, parser or projections. create() and getProjections
 * return new empty lists, and the single instance is made on the first getInstance call.
 */
package com.solberix.base.spider.impl.generator.empty;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.spider.impl.generator.ProjectionGenerator;
import com.solberix.base.spider.impl.generator.dimension.AbstractDimensionGenerator;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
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
        // Both arguments are null and initDimensionParser is empty, so dimensionParser stays null.
        super(null, null);
    }


    @Override
    public List<BIDimension> create() {
        return new ArrayList<>();
    }

    @Override
    public List<Projection> getProjections() {
        return new ArrayList<>();
    }

    @Override
    protected void initDimensionParser() {

    }

    @Override
    public DimensionParser getDimensionParser() {
        // Overridden to return null, because the inherited version would call getBiDimensions on
        // the null parser and throw a NullPointerException.
        return null;
    }
}
