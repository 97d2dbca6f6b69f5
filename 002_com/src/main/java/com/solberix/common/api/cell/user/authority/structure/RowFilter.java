/*
 * Wraps one role's row filters on one node; a null collection becomes an empty list, and any other
 * is kept as passed.
 */
package com.solberix.common.api.cell.user.authority.structure;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The row filters a role has on one node.
 */
public class RowFilter {

    private final Collection<AuthFilterBean> value;

    public RowFilter(Collection<AuthFilterBean> value) {
        this.value = value == null ? new ArrayList<AuthFilterBean>() : value;
    }

    public Collection<AuthFilterBean> getValue() {
        return value;
    }
}
