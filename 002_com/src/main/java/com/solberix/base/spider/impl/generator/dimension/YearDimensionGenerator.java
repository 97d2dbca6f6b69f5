/*
 * Builds one year grouping dimension from the field behind the parser's first base projection, and
 * exposes that year projection through getProjections.
 */
package com.solberix.base.spider.impl.generator.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bidimension.BIFieldDimension;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;

public class YearDimensionGenerator extends DateDimensionGenerator {
    /**
     * Set only by create() once a field is found. While it is null, selectProjection adds nothing
     * and getProjections returns an empty list.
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
            return new ArrayList<>();
        }
        // Same result as the inherited create(), except that the year projection is kept for
        // selectProjection.
        year = BaseProjections.year(originProjection);
        return new ListBuilder()
                .add(new BIFieldDimension( year))
                .build();
    }

    @Override
    protected void selectProjection() {
        if (year == null) {
            return;
        }
        projections.add(year);
    }
}
