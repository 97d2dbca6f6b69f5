/*
 * A field filter whose value is fixed as empty: getFilterValue always returns an empty list and
 * setFilterValue discards its input, so beans of this kind differ only by id, field and filter
 * type.
 */
package com.solberix.burger.api.bean.configuration.auth.filter;

import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;

public abstract class AbstractAuthFieldEmptyFilterBean extends AbstractAuthFieldFilterBean<List<Object>> {

    @Override
    public List<Object> getFilterValue() {
        return Collections.emptyList();
    }

    @Override
    public void setFilterValue(List<Object> filterValue) {
        // do nothing;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals compares the private value field directly, and the overriding setter here
        // never writes to that field.
        return o instanceof AbstractAuthFieldFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public abstract AuthFilterBean clone();

    @Override
    public abstract String toString();
}
