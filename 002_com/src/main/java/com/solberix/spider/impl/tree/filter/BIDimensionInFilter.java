/*
 * Tests whether a position's dimension value is in a fixed value set, or not in it when isNot is
 * set.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;
import com.solberix.constant.Constants;
import com.solberix.utils.CompareUtils;

class BIDimensionInFilter implements BIFilter {

    private final int treeCol;

    /**
     * Computed once at construction by checkNull, so match need not rescan the values for the null
     * marker.
     */
    private boolean hasNull;

    private final boolean isNot;

    private final Object[] values;

    @Override
    public boolean match(int pos, final DataModelTree tree) {
        Object value = tree.getValue(treeCol, pos);
        // The null marker is compared by identity, both here and in checkNull.
        if (value == Constants.Null.OBJECT && hasNull) {
            return !isNot;
        }
        for (Object o : values) {
            if (CompareUtils.isEqualValue(value, o)) {
                return !isNot;
            }
        }
        // No match: with values {"a"} and isNot true, "b" passes and "a" is rejected.
        return isNot;
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionInFilter(int treeCol, boolean isNot, Object[] values) {
        this.treeCol = treeCol;
        this.isNot = isNot;
        this.values = values;
        checkNull();
    }

    private void checkNull() {
        hasNull = false;
        for (Object o : values) {
            if (o == Constants.Null.OBJECT) {
                hasNull = true;
                break;
            }
        }
    }
}
