/*
 * Holds the settings for gathering the values of a text field into named groups: the field, the
 * catch-all group name and the group contents. Equality and hashing cover all three. Clone shares
 * the strings and passes the content list through BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueContent;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Custom groups of a text field; useOther names the group of the remaining values (empty: none).
 */
public class StringCustomGroupValueBean implements Bean {
    private String field;
    private String useOther;
    /**
     * Group contents as CustomGroupValueContent items. setDetails keeps the caller's list
     * reference, so changes made to that list afterwards are seen here.
     */
    private List<CustomGroupValueContent> details;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getUseOther() {
        return useOther;
    }

    public void setUseOther(String useOther) {
        this.useOther = useOther;
    }

    public List<CustomGroupValueContent> getDetails() {
        return details;
    }

    public void setDetails(List<CustomGroupValueContent> details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringCustomGroupValueBean
                && AssistUtils.equals(field, ((StringCustomGroupValueBean) o).field)
                && AssistUtils.equals(useOther, ((StringCustomGroupValueBean) o).useOther)
                && AssistUtils.equals(details, ((StringCustomGroupValueBean) o).details);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(field, useOther, details);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringCustomGroupValueBean clone() {
        StringCustomGroupValueBean bean = new StringCustomGroupValueBean();
        bean.setField(field);
        bean.setUseOther(useOther);
        // Only the list needs separate handling. The two String fields are immutable and can be
        // shared with the copy.
        bean.setDetails(BeanCloneUtils.cloneBeans(details));
        return bean;
    }
}
