/*
 * Converts one dimension's sort setting into a BIOrder for that dimension. The sort's accept call
 * picks the visit method for its kind. A common sort orders by a target when one is found,
 * otherwise by the dimension. A custom sort orders by an explicit list of values. A field sort
 * orders by another field's projection, and falls back to the dimension itself when that field is
 * missing or is the dimension's own field. A field sort that carries sub-dimensions parses them
 * into the shared dimensionParser, which changes what that parser holds for later callers.
 */
package com.solberix.base.spider.impl.parser.order;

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
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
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

    public DimensionSortToBIOrderVisitor(BIDimension biDimension, DimensionParser dimensionParser,
                                         TargetParser targetParser) {
        this.biDimension = biDimension;
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
    }

    /**
     * A null targetParser or an unknown target id gives an order on the dimension alone. A sort
     * type that is neither ASC nor DESC gives null, which makes BIOrderParser try the dimension's
     * custom sort.
     */
    @Override
    public BIOrder visit(CommonSort sort) {
        BITarget biTarget = null;
        if (targetParser != null) {
            biTarget = targetParser.getBITargetByKey(sort.getTargetId());
        }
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

    /**
     * A null or empty value list gives null. Otherwise the values are passed in list order.
     */
    @Override
    public BIOrder visit(CustomSort sort) {
        List<String> customSortValues = sort.getCustomSortValues();
        if (CollectionUtils.isEmpty(customSortValues)) {
            return null;
        }
        return BIRestrictions.customOrder(biDimension, customSortValues.toArray(new String[customSortValues.size()]));
    }

    /**
     * When the sort lists dimensions, the projection comes from parsing them. Otherwise it is read
     * from the entity by field id. The order type is mapped the same way as for common sorts.
     */
    @Override
    public BIOrder visit(FieldSort sort) {
        Projection projection;
        if (CollectionUtils.isNotEmpty(sort.getDimensions())) {
            projection = getDisAggProjection(sort.getTargetFieldId(), sort.getDimensions());
        } else {
            projection = getProjectionByFieldId(sort.getTargetFieldId());
        }
        BIOrderType biOrderType = getBIOrderType(sort.getSortType());
        if (NullUtils.isNull(projection) || checkIsSelf(projection)) {
            //字段未找到或就是维度自身时，按维度本身排序
            return BIRestrictions.order(biDimension, biOrderType);
        }
        BIGist biGist = new BIFieldGist(projection);
        return BIRestrictions.gistOrder(biDimension, biGist, biOrderType);
    }

    /**
     * The given dimensions are parsed into the shared dimensionParser before the lookup by
     * fieldId, so the result depends on that parse. The result's getProjection is called directly.
     */
    private Projection getDisAggProjection(String fieldId, List<Dimension> directDimensions) {
        dimensionParser.parse(directDimensions);
        return dimensionParser.getBIDimensionByKey(fieldId).getProjection();
    }

    /**
     * A missing field is logged at debug level and returns null. visit(FieldSort) then orders by
     * the dimension itself.
     */
    private FieldProjection getProjectionByFieldId(String fieldId) {
        try {
            return dimensionParser.getProjectionFromEntity(fieldId);
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().debug("dimension sort order: " + e.getMessage());
            return null;
        }
    }

    /**
     * ASC and DESC map directly. Any other value, including null, gives null.
     */
    private BIOrderType getBIOrderType(WidgetSortType sortType) {
        if (WidgetSortType.DESC == sortType) {
            return BIOrderType.DESC;
        } else if (WidgetSortType.ASC == sortType) {
            return BIOrderType.ASC;
        }
        return null;
    }

    /**
     * Two field projections count as the same when their field names are equal. Two disaggregate
     * formula projections are compared as whole objects. Any other pair, including mixed kinds, is
     * not the same.
     */
    private boolean checkIsSelf(Projection projection) {
        Projection dimensionProjection = biDimension.getProjection();
        if (dimensionProjection instanceof FieldProjection && projection instanceof FieldProjection) {
            if (CompareUtils.isEqual(((FieldProjection) projection).getFieldName(),
                    ((FieldProjection) dimensionProjection).getFieldName())) {
                return true;
            }
        }
        if ( dimensionProjection instanceof DisaggregateFormulaProjection && projection instanceof DisaggregateFormulaProjection){
            //比较disagg projection是否相同
            return CompareUtils.isEqual(dimensionProjection, projection);
        }
        return false;
    }
}
