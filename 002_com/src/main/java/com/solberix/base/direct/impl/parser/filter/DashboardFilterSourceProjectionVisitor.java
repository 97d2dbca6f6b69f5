/*
 * Resolves the source of a dashboard filter to the Projection it should be compared against,
 * returning an empty Optional when nothing matches. A target source is looked up by id first in
 * the dimension parser and then in the target parser. A field source either rebuilds an existing
 * widget dimension with fresh parsers or asks the dimension parser for the field's projection. Any
 * failure while rebuilding a dimension is rethrown as NoFieldFoundException, which
 * BaseConditionParseVisitor catches and logs.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.filter.source.ExistDimension;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.direct.impl.parser.projection.DefaultProjectionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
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
        // Either parser may be null; the target parser is consulted only when the dimension parser
        // is absent or has no projection for the id.
        Projection projection = dimensionParser == null ? null : dimensionParser.getProjectionByKey(source.getTargetId());
        projection = projection == null && targetParser != null ? targetParser.getProjectionByKey(source.getTargetId()) : projection;
        return Optional.ofNullable(projection);
    }

    @Override
    public Optional<Projection> visit(FieldFilterSource source) {
        // ExistDimensionFilterSource is checked first because it is a kind of FieldFilterSource
        // that needs its dimension rebuilt instead of a plain field lookup.
        if (source instanceof ExistDimensionFilterSource) {
            return getProjectionFromExistDimension((ExistDimensionFilterSource) source);
        }
        FieldProjection projectionFromEntity = dimensionParser.getProjectionFromEntity(source.getFieldId());
        return Optional.ofNullable(projectionFromEntity);
    }

    public Optional<Projection> getProjectionFromExistDimension(ExistDimensionFilterSource source) {
        BIDimension biDimension = getSourceDimension(source.getDimension());
        return biDimension == null ? Optional.empty() : Optional.ofNullable(biDimension.getProjection());
    }

    /**
     * A new DefaultProjectionParser and GroupDimensionParser are built on every call. parse must
     * run before getBIDimensionByKey, which then looks up the main dimension's id among the
     * dimension's dimensions.
     */
    private BIDimension getSourceDimension(ExistDimension dimension) {
        try {
            DefaultProjectionParser projectionParser = new DefaultProjectionParser(widgetTable);
            GroupDimensionParser groupDimensionParser = new GroupDimensionParser(projectionParser, dimension.getDimensions());
            groupDimensionParser.parse();
            return groupDimensionParser.getBIDimensionByKey(dimension.getMainDimension().getId());
        } catch (Exception e) {
            throw new NoFieldFoundException(e.getMessage());
        }
    }

}
