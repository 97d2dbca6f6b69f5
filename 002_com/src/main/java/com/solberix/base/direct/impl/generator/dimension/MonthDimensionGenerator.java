/*
 * Splits the field of the first base projection into year and month dimensions, year first. It
 * keeps both projections so that selectProjection() can report them. With no base projection,
 * create() returns an empty list and nothing is selected.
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

public class MonthDimensionGenerator extends DateDimensionGenerator {

    /**
     * Both fields are set only in create(), and only when a field projection was found. Until then
     * selectProjection() adds nothing.
     */
    private Projection year;
    private Projection month;


    public MonthDimensionGenerator(List<Dimension> directDimensions, ProjectionParser projectionParser) {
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
        month = BaseProjections.month(originProjection);
        return new ListBuilder<BIDimension>()
                .add(new BIFieldDimension(year))
                .add(new BIFieldDimension(month))
                .build();
    }

    @Override
    protected void selectProjection() {
        // Both are added or neither is, so this method always hands out the year followed by the
        // month as a pair.
        if (year != null && month != null) {
            projections.add(year);
            projections.add(month);
        }
    }
}
