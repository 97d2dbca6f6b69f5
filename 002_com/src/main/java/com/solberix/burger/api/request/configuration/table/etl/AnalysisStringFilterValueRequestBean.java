/*
 * Column value request that adds string filter options to the inherited table and field id.
 * Equality and hashing cover all three values, and clone rebuilds a new bean field by field
 * through the public setters.
 */
package com.solberix.burger.api.request.configuration.table.etl;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class AnalysisStringFilterValueRequestBean extends AnalysisColumnValueRequestBean {
    private StringFilterValueRequestItem options;

    public StringFilterValueRequestItem getOptions() {
        return options;
    }

    public void setOptions(StringFilterValueRequestItem options) {
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        // The subtype check runs first, so an object of another class is rejected before the cast;
        // super.equals then compares table and field id, and options are compared last.
        return o instanceof AnalysisStringFilterValueRequestBean && super.equals(o) && AssistUtils.equals(options, ((AnalysisStringFilterValueRequestBean) o).options);
    }

    @Override
    public int hashCode() {
        // The inherited hash is folded in as the first value, so table and field id still affect
        // the result.
        return AssistUtils.hashCode(super.hashCode(), options);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AnalysisStringFilterValueRequestBean clone() {
        AnalysisStringFilterValueRequestBean item = new AnalysisStringFilterValueRequestBean();
        item.setFieldId(getFieldId());
        item.setTableBean(BeanCloneUtils.cloneBean(getTableBean()));
        // The options go through BeanCloneUtils.cloneBean like the table bean, while the field id
        // is set directly.
        item.setOptions(BeanCloneUtils.cloneBean(options));
        return item;
    }
}
