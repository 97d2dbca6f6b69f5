/*
 * Holds a filter id plus a list of child filter beans, and exposes that list as the filter value.
 * Equality compares the id and the list, while the hash also mixes in the subclass's filter type.
 * Subclasses supply getFilterType and clone.
 */
package com.solberix.burger.api.bean.configuration.auth.filter;

import com.fr.stable.AssistUtils;

import java.util.List;

public abstract class AbstractAuthCombineFilterBean implements AuthFilterBean<List<AuthFilterBean>> {

    private String id;

    private List<AuthFilterBean> filterValue;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public List<AuthFilterBean> getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(List<AuthFilterBean> filterValue) {
        this.filterValue = filterValue;
    }

    /**
     * The children alias only reads: it returns whatever getFilterValue returns. The matching
     * setChildren below throws its argument away, so only setFilterValue fills the list.
     */
    @Deprecated
    public List<AuthFilterBean> getChildren() {
        return this.getFilterValue();
    }

    /**
     * 兼容属性children
     */
    @Deprecated
    public void setChildren(List<AuthFilterBean> filterValue) {
        // do nothing;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractAuthCombineFilterBean &&
                AssistUtils.equals(id, ((AbstractAuthCombineFilterBean) o).id) &&
                AssistUtils.equals(filterValue, ((AbstractAuthCombineFilterBean) o).filterValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, filterValue, getFilterType());
    }

    @Override
    public abstract AuthFilterBean clone();
}
