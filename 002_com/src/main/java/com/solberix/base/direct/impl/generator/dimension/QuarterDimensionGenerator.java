/*
 * Splits the field of the first base projection into year and season dimensions, year first. It
 * keeps both projections for selectProjection(). When the parser has no base projection, create()
 * returns an empty list and nothing is selected.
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

public class QuarterDimensionGenerator extends DateDimensionGenerator {

    /**
     * Assigned together with season in create(); it stays null until a field projection has been
     * found.
     */
    private Projection year;

    private Projection season;


    public QuarterDimensionGenerator(List<Dimension> dimensions, ProjectionParser projectionParser) {
        super(dimensions, projectionParser);
    }

    @Override
    protected List<BIDimension> create() {
        dimensionParser.parse();
        FieldProjection originProjection = getFieldProjection();
        if (originProjection == null) {
            return new ArrayList<BIDimension>();
        }
        year = BaseProjections.year(originProjection);
        season = BaseProjections.season(originProjection);

        return new ListBuilder<BIDimension>()
                .add(new BIFieldDimension(year))
                .add(new BIFieldDimension(season))
                .build();
    }

    @Override
    protected void selectProjection() {
        // This guards against selection before create() has run, or after it found no field. The
        // pair is added whole or not at all.
        if (year == null || season == null) {
            return;
        }
        projections.add(year);
        projections.add(season);
    }
}
