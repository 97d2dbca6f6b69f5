/*
 * Decides whether two field descriptions of the same entry match by comparing their fields pair by
 * pair at equal positions, unused fields included.
 */
package com.solberix.update.core.impl.synchronism;

import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.utils.CompareUtils;

public class FieldInfoSynchroChecker {
    public FieldInfoSynchroChecker() {
    }

    /**
     * Returns false when either info is null, the entry ids differ, either field array is null or
     * the lengths differ. Otherwise every index must match, so the same fields in another order
     * fail, and two empty arrays of the same entry give true.
     */
    public boolean check(FieldInfo thisFieldInfo, FieldInfo thatFieldInfo) {
        if (null != thisFieldInfo && null != thatFieldInfo && CompareUtils.isEqual(thisFieldInfo.getEntryId(), thatFieldInfo.getEntryId())) {
            Field[] thisFields = thisFieldInfo.getFieldsIncludingUnused();
            Field[] thatFields = thatFieldInfo.getFieldsIncludingUnused();
            if (null != thisFields && null != thatFields && thisFields.length == thatFields.length) {
                for (int i = 0; i < thisFields.length; i++) {
                    if (!this.fieldEquals(thisFields[i], thatFields[i])) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A null field on either side counts as a mismatch; otherwise name, type, id, usability and
     * group type must all be equal.
     */
    private boolean fieldEquals(Field thisField, Field thatField) {
        if (thisField != null && thatField != null) {
            return CompareUtils.isEqual(thisField.getName(), thatField.getName()) && CompareUtils.isEqual(thisField.getType(), thatField.getType()) && CompareUtils.isEqual(thisField.getID(), thatField.getID()) && CompareUtils.isEqual(thisField.isUsable(), thatField.isUsable()) && CompareUtils.isEqual(thisField.getFieldGroupType(), thatField.getFieldGroupType());
        } else {
            return false;
        }
    }
}
