/*
 * Builds year and quarter grouping dimensions from the field behind the parser's first base
 * projection, and exposes the same two projections through getProjections.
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

/**
 * 根据分组的字段，生成包含年、季度的日期分组维度
 */
public class QuarterDimensionGenerator extends DateDimensionGenerator {
    /**
     * Set only by create(). Both stay null until a field is found, and selectProjection relies on
     * that to add nothing, so getProjections then returns an empty list.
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
            return new ArrayList<>();
        }
        year = BaseProjections.year(originProjection);
        // Both projections wrap the same origin field. The dimensions come out in the order year,
        // then season, and selectProjection adds the projections in that same order.
        season = BaseProjections.season(originProjection);

        return new ListBuilder()
                .add(new BIFieldDimension( year))
                .add(new BIFieldDimension( season))
                .build();
    }

    @Override
    protected void selectProjection() {
        if (year == null || season == null) {
            return;
        }
        projections.add(year);
        projections.add(season);
    }
}
