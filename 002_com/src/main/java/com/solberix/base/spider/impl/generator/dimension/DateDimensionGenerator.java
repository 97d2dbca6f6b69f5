/*
 * Base for generators that group on the year, month or quarter of one field. Its own create()
 * parses, takes the field behind the parser's first base projection and returns one year
 * dimension, or an empty list when there is none. getProjections rebuilds the projections list on
 * each call and lets the subclass fill it in selectProjection, from values that the subclass's
 * create() stored.
 */
package com.solberix.base.spider.impl.generator.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bidimension.BIFieldDimension;
import com.solberix.impl.criterion.projection.ProjectionFieldVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期分组维度
 */
public abstract class DateDimensionGenerator extends GroupDimensionGenerator {

    /**
     * Filled only by selectProjection and replaced with a fresh list on every getProjections call.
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
            return new ArrayList<>();
        }
        return new ListBuilder().add(new BIFieldDimension(
                BaseProjections.year(originProjection)))
                .build();
    }

    @Override
    public List<Projection> getProjections() {
        // generate() runs only while the list is empty: on the first call, or after a call where
        // selectProjection added nothing because no field had been found.
        if (CollectionUtils.isEmpty(projections)) {
            generate();
        }
        projections=new ArrayList<>();

        selectProjection();
        return projections;
    }

    protected abstract void selectProjection();

    /**
     * Only the first base projection is used, and the visitor's result is cast to FieldProjection.
     * Returns null when the parser has no base projections, and the create() methods then return
     * an empty list.
     */
    public FieldProjection getFieldProjection() {
        List<Projection> baseProjections = dimensionParser.getBaseProjections();
        if (CollectionUtils.isNotEmpty(baseProjections)) {
            return (FieldProjection) baseProjections.get(0).accept((ProjectionVisitor) new ProjectionFieldVisitor());
        }
        return null;
    }


}
