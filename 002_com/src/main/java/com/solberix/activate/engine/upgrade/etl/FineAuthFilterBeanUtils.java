/*
 * Builds and simplifies combined authority filters made of AuthFilterBean trees. getCombineFilter
 * drops inputs that simplify to nothing, then either returns a lone survivor or hands the rest to
 * mergeFiltersAndsimplifyTrueFalseFilter, which simplifies them and wraps them in an And or Or
 * bean. Simplification is recursive: getAvailFilter visits each bean, leaves return themselves,
 * and And/Or beans are rebuilt from their simplified children, which runs getAvailFilter again on
 * each child. At each level, getSimplifiedAuthFilterBeans prunes false and empty filters per
 * table, taking the table id from each field filter's field id.
 */
package com.solberix.activate.engine.upgrade.etl;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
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
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FineAuthFilterBeanUtils {


    /**
     * The varargs array is wrapped as a fixed-size list and handled by the list overload.
     */
    public static AuthFilterBean getCombineFilter(boolean isAnd, AuthFilterBean... filterList) {
        return getCombineFilter(isAnd, Arrays.asList(filterList));
    }

    /**
     * Returns null when no filter survives, the surviving bean itself when exactly one does, and
     * otherwise the result of merging, which may be a new And/Or bean, a single bean or null.
     */
    public static AuthFilterBean getCombineFilter(boolean isAnd, List<AuthFilterBean> filterList) {
        //create and/or bean if needed
        List<AuthFilterBean> excludeNullList = excludeNull(filterList);
        if (CollectionUtils.isNotEmpty(excludeNullList)) {
            // A single survivor is returned exactly as passed in, so it skips the per-table
            // pruning that the multi-filter path applies.
            if (excludeNullList.size() == 1) {
                return excludeNullList.get(0);
            } else {
                //简化过滤器之后重新进行聚合
                if (isAnd) {
                    // Both branches differ only in the isAnd flag passed on to the merge.
                    return mergeFiltersAndsimplifyTrueFalseFilter(excludeNullList, true);
                }else {
                    return mergeFiltersAndsimplifyTrueFalseFilter(excludeNullList, false);
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Each filter is first reduced by getAvailFilter. Composites that reduce to nothing are
     * dropped, and beans that are equal by equals() are merged by distinct(). Under AND a false
     * filter is the strict kind and an empty filter the loose one, and under OR the two roles
     * swap. The result is always a new list, which is empty when nothing is left.
     */
    public static List<AuthFilterBean> simplifyTrueFalseFilter(List<AuthFilterBean> filters, boolean isAnd) {
        if (CollectionUtils.isNotEmpty(filters)) {
            List<AuthFilterBean> availChilds = filters.stream().map(FineAuthFilterBeanUtils::getAvailFilter).filter(Objects::nonNull).distinct().collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(availChilds)) {
                if (isAnd) {
                    return getSimplifiedAuthFilterBeans(availChilds, isFalseFilter(), isTrueFilter());
                } else {
                    return getSimplifiedAuthFilterBeans(availChilds, isTrueFilter(), isFalseFilter());
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Makes three ordered passes over one level of filters, sharing two sets of table ids. The
     * first pass keeps the first strict filter per table. The second drops normal field filters
     * whose table has a strict filter. The third drops loose filters whose table has any strict or
     * normal filter. For example, under AND with false(t1), another false(t1), greater(t1),
     * empty(t2), contains(t2) and empty(t3), the second false, greater and empty(t2) go, leaving
     * false(t1), contains(t2) and empty(t3).
     */
    private static List<AuthFilterBean> getSimplifiedAuthFilterBeans(List<AuthFilterBean> availChilds, Function<AuthFilterBean, Boolean> strictFilterMatcher, Function<AuthFilterBean, Boolean> looseFilterMatcher) {
        Set<String> strictFilterTables = new HashSet<>();
        Set<String> otherFieldFilterTables = new HashSet<>();
        // A bean matched as strict is cast to AbstractAuthFieldFilterBean, so the false and empty
        // beans are expected to be field filters. A strict filter with an empty field id maps to a
        // null table, and null is a valid HashSet key, so all such filters share one slot and only
        // the first survives.
        List<AuthFilterBean> strictDealt = availChilds.stream().distinct().filter(i -> {
            if (strictFilterMatcher.apply(i)) {
                AbstractAuthFieldFilterBean fieldFilterBean = (AbstractAuthFieldFilterBean) i;
                String tableInFilter = getTableInFilter(fieldFilterBean);
                if (strictFilterTables.contains(tableInFilter)) {
                    return false;
                } else {
                    strictFilterTables.add(tableInFilter);
                }
            }
            return true;
        }).collect(Collectors.toList());
        // This pass depends on strictFilterTables being complete, which holds because the first
        // pass was fully collected before this stream starts. A bean that is not an
        // AbstractAuthFieldFilterBean never matches isNormalFieldFilter and so passes through
        // unchanged.
        List<AuthFilterBean> normaldealt = strictDealt.stream().filter(i -> {
            if (isNormalFieldFilter().apply(i)) {
                AbstractAuthFieldFilterBean fieldFilterBean = (AbstractAuthFieldFilterBean) i;
                String tableInFilter = getTableInFilter(fieldFilterBean);
                if (strictFilterTables.contains(tableInFilter)) {
                    return false;
                }
                otherFieldFilterTables.add(tableInFilter);
            }
            return true;
        }).collect(Collectors.toList());
        // Loose filters are not deduplicated against each other here. Only the earlier distinct()
        // removes equal ones, so two different loose filters on a table with no other filter both
        // remain.
        return normaldealt.stream().filter(i -> {
            if (looseFilterMatcher.apply(i)) {
                AbstractAuthFieldFilterBean fieldFilterBean = (AbstractAuthFieldFilterBean) i;
                String tableInFilter = getTableInFilter(fieldFilterBean);
                if (otherFieldFilterTables.contains(tableInFilter) || strictFilterTables.contains(tableInFilter)) {
                    return false;
                }
            }
            return true;
        }).collect(Collectors.toList());
    }

    /**
     * Matches AuthFalseFilterBean, the constant that fails every row under the pruning rules.
     */
    private static Function<AuthFilterBean, Boolean> isFalseFilter() {
        return i -> i instanceof AuthFalseFilterBean;
    }

    /**
     * Matches AuthEmptyFilterBean, which the pruning treats as the always-true constant.
     */
    private static Function<AuthFilterBean, Boolean> isTrueFilter() {
        return i -> i instanceof AuthEmptyFilterBean;
    }

    /**
     * A normal filter is a field filter that is neither of the two constant kinds; the matchers
     * are built fresh on each call.
     */
    private static Function<AuthFilterBean, Boolean> isNormalFieldFilter() {
        return i -> i instanceof AbstractAuthFieldFilterBean && !isFalseFilter().apply(i) && !isTrueFilter().apply(i);
    }

    /**
     * Gets the table id from FieldIdUtils. A field id that StringUtils reports as empty yields
     * null instead of a table id, and the passes above then group such filters under null.
     */
    private static String getTableInFilter(AbstractAuthFieldFilterBean i) {
        String fieldId = i.getFieldId();
        return StringUtils.isNotEmpty(fieldId) ? FieldIdUtils.getTableIdByFieldID(fieldId) : null;
    }

    /**
     * For each filter whose simplification is non-null, keeps the original bean rather than its
     * simplified form; the simplified form is rebuilt later by the merge. Null entries and
     * composites that reduce to nothing are left out, and an empty input gives an empty list.
     */
    private static List<AuthFilterBean> excludeNull(List<AuthFilterBean> filterList) {
        List<AuthFilterBean> excludedResult = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(filterList)) {
            for (AuthFilterBean filter : filterList) {
                AuthFilterBean filterAvail = getAvailFilter(filter);
                if (null != filterAvail) {
                    excludedResult.add(filter);
                }
            }
        }
        return excludedResult;
    }

    /**
     * Shared by getCombineFilter and the visitor. It recurses through simplifyTrueFalseFilter and
     * getAvailFilter, so the recursion depth follows the nesting depth of the filter tree. Returns
     * null when nothing remains, the lone bean when one remains, and otherwise a new composite
     * over the simplified list.
     */
    static AuthFilterBean mergeFiltersAndsimplifyTrueFalseFilter(List<AuthFilterBean> filters, boolean isAnd) {
        List<AuthFilterBean> simplifiedFilters = simplifyTrueFalseFilter(filters, isAnd);
        if (CollectionUtils.isNotEmpty(simplifiedFilters)) {
            if (simplifiedFilters.size() == 1) {
                return simplifiedFilters.get(0);
            }
            // isAnd picks whether the surviving filters are combined under an And or an Or bean.
            Function<List<AuthFilterBean>, AuthFilterBean> creator = isAnd ? FineAuthFilterBeanUtils::createAnd : FineAuthFilterBeanUtils::createOr;
            return creator.apply(simplifiedFilters);
        }
        return null;
    }

    /**
     * Creates a new And bean over the given list, so the And bean being simplified is not
     * modified.
     */
    static AuthFilterBean createAnd(List<AuthFilterBean> filterBeans) {
        AuthAndFilterBean bean = new AuthAndFilterBean();
        bean.setFilterValue(filterBeans);
        return bean;
    }

    /**
     * Creates a new Or bean over the given list, the OR counterpart of createAnd.
     */
    static AuthFilterBean createOr(List<AuthFilterBean> filterBeans) {
        AuthOrFilterBean bean = new AuthOrFilterBean();
        bean.setFilterValue(filterBeans);
        return bean;
    }

    /**
     * Returns null for null input. Otherwise it returns the simplified form of the bean, which is
     * null only when an And or Or bean has no children left after simplification.
     */
    static AuthFilterBean getAvailFilter(AuthFilterBean filter) {
        return null == filter ? null : filter.accept(new AuthFilterBeanVisitor<AuthFilterBean>() {

            // An And bean is rebuilt from its simplified children. An And with one remaining child
            // collapses to that child, and one whose children all vanish returns null and is then
            // dropped by its parent.
            @Override
            public AuthFilterBean visit(AuthAndFilterBean filterBean) {
                return mergeFiltersAndsimplifyTrueFalseFilter(filterBean.getFilterValue(), true);
            }

            @Override
            public AuthFilterBean visit(AuthOrFilterBean filterBean) {
                return mergeFiltersAndsimplifyTrueFalseFilter(filterBean.getFilterValue(), false);
            }


            // The constant filters come back unchanged and are pruned only by the per-table passes
            // of the level that contains them.
            @Override
            public AuthFilterBean visit(AuthEmptyFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthFalseFilterBean filterBean) {
                return filterBean;

            }

            // Every date, number and string leaf is returned unchanged, so only the And and Or
            // cases rewrite the tree.
            @Override
            public AuthFilterBean visit(AuthDateBelongFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthDateEqualFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthDateNullFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthDateNotBelongFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthDateNotEqualFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthDateNotNullFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthDateBeforeFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthDateAfterFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberBelongFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberEqualFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberNullFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberNotBelongAuthFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberNotEqualFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberNotNullFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberGreaterFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberGreaterOrEqualFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberLessOrEqualFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberLessFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringBelongFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringContainFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringNullFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringEndWithFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringNotBelongFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringNotContainFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringNotNullFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringStartWithFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringNotStartWithFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringNotEndWithFilterBean filterBean) {
                return filterBean;
            }

            // The login-based number and string filters are leaves too and likewise come back
            // unchanged.
            @Override
            public AuthFilterBean visit(AuthNumberBelongLoginFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthNumberNotBelongLoginAuthFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringBelongLoginFilterBean filterBean) {
                return filterBean;
            }

            @Override
            public AuthFilterBean visit(AuthStringNotBelongLoginFilterBean filterBean) {
                return filterBean;
            }
        });
    }
}
