/*
 * Carries only the table and field id inherited from AnalysisColumnValueRequestBean and adds no
 * fields of its own; it narrows equality to this subtype and builds clones through the inherited
 * setters.
 */
package com.solberix.burger.api.request.configuration.table.etl;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class AnalysisColumnValueRangeRequestBean extends AnalysisColumnValueRequestBean {
    @Override
    public boolean equals(Object o) {
        // The subtype check means a bean of a sibling class with the same table and field id does
        // not count as equal to this one.
        return o instanceof AnalysisColumnValueRangeRequestBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AnalysisColumnValueRangeRequestBean clone() {
        AnalysisColumnValueRangeRequestBean item = new AnalysisColumnValueRangeRequestBean();
        item.setFieldId(getFieldId());
        item.setTableBean(BeanCloneUtils.cloneBean(getTableBean()));
        return item;
    }
}
