/*
 * Builds the row-permission filter a user should see on one table. The constructor creates a
 * single AuthParser from the user's row authority and a set holding the table id, or an empty set
 * when the id is null. getFilter then converts that first parser's authority filter into a widget
 * Filter, which may be null.
 */
package com.solberix.widget.spider.impl.provider.authority;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.common.api.authority.AuthParser;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class PermissionFilterManager {
    private final UserRowAuthority authority;
    private List<AuthParser> userParsers = new ArrayList<>();

    public PermissionFilterManager(UserRowAuthority authority, String tableId) {
        this.authority = authority;
        updateTables(tableId);
    }


    private void updateTables(String tableId) {
        Set<String> tables = Objects.isNull(tableId) ? new HashSet<>() : CollectionUtils.set(tableId);
        userParsers.add(AuthRowUtils.createAuthParser(tables, authority));
    }

    public Filter getFilter() {
        return DashboardPermissionConditionUtils.getDirectFilter(userParsers.get(0).getAuthFilter());
    }
}
