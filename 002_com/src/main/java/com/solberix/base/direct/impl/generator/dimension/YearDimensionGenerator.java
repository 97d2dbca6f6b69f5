/*
 * Derives a single year dimension from the field of the first base projection and keeps that
 * projection so selectProjection() can return it. It repeats the parent's create() so that it can
 * store the year. With no base projection, both the dimension list and the selection stay empty.
 */
package com.solberix.base.direct.impl.generator.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bidimension.BIFieldDimension;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;

public class YearDimensionGenerator extends DateDimensionGenerator {

    /**
     * Stays null until create() finds a field projection.
     */
    private Projection year;

    public YearDimensionGenerator(List<Dimension> directDimensions, ProjectionParser projectionParser) {
        super(directDimensions, projectionParser);
    }

    @Override
    protected List<BIDimension> create() {
        dimensionParser.parse();
        FieldProjection originProjection = getFieldProjection();
        if (originProjection == null) {
            return new ArrayList<BIDimension>();
        }
        year = BaseProjections.year(originProjection);
        return new ListBuilder<BIDimension>()
                .add(new BIFieldDimension(year))
                .build();
    }

    @Override
    protected void selectProjection() {
        // Adds the year assigned in create(), none when create() found no base projection.
        if (year != null) {
            projections.add(year);
        }
    }
}
