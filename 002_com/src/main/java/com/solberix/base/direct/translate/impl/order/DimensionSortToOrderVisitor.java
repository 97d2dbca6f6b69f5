/*
 * Turns one widget sort setting on a single grouping dimension into a HyperOrder on that
 * dimension, or null when no order applies. A common sort orders the dimension by itself, or by a
 * summary looked up by the sort's target id. A custom sort orders by an explicit list of values. A
 * field sort orders by another dimension that the group translator resolves. The common and field
 * sorts first map the widget sort type to ASC or DESC, and any other sort type makes them return
 * null.
 */
package com.solberix.base.direct.translate.impl.order;

import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionSortVisitor;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.solberix.base.direct.translate.impl.group.GroupDirectTranslator;
import com.solberix.base.direct.translate.impl.summay.HyperSummaryTranslator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrderType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrders;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public class DimensionSortToOrderVisitor implements DimensionSortVisitor<HyperOrder> {
    private GroupDirectTranslator groupDirectTranslator;
    private HyperSummaryTranslator summaryTranslator;
    /**
     * The translated dimension that each built order is placed on; checkIsSelf also compares it
     * with the dimension a field sort resolves to.
     */
    private Dimension dimension;

    public DimensionSortToOrderVisitor(Dimension dimension, GroupDirectTranslator groupDirectTranslator, HyperSummaryTranslator summaryTranslator) {
        this.dimension = dimension;
        this.groupDirectTranslator = groupDirectTranslator;
        this.summaryTranslator = summaryTranslator;
    }

    @Override
    public HyperOrder visit(CommonSort sort) {
        // The summary translator is optional here; if it is absent, or the target id maps to no
        // summary, the order falls back to sorting the dimension by its own values.
        HyperSummary summary = null;
        if (summaryTranslator != null) {
            summary = summaryTranslator.getSummaryById(sort.getTargetId());
        }
        // An unrecognised sort type returns null before anything is built, which lets
        // OrderTranslator try the dimension's custom sort instead.
        HyperOrderType orderType = getHyperOrderType(sort.getSortType());
        if (orderType != null) {
            if (summary != null) {
                return HyperOrders.order(dimension, orderType, summary);
            }
            return HyperOrders.order(dimension, orderType);
        }
        return null;
    }

    @Override
    public HyperOrder visit(CustomSort sort) {
        List<String> customSortValues = sort.getCustomSortValues();
        // A null or empty value list gives no order at all; otherwise the values are passed as a
        // String array in the list's own order.
        if (CollectionUtils.isEmpty(customSortValues)) {
            return null;
        }
        return HyperOrders.customOrder(dimension, customSortValues.toArray(new String[customSortValues.size()]));
    }

    @Override
    public HyperOrder visit(FieldSort sort) {
        Dimension gistDimension;
        // When the sort carries its own widget dimensions, the target field is looked up among
        // groups translated from them; otherwise the target field id is resolved directly as an
        // entity field.
        if (CollectionUtils.isNotEmpty(sort.getDimensions())) {
            gistDimension = getGistDimension(sort.getTargetFieldId(), sort.getDimensions());
        } else {
            gistDimension = groupDirectTranslator.getDimensionFromEntity(sort.getTargetFieldId());
        }

        HyperOrderType biOrderType = getHyperOrderType(sort.getSortType());
        if (biOrderType == null) {
            return null;
        }
        // If the target cannot be resolved, or resolves to this same dimension, a plain order on
        // the dimension is returned instead of one keyed on another dimension.
        if (NullUtils.isNull(gistDimension) || checkIsSelf(gistDimension)) {
            return HyperOrders.order(dimension, biOrderType);
        }
        return HyperOrders.gistOrder(dimension, biOrderType, gistDimension);
    }

    /**
     * Two field dimensions count as the same when their names are equal, even if they are
     * different objects; any other pairing falls back to CompareUtils equality.
     */
    private boolean checkIsSelf(Dimension gistDimension) {
        if (gistDimension instanceof FieldDimension && dimension instanceof FieldDimension) {
            return CompareUtils.isEqual(((FieldDimension) gistDimension).getName(), ((FieldDimension) dimension).getName());
        }
        return CompareUtils.isEqual(gistDimension, dimension);
    }

    /**
     * The lookup by target id runs only after the shared group translator has translated this
     * sort's dimensions, so the two calls must stay in this order.
     */
    private Dimension getGistDimension(String targetFieldId, List<com.solberix.base.api.widget.dimension.Dimension> dimensions) {
        groupDirectTranslator.translate(dimensions);
        return groupDirectTranslator.getGroupById(targetFieldId);
    }

    /**
     * Only DESC and ASC map to a direction; every other value, including null, gives null.
     */
    private HyperOrderType getHyperOrderType(WidgetSortType sortType) {
        if (WidgetSortType.DESC == sortType) {
            return HyperOrderType.DESC;
        }
        if (WidgetSortType.ASC == sortType) {
            return HyperOrderType.ASC;
        }
        return null;
    }

}
