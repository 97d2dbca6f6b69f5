/*
 * Builds one engine filter for a group of users over a chosen table set. The filter is built on
 * first request and kept until the table set changes. setTables stores the tables and clears the
 * parsed flag. getAuthFilter parses when needed and caches the result, and getExpandTables reads
 * the tables that cached filter touches. parse ors each user's role filters, passes the result
 * through that user's extenders, then ands the user results.
 */
package com.solberix.common.impl.authority.user;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.AuthParser;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.adapter.FilterExtender;
import com.solberix.common.api.authority.filter.extend.ExtenderEnv;
import com.solberix.common.api.authority.role.RoleRowAuthority;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.impl.authority.AuthFilterUtils;
import com.solberix.common.impl.authority.AuthUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The row filter of several users on a set of tables: each user sees the rows any of the user's
 * roles lets through, and a row must pass the filter of every user.
 */
public class AuthMultiUserParser implements AuthParser {

    private final UserRowAuthority[] userRowAuthorities;
    /**
     * Starts empty, so a parser whose tables were never set skips every user.
     */
    private Set<String> tables = Collections.emptySet();
    private EngineFilter authFilter;
    /**
     * Set after parsing and cleared by setTables. A null result is cached as well, so parse runs
     * again only after the tables change.
     */
    private boolean parsed;

    public AuthMultiUserParser(UserRowAuthority... userRowAuthorities) {
        this.userRowAuthorities = userRowAuthorities == null ? new UserRowAuthority[0] : userRowAuthorities;
    }

    /**
     * The tables to filter, less those to leave unfiltered.
     */
    public void setTables(Set<String> tables, Set<String> escapeTables) {
        // Copied into a new set, so the caller's sets are not changed. For example, tables {A,B,C}
        // less {B} gives {A,C}.
        Set<String> result = new HashSet<>();
        if (tables != null) {
            result.addAll(tables);
        }
        if (escapeTables != null) {
            result.removeAll(escapeTables);
        }
        this.tables = result;
        this.parsed = false;
    }

    @Override
    public EngineFilter getAuthFilter() {
        if (!parsed) {
            authFilter = parse();
            parsed = true;
        }
        return authFilter;
    }

    @Override
    public Set<String> getExpandTables() {
        return AuthUtils.getTablesInFilter(getAuthFilter());
    }

    private EngineFilter parse() {
        List<EngineFilter> userFilters = new ArrayList<>();
        for (UserRowAuthority userRowAuthority : userRowAuthorities) {
            // Users with no roles, and every user when there are no tables, are left out of the
            // and, so they add no restriction.
            if (userRowAuthority == null || userRowAuthority.getRoles().isEmpty() || tables.isEmpty()) {
                continue;
            }
            List<EngineFilter> roleFilters = new ArrayList<>();
            boolean unfilteredRole = false;
            for (RoleRowAuthority role : userRowAuthority.getRoles()) {
                EngineFilter roleFilter = AuthFilterUtils.getAuthFilterByTables(tables, role);
                if (roleFilter == null) {
                    // A role without a filter on these tables lets every row through.
                    unfilteredRole = true;
                    break;
                }
                roleFilters.add(roleFilter);
            }
            // One unfiltered role makes the whole user unfiltered, because the or of the roles
            // would then pass every row; such a user adds nothing to the and.
            if (!unfilteredRole) {
                userFilters.add(extend(AuthUtils.getCombineFilter(false, roleFilters), userRowAuthority.getLevel()));
            }
        }
        return AuthUtils.getCombineFilter(true, userFilters);
    }

    private EngineFilter extend(EngineFilter filter, AuthConfigProvider level) {
        if (filter == null || level == null || level.getFilterExtenders() == null) {
            return filter;
        }
        EngineFilter result = filter;
        ExtenderEnv env = new ExtenderEnv(level, tables);
        // Extenders run in list order, each one taking the previous result, so their order
        // matters. The env carries the provider and the current tables.
        for (FilterExtender extender : level.getFilterExtenders()) {
            result = extender.extend(result, env);
        }
        return result;
    }
}
