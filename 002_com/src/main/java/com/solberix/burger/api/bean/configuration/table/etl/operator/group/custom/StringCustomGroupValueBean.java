/*
 * Describes custom groups of a text dimension: a useOther setting and a list of
 * CustomGroupValueContent groups. Its type code is fixed at 3 for
 * CustomGroupValueBeanTypeResolver.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Custom groups of a text dimension. Type 3 of CustomGroupValueBean.
 */
public class StringCustomGroupValueBean extends CustomGroupValueBean {
    /**
     * Kept as a String and only stored, compared and copied here.
     */
    private String useOther;
    /**
     * The groups, each with its own id, name and members; nothing here checks that ids are unique.
     */
    private List<CustomGroupValueContent> details;

    @Override
    public int getType() {
        // Must match case 3 in CustomGroupValueBeanTypeResolver.getClassByType.
        return 3;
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
                && AssistUtils.equals(useOther, ((StringCustomGroupValueBean) o).useOther)
                && AssistUtils.equals(details, ((StringCustomGroupValueBean) o).details);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(useOther, details);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringCustomGroupValueBean clone() {
        StringCustomGroupValueBean bean = new StringCustomGroupValueBean();
        bean.setUseOther(useOther);
        // The groups go through BeanCloneUtils.cloneBeans, and each element's clone in turn
        // handles its member list.
        bean.setDetails(BeanCloneUtils.cloneBeans(details));
        return bean;
    }
}
