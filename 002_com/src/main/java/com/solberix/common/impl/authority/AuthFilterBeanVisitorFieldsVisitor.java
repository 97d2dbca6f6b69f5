/*
 * Walks permission filter trees and gathers the fine field ids they depend on, without duplicates
 * and in the order first seen. The static getFieldsByAuthFilters is the entry point: it runs one
 * visitor over each top-level filter and merges the sets. And and Or filters recurse through
 * combine into their children. Every leaf filter goes to field, and the four login filters go to
 * login, which adds the filter value after the field id. The visitor holds no state, so one
 * instance serves a whole walk and builds a new set at each node.
 */
package com.solberix.common.impl.authority;

import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthAndFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthFalseFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthOrFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateAfterFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateBeforeFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberBelongLoginFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberGreaterFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberGreaterOrEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberLessFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberLessOrEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotBelongAuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotBelongLoginAuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringBelongLoginFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringContainFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringEndWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotBelongLoginFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotContainFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotEndWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotStartWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringStartWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.utils.StringUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the fine field ids (table name and field name) permission filters use: the filtered
 * fields and, for filters on the logged-in user, the user-table fields whose values they take.
 * Combined filters give the ids of all their children. Empty ids are skipped.
 */
public class AuthFilterBeanVisitorFieldsVisitor implements AuthFilterBeanVisitor<Set<String>> {

    /**
     * A null collection gives an empty set; the result is always a new LinkedHashSet built here.
     */
    public static Set<String> getFieldsByAuthFilters(Collection<AuthFilterBean> filters) {
        Set<String> result = new LinkedHashSet<>();
        if (null == filters) {
            return result;
        }
        // A single instance is reused for all filters, because visiting keeps nothing between
        // calls.
        AuthFilterBeanVisitorFieldsVisitor visitor = new AuthFilterBeanVisitorFieldsVisitor();
        for (AuthFilterBean filter : filters) {
            if (null != filter) {
                // Null entries are skipped, and an id used by several filters appears only once in
                // the merged set.
                result.addAll((Set<String>) filter.accept(visitor));
            }
        }
        return result;
    }

    /**
     * Children are merged in list order, which fixes the order of ids in the final set; the
     * nesting of the tree sets the depth of recursion.
     */
    private Set<String> combine(List<AuthFilterBean> children) {
        Set<String> result = new LinkedHashSet<>();
        // An And or Or filter with a null child list contributes nothing.
        if (null != children) {
            for (AuthFilterBean child : children) {
                if (null != child) {
                    result.addAll((Set<String>) child.accept(this));
                }
            }
        }
        return result;
    }

    /**
     * Null or empty ids give an empty set, so incomplete leaves add no blank entries.
     */
    private static Set<String> field(AbstractAuthFieldFilterBean<?> bean) {
        Set<String> result = new LinkedHashSet<>();
        if (StringUtils.isNotEmpty(bean.getFieldId())) {
            result.add(bean.getFieldId());
        }
        return result;
    }

    /**
     * Example: field id A with value B gives [A, B]. An empty value gives only [A], and a value
     * equal to A gives one entry because the set drops the repeat.
     */
    private static Set<String> login(AbstractAuthFieldFilterBean<String> bean) {
        // Builds on the fresh set from field, so the value id always comes after the filtered
        // field.
        Set<String> result = field(bean);
        if (StringUtils.isNotEmpty(bean.getFilterValue())) {
            result.add(bean.getFilterValue());
        }
        return result;
    }

    /**
     * And and Or are treated alike here, since the fields of both branches are needed whatever the
     * operator.
     */
    @Override
    public Set<String> visit(AuthAndFilterBean authAndFilterBean) {
        return combine(authAndFilterBean.getFilterValue());
    }

    @Override
    public Set<String> visit(AuthOrFilterBean authOrFilterBean) {
        return combine(authOrFilterBean.getFilterValue());
    }

    /**
     * Empty and False filters still report any field id set on them.
     */
    @Override
    public Set<String> visit(AuthEmptyFilterBean authEmptyFilterBean) {
        return field(authEmptyFilterBean);
    }

    @Override
    public Set<String> visit(AuthFalseFilterBean authFalseFilterBean) {
        return field(authFalseFilterBean);
    }

    /**
     * Date leaf filters report only the filtered field; their filter values are never read as
     * field ids.
     */
    @Override
    public Set<String> visit(AuthDateBelongFilterBean authDateBelongFilterBean) {
        return field(authDateBelongFilterBean);
    }

    @Override
    public Set<String> visit(AuthDateEqualFilterBean authDateEqualFilterBean) {
        return field(authDateEqualFilterBean);
    }

    @Override
    public Set<String> visit(AuthDateNullFilterBean authDateNullFilterBean) {
        return field(authDateNullFilterBean);
    }

    @Override
    public Set<String> visit(AuthDateNotBelongFilterBean authDateNotBelongFilterBean) {
        return field(authDateNotBelongFilterBean);
    }

