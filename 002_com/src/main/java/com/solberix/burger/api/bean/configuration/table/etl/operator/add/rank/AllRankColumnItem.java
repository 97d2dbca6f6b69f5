/*
 * Ranking rule 10, carrying only the base origin and summary. Its equals adds a same-class check,
 * and clone builds a new instance filled by the base cloneValueTo.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank;

import com.fr.stable.AssistUtils;

public class AllRankColumnItem extends AddFieldRankColumnItem {
    @Override
    public int getRule() {
        return 10;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AllRankColumnItem && super.equals(o);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AllRankColumnItem clone() {
        AllRankColumnItem bean = new AllRankColumnItem();
        cloneValueTo(bean);
        return bean;
    }
}
