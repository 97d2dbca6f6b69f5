/*
 * Converts one dimension's widget sort into a BIOrder on a given BIDimension through three visit
 * overloads. A CommonSort orders by a target when its target id resolves, and otherwise by the
 * dimension's own values. A CustomSort orders by an explicit list of values. A FieldSort orders by
 * another field's projection wrapped in a BIFieldGist, and falls back to a plain dimension order
 * when that projection is missing or is the dimension's own.
 */
package com.solberix.base.direct.impl.parser.order;

import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bigist.BIFieldGist;
import com.solberix.api.bicriteria.bigist.BIGist;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderType;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionSortVisitor;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class DimensionSortToBIOrderVisitor implements DimensionSortVisitor<BIOrder> {
    private BIDimension biDimension;
    private DimensionParser dimensionParser;
    private TargetParser targetParser;

    public DimensionSortToBIOrderVisitor(BIDimension biDimension,
                                         DimensionParser dimensionParser,
                                         TargetParser targetParser) {
        this.biDimension = biDimension;
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
    }

    @Override
    public BIOrder visit(CommonSort sort) {
        // The target parser may be null, in which case only a plain dimension order can be
        // produced.
        BITarget biTarget = null;
        if (targetParser != null) {
            biTarget = targetParser.getBITargetByKey(sort.getTargetId());
        }
        // Any sort type other than DESC or ASC yields null here, so no order is built and
        // BIOrderParser then tries its custom-sort fallback.
        BIOrderType biOrderType = getBIOrderType(sort.getSortType());
        if (biOrderType != null) {
            if (biTarget != null) {
                return BIRestrictions.order(biDimension, biTarget, biOrderType);
            } else {
                return BIRestrictions.order(biDimension, biOrderType);
            }
        } else {
            return null;
        }
    }

    @Override
    public BIOrder visit(CustomSort sort) {
        List<String> customSortValues = sort.getCustomSortValues();
        // A null or empty value list gives no order.
        if (CollectionUtils.isEmpty(customSortValues)) {
            return null;
        } else {
            // Values keep their list order in the array, which defines the custom order.
            return BIRestrictions.customOrder(biDimension, customSortValues.toArray(new String[customSortValues.size()]));
        }
    }

    @Override
    public BIOrder visit(FieldSort sort) {
        Projection projection;
        // When the FieldSort carries its own dimensions, the field id is resolved among those
        // dimensions; otherwise it is looked up as a field of the entity.
        if (CollectionUtils.isNotEmpty(sort.getDimensions())) {
            projection = getDisAggProjection(sort.getTargetFieldId(), sort.getDimensions());
        } else {
            projection = getProjectionByFieldId(sort.getTargetFieldId());
        }
        BIOrderType biOrderType = getBIOrderType(sort.getSortType());
        // Sorting a dimension by its own field is treated as a plain order on the dimension, and a
        // field that cannot be found falls back to the same plain order.
        if (NullUtils.isNull(projection) || checkIsSelf(projection)) {
            return BIRestrictions.order(biDimension, biOrderType);
        }
        BIGist biGist = new BIFieldGist(projection);
        return BIRestrictions.gistOrder(biDimension, biGist, biOrderType);
    }

    private Projection getDisAggProjection(String fieldId, List<Dimension> directDimensions) {
        // The sort's dimensions are handed to the shared dimensionParser first, and the field id
        // is then resolved through that same parser, so this call also affects the parser's state.
        dimensionParser.parse(directDimensions);
        BIDimension biDimension = dimensionParser.getBIDimensionByKey(fieldId);
        return biDimension.getProjection();
    }

    private FieldProjection getProjectionByFieldId(String fieldId) {
        try {
            return dimensionParser.getProjectionFromEntity(fieldId);
        } catch (NoFieldFoundException e) {
            // A missing field is only logged at debug level and turns into null, which
            // visit(FieldSort) handles as a plain dimension order.
            FineLoggerFactory.getLogger().debug("dimension sort order: " + e.getMessage());
        }
        return null;
    }

    private BIOrderType getBIOrderType(WidgetSortType sortType) {
        if (WidgetSortType.DESC == sortType) {
            return BIOrderType.DESC;
        } else if (WidgetSortType.ASC == sortType) {
            return BIOrderType.ASC;
        }
        return null;
    }


    /**
     * Two field projections count as the same when their field names are equal, and two
     * disaggregate formula projections when CompareUtils finds them equal as a whole; any mixed
     * pair, or any other projection type, does not.
     */
    private boolean checkIsSelf(Projection projection) {
        Projection dimensionProjection = biDimension.getProjection();
        if (dimensionProjection instanceof FieldProjection
                && projection instanceof FieldProjection
                && CompareUtils.isEqual(((FieldProjection) projection).getFieldName(), ((FieldProjection) dimensionProjection).getFieldName())) {
            return true;
        } else if (dimensionProjection instanceof DisaggregateFormulaProjection
                && projection instanceof DisaggregateFormulaProjection) {
            return CompareUtils.isEqual(dimensionProjection, projection);
        }
        return false;
    }
}