    @Override
    public Set<String> visit(AuthDateNotEqualFilterBean authDateNotEqualFilterBean) {
        return field(authDateNotEqualFilterBean);
    }

    @Override
    public Set<String> visit(AuthDateNotNullFilterBean authDateNotNullFilterBean) {
        return field(authDateNotNullFilterBean);
    }

    @Override
    public Set<String> visit(AuthDateBeforeFilterBean authDateBeforeFilterBean) {
        return field(authDateBeforeFilterBean);
    }

    @Override
    public Set<String> visit(AuthDateAfterFilterBean authDateAfterFilterBean) {
        return field(authDateAfterFilterBean);
    }

    /**
     * Number leaf filters report only the filtered field; only the login variants further down
     * read their values.
     */
    @Override
    public Set<String> visit(AuthNumberBelongFilterBean authNumberBelongFilterBean) {
        return field(authNumberBelongFilterBean);
    }

    @Override
    public Set<String> visit(AuthNumberEqualFilterBean authNumberEqualFilterBean) {
        return field(authNumberEqualFilterBean);
    }

    @Override
    public Set<String> visit(AuthNumberNullFilterBean authNumberNullFilterBean) {
        return field(authNumberNullFilterBean);
    }

    /**
     * NotBelongAuth is handled as a plain number filter here, not as one of the login filters.
     */
    @Override
    public Set<String> visit(AuthNumberNotBelongAuthFilterBean authNumberNotBelongAuthFilterBean) {
        return field(authNumberNotBelongAuthFilterBean);
    }

    @Override
    public Set<String> visit(AuthNumberNotEqualFilterBean authNumberNotEqualFilterBean) {
        return field(authNumberNotEqualFilterBean);
    }

    @Override
    public Set<String> visit(AuthNumberNotNullFilterBean authNumberNotNullFilterBean) {
        return field(authNumberNotNullFilterBean);
    }

    @Override
    public Set<String> visit(AuthNumberGreaterFilterBean authNumberGreaterFilterBean) {
        return field(authNumberGreaterFilterBean);
    }

    @Override
    public Set<String> visit(AuthNumberGreaterOrEqualFilterBean authNumberGreaterOrEqualFilterBean) {
        return field(authNumberGreaterOrEqualFilterBean);
    }

    @Override
    public Set<String> visit(AuthNumberLessOrEqualFilterBean authNumberLessOrEqualFilterBean) {
        return field(authNumberLessOrEqualFilterBean);
    }

    @Override
    public Set<String> visit(AuthNumberLessFilterBean authNumberLessFilterBean) {
        return field(authNumberLessFilterBean);
    }

    /**
     * String leaf filters report only the filtered field; contain, start and end patterns are
     * values, not ids.
     */
    @Override
    public Set<String> visit(AuthStringBelongFilterBean authStringBelongFilterBean) {
        return field(authStringBelongFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringContainFilterBean authStringContainFilterBean) {
        return field(authStringContainFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringNullFilterBean authStringNullFilterBean) {
        return field(authStringNullFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringEndWithFilterBean authStringEndWithFilterBean) {
        return field(authStringEndWithFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringNotBelongFilterBean authStringNotBelongFilterBean) {
        return field(authStringNotBelongFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringNotContainFilterBean authStringNotContainFilterBean) {
        return field(authStringNotContainFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringNotNullFilterBean authStringNotNullFilterBean) {
        return field(authStringNotNullFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringStartWithFilterBean authStringStartWithFilterBean) {
        return field(authStringStartWithFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringNotStartWithFilterBean authStringNotStartWithFilterBean) {
        return field(authStringNotStartWithFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringNotEndWithFilterBean authStringNotEndWithFilterBean) {
        return field(authStringNotEndWithFilterBean);
    }

    /**
     * The four login filters are the only ones whose filter value is added as a field id.
     */
    @Override
    public Set<String> visit(AuthNumberBelongLoginFilterBean authNumberBelongLoginFilterBean) {
        return login(authNumberBelongLoginFilterBean);
    }

    /**
     * NotBelongLoginAuth goes through login just like the belong variant, so both sides of the
     * comparison are collected.
     */
    @Override
    public Set<String> visit(AuthNumberNotBelongLoginAuthFilterBean authNumberNotBelongLoginAuthFilterBean) {
        return login(authNumberNotBelongLoginAuthFilterBean);
    }

    /**
     * The string login variants follow the same rule as the number ones.
     */
    @Override
    public Set<String> visit(AuthStringBelongLoginFilterBean authStringBelongLoginFilterBean) {
        return login(authStringBelongLoginFilterBean);
    }

    @Override
    public Set<String> visit(AuthStringNotBelongLoginFilterBean authStringNotBelongLoginFilterBean) {
        return login(authStringNotBelongLoginFilterBean);
    }
}
