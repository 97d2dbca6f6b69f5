/*
 * Reads the expand information held in a target's TargetProperty: whether the target's index in
 * the criteria is a tier entry, the first expand index stored for it, and the expand size.
 * Properties that are not expand criteria answer false, -1 or 0. The X and Y size variants first
 * pass the property through an OffsetExpandTargetPropertyUpdater, with offsets taken from the
 * dimension counts, and then read the size.
 */
package com.solberix.spider.impl.tree.utils;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.spider.impl.executor.tier.revisor.OffsetExpandTargetPropertyUpdater;
import com.solberix.utils.BICriteriaUtils;
import com.fr.common.util.Collections;

import java.util.Collection;

public class TierTargetExpandUtils {
    public static boolean isExpand(BITarget target, BICriteria biCriteria) {
        // The target's position within biCriteria serves as the key into the expand map.
        int index = BICriteriaUtils.index(target, biCriteria);
        TargetProperty property = target.getProperty();
        if (property.isExpandCriteria()) {
            TierTargetExpandIndexMap expandInfo = property.getExpandInfo();
            return expandInfo.isTier(index);
        }
        return false;
    }

    public static int getExpandIndex(BITarget target, BICriteria biCriteria) {
        int index = BICriteriaUtils.index(target, biCriteria);
        TargetProperty property = target.getProperty();
        if (property.isExpandCriteria()) {
            TierTargetExpandIndexMap expandInfo = property.getExpandInfo();
            if (expandInfo.isTier(index)) {
                // The map gives a collection for the index, and only its first element is
                // returned, cast to Integer.
                return (Integer) Collections.firstElementOf((Collection) expandInfo.getExpandIndex().get(index));
            }
        }
        // -1 means the target has no expand index.
        return -1;
    }

    public static int getExpandSize(BITarget target) {
        if (target == null) {
            return 0;
        }
        return getExpandSize(target.getProperty());
    }

    public static int getExpandSize(TargetProperty property) {
        if (property.isExpandCriteria()) {
            return property.getExpandInfo().getExpandSize();
        }
        return 0;
    }

    public static int getXExpandSize(TargetProperty property, int xDimensionSize, int yDimensionSize) {
        // The updater receives yDimensionSize and the total dimension count; for example, 2 x and
        // 3 y dimensions pass 3 and 5.
        return getExpandSize(new OffsetExpandTargetPropertyUpdater(yDimensionSize, xDimensionSize + yDimensionSize).update(property));
    }

    public static int getYExpandSize(TargetProperty property, int yDimensionSize) {
        // For y the offsets are 0 and yDimensionSize.
        return getExpandSize(new OffsetExpandTargetPropertyUpdater(0, yDimensionSize).update(property));
    }
}
