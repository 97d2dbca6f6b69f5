/*
 * Ranking rule 11, with no fields beyond the base origin and summary. Its equals also requires the
 * same subclass, and clone fills a new instance through the base cloneValueTo.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank;

import com.fr.stable.AssistUtils;

public class AllDscRankColumnItem extends AddFieldRankColumnItem {
    @Override
    public int getRule() {
        return 11;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AllDscRankColumnItem && super.equals(o);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AllDscRankColumnItem clone() {
        AllDscRankColumnItem bean = new AllDscRankColumnItem();
        cloneValueTo(bean);
        return bean;
    }
}
