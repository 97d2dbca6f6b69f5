/*
 * Resolves the projection that a filter source refers to, as an Optional, for the condition
 * visitor. Target sources are looked up by key in the dimension parser first and then in the
 * target parser. Field sources either come from the dimension parser by field id, or, for
 * existing-dimension sources, are rebuilt by parsing the dimension group against the widget table.
 * Either parser may be null, which simply yields an empty result for lookups through it.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.filter.source.ExistDimension;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.spider.impl.parser.projection.DefaultProjectionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Optional;

public class DashboardFilterSourceProjectionVisitor implements FilterSourceVisitor<Optional<Projection>> {

    private DimensionParser dimensionParser;
    private TargetParser targetParser;
    private WidgetTable widgetTable;

    public DashboardFilterSourceProjectionVisitor(WidgetTable widgetTable, DimensionParser dimensionParser, TargetParser targetParser) {
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
        this.widgetTable = widgetTable;
    }

    @Override
    public Optional<Projection> visit(TargetFilterSource source) {
        // A target id may name a dimension or a target. The dimension parser wins when it has a
        // projection, and the target parser is only asked when that lookup yields nothing.
        Projection projection = dimensionParser == null ? null : dimensionParser.getProjectionByKey(source.getTargetId());
        projection = projection == null && targetParser != null ? targetParser.getProjectionByKey(source.getTargetId()) : projection;
        return Optional.ofNullable(projection);
    }

    @Override
    public Optional<Projection> visit(FieldFilterSource source) {
        // This subtype check must come first, since an existing-dimension source is also a
        // FieldFilterSource and would otherwise be looked up by field id.
        if (source instanceof ExistDimensionFilterSource) {
            return getProjectionFromExistDimension((ExistDimensionFilterSource) source);
        }
        FieldProjection projectionFromEntity = dimensionParser == null ? null : dimensionParser.getProjectionFromEntity(source.getFieldId());
        return Optional.ofNullable(projectionFromEntity);
    }

    public Optional<Projection> getProjectionFromExistDimension(ExistDimensionFilterSource source) {
        BIDimension biDimension = getSourceDimension(source.getDimension());
        return biDimension == null ? Optional.empty() : Optional.ofNullable(biDimension.getProjection());
    }

    private BIDimension getSourceDimension(ExistDimension dimension) {
        try {
            // The parsers are built fresh on each call from the widget table. parse() must run
            // before getBIDimensionByKey, which looks up the main dimension's id among the parsed
            // group.
            DefaultProjectionParser projectionParser = new DefaultProjectionParser(widgetTable);
            GroupDimensionParser groupDimensionParser = new GroupDimensionParser(projectionParser, dimension.getDimensions());
            groupDimensionParser.parse();
            return groupDimensionParser.getBIDimensionByKey(dimension.getMainDimension().getId());
        } catch (Exception e) {
            throw new NoFieldFoundException(e.getMessage());
        }

    }
}
