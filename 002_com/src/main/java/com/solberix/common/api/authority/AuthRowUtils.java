/*
 * Builds row-level authority for a user and creates parsers that apply it to tables. The current
 * user's row filters are read role by role. For each role, every node's filter beans are turned
 * into adapters by a visitor and combined into one adapter per node id. The results become a
 * RoleRowAuthority per role, gathered into one UserRowAuthority.
 */
package com.solberix.common.api.authority;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.common.api.authority.filter.adapter.AuthFilterBeanAdapter;
import com.solberix.common.api.authority.filter.adapter.CombineAuthFilterBeanAdapter;
import com.solberix.common.api.authority.role.RoleRowAuthority;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.Node;
import com.solberix.common.api.cell.user.authority.structure.RoleRowFilterResult;
import com.solberix.common.api.cell.user.authority.structure.RowFilter;
import com.solberix.common.api.cell.user.authority.structure.RowFilterResult;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.authority.FineAuthFilterToAdapterVisitor;
import com.solberix.common.impl.authority.user.AuthMultiUserParser;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.TimerStamp;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AuthRowUtils {
    public static AuthParser createAuthParser(Set<String> tables, UserRowAuthority... userRowAuthorities) {
        // Delegates with an empty escape set.
        return createAuthParser(tables, Collections.emptySet(), userRowAuthorities);
    }

    /**
     * The parser is given the target tables and the tables to leave out before it is returned.
     */
    public static AuthParser createAuthParser(Set<String> tables, Set<String> escapeTables, UserRowAuthority... userRowAuthorities) {
        AuthMultiUserParser authMultiUserParser = new AuthMultiUserParser(userRowAuthorities);
        authMultiUserParser.setTables(tables, escapeTables);
        return authMultiUserParser;
    }

    /**
     * An engine exception anywhere here is logged and yields UserRowAuthority.EMPTY instead of
     * propagating. A null filter result yields an authority with no roles but the user's id.
     */
    public static UserRowAuthority getUserRowAuthority(UserAuthority authorityUser, AuthConfigProvider level) {
        try {
            TimerStamp time = new TimerStamp();
            FineLoggerFactory.getLogger().debug("get UserRowAuthority start");
            RowFilterResult rowFilterResult = authorityUser.getRowFilters();
            UserInfo info = authorityUser.getUser().getInfo();
            // One visitor is shared by all roles and nodes of this user.
            FineAuthFilterToAdapterVisitor visitor = new FineAuthFilterToAdapterVisitor(authorityUser, level);
            List<RoleRowAuthority> roleColAuthorities = new ArrayList<>();
            if (null != rowFilterResult) {
                for (RoleRowFilterResult role : rowFilterResult.getRoles()) {
                    roleColAuthorities.add(getRoleColAuthority(role, visitor, level));
                }
            }
            FineLoggerFactory.getLogger().debug("get UserRowAuthority: {}ms", time.calAndAddDuration());
            return new UserRowAuthority(level, roleColAuthorities, info.getUserId());
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e, "get UserRowAuthority failed");
            return UserRowAuthority.EMPTY;
        }
    }

    /**
     * Keys are node ids. A duplicate id within one role keeps only the last filter put.
     */
    private static RoleRowAuthority getRoleColAuthority(RoleRowFilterResult role, AuthFilterBeanVisitor<AuthFilterBeanAdapter> visitor, AuthConfigProvider level) {
        Map<String, AuthFilterBeanAdapter> packDirectFilterMap = new HashMap<>();
        for (Map.Entry<Node, RowFilter> entry : role.getFilterMap().entrySet()) {
            packDirectFilterMap.put(entry.getKey().getId(), getDirectFilterByFilterBeanList(entry.getValue().getValue(), visitor));
        }
        return new RoleRowAuthority(role.toString(), packDirectFilterMap, level);
    }

    private static AuthFilterBeanAdapter getDirectFilterByFilterBeanList(Collection<AuthFilterBean> fineAuthFilterBeans, AuthFilterBeanVisitor<AuthFilterBeanAdapter> visitor) {
        List<AuthFilterBeanAdapter> filters = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(fineAuthFilterBeans)) {
            // Null beans are skipped. A null or empty collection gives an empty filter list, which
            // is still wrapped below.
            fineAuthFilterBeans.stream().filter(Objects::nonNull).forEach(bean -> filters.add(bean.accept(visitor)));
        }
        return new CombineAuthFilterBeanAdapter(filters, true);
    }

}
