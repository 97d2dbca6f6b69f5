/*
 * Base class for the date dimension generators. It parses the dimensions, takes the field of the
 * first base projection and derives date parts from it. The create() here yields only the year, or
 * an empty list when there is no base projection. getProjections() runs generate() when its last
 * list was empty, then rebuilds the list from what the subclass's selectProjection() adds.
 */
package com.solberix.base.direct.impl.generator.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bidimension.BIFieldDimension;
import com.solberix.impl.criterion.projection.ProjectionFieldVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class DateDimensionGenerator extends GroupDimensionGenerator {

    /**
     * Holds the result of the latest getProjections() call and is filled only by
     * selectProjection().
     */
    protected List<Projection> projections;

    public DateDimensionGenerator(List<Dimension> directDimensions, ProjectionParser projectionParser) {
        super(directDimensions, projectionParser);
    }

    @Override
    protected List<BIDimension> create() {
        dimensionParser.parse();
        FieldProjection originProjection = getFieldProjection();
        if (originProjection == null) {
            return new ArrayList<BIDimension>();
        }
        return new ListBuilder<BIDimension>()
                .add(new BIFieldDimension(BaseProjections.year(originProjection)))
                .build();
    }

    @Override
    public List<Projection> getProjections() {
        if (CollectionUtils.isEmpty(projections)) {
            generate();
        }
        // A fresh list is made on each call, so repeated calls don't pile up duplicate date
        // projections.
        projections = new ArrayList<Projection>();
        selectProjection();
        return projections;
    }


    protected abstract void selectProjection();


    /**
     * Only the first base projection is used, turned into its field by the visitor. For base
     * projections [orderDate, amount], the orderDate field is returned. The result is null when
     * the parser has none.
     */
    public FieldProjection getFieldProjection() {
        List<Projection> baseProjections = dimensionParser.getBaseProjections();
        if (CollectionUtils.isNotEmpty(baseProjections)) {
            return baseProjections.get(0).accept(new ProjectionFieldVisitor());
        }
        return null;
    }
}
