/*
 * Marks a cumulative item that accumulates without grouping. It adds no fields and reports rule 0,
 * which the item resolver maps back to this class. It relies on the base class for hashing and
 * field copying.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative;

import com.fr.stable.AssistUtils;

public class AllCumulativeItemBean extends CumulativeItemBean {
    @Override
    public int getRule() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AllCumulativeItemBean
                && super.equals(obj);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AllCumulativeItemBean clone() {
        AllCumulativeItemBean clone = new AllCumulativeItemBean();
        cloneValueTo(clone);
        return clone;
    }
}
