/*
 * Decides which groups, packages, tables and fields a platform user may use, manage or see, and
 * which row filters apply to the user. getUserAuthority reads the user's view and edit authority
 * trees once through the adapter and flattens each into a Grants set of ids. It then wraps both in
 * a PlatformUserAuthority, whose GroupPackScope and TableScope answer each question by walking the
 * package and group configuration again on every call. Administrators get a FixedUserAuthority
 * that lists package tables through packageTables, and users with no info get one built with false
 * and no table function. PlatformContext answers sharing, row-filter and login-field questions
 * straight from the adapter and turns failures into empty answers.
 */
package com.solberix.common.impl.cell.user.platform;

import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.data.pack.BusinessTypeConstants;
import com.fr.decision.authority.data.pack.node.BusinessNode;
import com.fr.decision.authority.data.pack.node.BusinessNodeFactory;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.log.FineLoggerFactory;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.cell.user.authority.FixedUserAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthorityContext;
import com.solberix.common.api.cell.user.authority.UserAuthorityHelper;
import com.solberix.common.api.cell.user.authority.structure.AuthorityFilter;
import com.solberix.common.api.cell.user.authority.structure.AuthorityScope;
import com.solberix.common.api.cell.user.authority.structure.FieldNode;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.LoginUserField;
import com.solberix.common.api.cell.user.authority.structure.Node;
import com.solberix.common.api.cell.user.authority.structure.RoleRowFilterResult;
import com.solberix.common.api.cell.user.authority.structure.RowFilter;
import com.solberix.common.api.cell.user.authority.structure.RowFilterResult;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.cell.user.identification.UserHelper;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Works out the authorities of platform users. Administrators get the super authority. Other
 * users get what the authority trees of the platform grant them: a group, package or table granted
 * for use (or management) makes it and what lies in it available; a group is visible when
 * something in it is available. Row filters come from the filters stored for the user's roles.
 */
public class PlatformUserAuthorityHelper implements UserAuthorityHelper {

    /**
     * Id of the group node the authority trees are queried from; collect leaves it out of the
     * granted groups, so the root itself is never recorded as a granted group.
     */
    private static final String ROOT_GROUP = "__root_group__";

    /**
     * Source of authority trees, row filters, shares and the package and group configuration; the
     * scopes query it again on every check instead of caching its answers.
     */
    private final PlatformUserAuthorityAdapter adapter;
    private final UserHelper userHelper;
    private final UserAuthorityContext context;

    /**
     * The context is built once here and the same instance is returned for every call to
     * getContext.
     */
    public PlatformUserAuthorityHelper(PlatformUserAuthorityAdapter adapter, UserHelper userHelper) {
        this.adapter = adapter;
        this.userHelper = userHelper;
        this.context = new PlatformContext();
    }

    @Override
    public UserAuthority getUserAuthority(User user) throws FineAuthorityExecuteException {
        if (user == null || !user.getOptional().isPresent()) {
            return getNullAuthority(user);
        }
        UserInfo info = user.getOptional().get();
        if (info.isAdmin()) {
            return new FixedUserAuthority(user, this, true, this::packageTables);
        }
        String userId = info.getUserId();
        PlatformUserAuthorityAdapter.AuthorityQueryAdapter query = adapter.authority(userId);
        Grants usable = grants(query, AuthorityType.VIEW, userId);
        Grants manageable = grants(query, AuthorityType.EDIT, userId);
        return new PlatformUserAuthority(user, usable, manageable, rowFilters(query, userId));
    }

    @Override
    public Optional<UserAuthority> getUserAuthorityOptional(User user) {
        // Any failure becomes an empty Optional after logging; the log guards against a null user
        // when naming the id.
        try {
            return Optional.of(getUserAuthority(user));
        } catch (FineAuthorityExecuteException e) {
            FineLoggerFactory.getLogger().error(e, "get authority of user {} failed", user == null ? null : user.getId());
            return Optional.empty();
        }
    }

    @Override
    public UserAuthority getSuperAuthority() {
        // The super authority reports the platform's first administrator as its user; with no
        // administrator that user has a null id and no info, but the true flag and table function
        // are the same as for an admin.
        return new FixedUserAuthority(userHelper.constructAdministrator(), this, true, this::packageTables);
    }

    @Override
    public UserAuthority getNullAuthority() {
        // A user with a null id and empty info, so the empty authority still has a user to return.
        return getNullAuthority(new User(null, UserInfoOptional.empty(), userHelper));
    }

    private UserAuthority getNullAuthority(User user) {
        // Same constructor as the admin case, but with false and no package-table function.
        return new FixedUserAuthority(user, this, false, null);
    }

    @Override
    public UserAuthorityContext getContext() {
        return context;
    }

    /**
     * Resolves each table id of the package to its entry and uses the entry alias as the table
     * node id. Null nodes, groups and unknown packages give an empty set, and table ids with no
     * entry are skipped. Example: a package with table ids t1 and t2 where only t1 has an entry
     * gives one node.
     */
    private Set<TableNode> packageTables(GroupPackNode pack) {
        Set<TableNode> tables = new HashSet<>();
        if (pack == null || pack.isGroup()) {
            return tables;
        }
        Optional<PackageInfo> packageInfo = adapter.config().findPackage(pack.getId());
        if (packageInfo.isPresent() && packageInfo.get().getTableIds() != null) {
            for (String tableId : packageInfo.get().getTableIds()) {
                adapter.config().findEntryInfoById(tableId).ifPresent(entry -> tables.add(TableNode.table(entry.getAlias())));
            }
        }
        return tables;
    }

    /**
     * The nodes the authority tree of the type grants the user, by kind.
     */
    private Grants grants(PlatformUserAuthorityAdapter.AuthorityQueryAdapter query, AuthorityType type, String userId) throws FineAuthorityExecuteException {
        Grants grants = new Grants();
        // Querying from the root group gives the whole tree the user holds for the type.
        BusinessNode root = BusinessNodeFactory.getNode(ROOT_GROUP, BusinessTypeConstants.GROUP_TYPE);
        AuthorityTreeNode tree = query.queryTree(root, type, userId);
        collect(tree, grants);
        return grants;
    }

    /**
     * Walks the tree depth first and records each business node's original id by its type, so a
     * node deep in the tree counts the same as one near the root. Nodes that are not business
     * nodes, and unknown types, record nothing, but their children are still walked. Ids go into
     * sets, so a node met twice counts once.
     */
    private void collect(AuthorityTreeNode node, Grants grants) {
        if (node == null) {
            return;
        }
        if (node instanceof BusinessNode) {
            BusinessNode businessNode = (BusinessNode) node;
            String id = businessNode.getOriginalId();
            switch (businessNode.getType()) {
                case BusinessTypeConstants.GROUP_TYPE:
                    if (!ROOT_GROUP.equals(id)) {
                        grants.groups.add(id);
                    }
                    break;
                case BusinessTypeConstants.PACKAGE_TYPE:
                    grants.packages.add(id);
                    break;
                case BusinessTypeConstants.TABLE_TYPE:
                    grants.tables.add(id);
                    break;
                case BusinessTypeConstants.FIELD_TYPE:
                    grants.fields.add(id);
                    break;
                default:
                    break;
            }
        }
        List<AuthorityTreeNode> children = node.getChildren();
        if (children != null) {
            for (AuthorityTreeNode child : children) {
                collect(child, grants);
            }
        }
    }

    /**
     * The row filters of the user's roles, one result for each role, keyed by the table they are
     * set on.
     */
    private RowFilterResult rowFilters(PlatformUserAuthorityAdapter.AuthorityQueryAdapter query, String userId) throws FineAuthorityExecuteException {
        // Linked maps keep roles, and tables within a role, in the order the stored filters
        // arrive.
        Map<String, Map<Node, RowFilter>> byRole = new LinkedHashMap<>();
        for (PackageRowFilter rowFilter : query.getUserPackageRowFilters(userId)) {
            // Empty filter text gives null and is skipped, but text that can't be read throws and
            // ends the whole call.
            AuthFilterBean filterBean = parse(rowFilter.getFilter());
            if (filterBean == null) {
                continue;
            }
            // Filters of one role on the same table merge into one RowFilter holding every bean in
            // arrival order, while filters of different roles stay apart. Example: two filters of
            // role r on table t give one entry for t with two beans.
            Map<Node, RowFilter> filterMap = byRole.computeIfAbsent(rowFilter.getRoleId(), k -> new LinkedHashMap<Node, RowFilter>());
            Node node = TableNode.table(rowFilter.getTableId());
            RowFilter existing = filterMap.get(node);
            List<AuthFilterBean> beans = new ArrayList<>();
            if (existing != null) {
                beans.addAll(existing.getValue());
            }
            beans.add(filterBean);
            // A new RowFilter replaces the previous one each time, carrying its beans over, rather
            // than the existing one being changed.
            filterMap.put(node, new RowFilter(beans));
        }
        List<RoleRowFilterResult> roles = new ArrayList<>();
        for (Map.Entry<String, Map<Node, RowFilter>> entry : byRole.entrySet()) {
            roles.add(new RoleRowFilterResult(entry.getKey(), entry.getValue()));
        }
        return new RowFilterResult(roles);
    }

    /**
     * A filter that can't be read throws, so that it refuses the user's rows instead of being left
     * out and widening them.
     */
    private static AuthFilterBean parse(String filter) throws FineAuthorityExecuteException {
        // Null or empty text means no filter; both rowFilters and parseAll skip the null result.
        if (StringUtils.isEmpty(filter)) {
            return null;
        }
        try {
            return BeanHelper.excludeNullMapper().readValue(filter, AuthFilterBean.class);
        } catch (Exception e) {
            throw new FineAuthorityExecuteException(e, "row filter can not be read: {}", filter);
        }
    }

    /**
     * Ids of the nodes granted by one authority tree.
     */
    private static class Grants {
        /**
         * Filled by collect from one tree; the root group never appears among the groups.
         */
        private final Set<String> groups = new HashSet<>();
        private final Set<String> packages = new HashSet<>();
        private final Set<String> tables = new HashSet<>();
        private final Set<String> fields = new HashSet<>();
    }

    /**
     * The authority of a platform user who is not an administrator.
     */
    private class PlatformUserAuthority implements UserAuthority {

        private final User user;
        private final RowFilterResult rowFilters;
        private final AuthorityFilter<GroupPackNode> groupPackFilter;
        private final AuthorityFilter<TableNode> tableFilter;
        /**
         * Kept for isFieldAvailable, which looks only at the usable fields; the manageable field
         * ids are collected but not read here.
         */
        private final Grants usable;

        PlatformUserAuthority(User user, Grants usable, Grants manageable, RowFilterResult rowFilters) {
            this.user = user;
            this.usable = usable;
            this.rowFilters = rowFilters;
            // The scopes are built once per authority, and the manageable ones answer from the
            // edit tree.
            final GroupPackScope usableGroupPacks = new GroupPackScope(usable);
            final GroupPackScope manageableGroupPacks = new GroupPackScope(manageable);
            final TableScope usableTables = new TableScope(usable);
            final TableScope manageableTables = new TableScope(manageable);
            // Both filters just hand out the scopes built above, so repeated calls share the same
            // instances.
            this.groupPackFilter = new AuthorityFilter<GroupPackNode>() {
                @Override
                public AuthorityScope<GroupPackNode> usable() {
                    return usableGroupPacks;
                }

                @Override
                public AuthorityScope<GroupPackNode> manageable() {
                    return manageableGroupPacks;
                }
            };
            this.tableFilter = new AuthorityFilter<TableNode>() {
                @Override
                public AuthorityScope<TableNode> usable() {
                    return usableTables;
                }

                @Override
                public AuthorityScope<TableNode> manageable() {
                    return manageableTables;
                }
            };
        }

        @Override
        public User getUser() {
            return user;
        }

        @Override
        public UserAuthorityHelper getHelper() {
            return PlatformUserAuthorityHelper.this;
        }

        @Override
        public AuthorityFilter<GroupPackNode> groupPackFilter() {
            return groupPackFilter;
        }

        @Override
        public AuthorityFilter<TableNode> tableFilter() {
            return tableFilter;
        }

        @Override
        public RowFilterResult getRowFilters() {
            return rowFilters;
        }

        /**
         * A field is available on an available table unless fields of that table are granted one
         * by one and this one is not among them.
         */
        @Override
        public boolean isFieldAvailable(FieldNode node) {
            // The table is taken from the field id itself, and the field is refused outright when
            // that table isn't available.
            String tableName = FieldIdUtils.getFineTableNameFromFineFieldId(node.getId());
            if (!isTableAvailable(TableNode.table(tableName))) {
                return false;
            }
            // A single usable field id on the same table switches that table to field-by-field
            // granting. Example: the usable fields hold only fields of table A; a field of A not
            // in the set is refused, while any field of an available table B is allowed. The scan
            // runs over all usable fields on each call.
            boolean fieldsOfTableGranted = false;
            for (String fieldId : usable.fields) {
                if (tableName.equals(FieldIdUtils.getFineTableNameFromFineFieldId(fieldId))) {
                    fieldsOfTableGranted = true;
                    break;
                }
            }
            return !fieldsOfTableGranted || usable.fields.contains(node.getId());
        }
    }

    /**
     * Groups and packages granted by one authority tree. A package is available when it or a group
     * above it is granted.
     */
    private class GroupPackScope implements AuthorityScope<GroupPackNode> {

        private final Grants grants;

        GroupPackScope(Grants grants) {
            this.grants = grants;
        }

        @Override
        public boolean isAvailable(GroupPackNode node) {
            // A group is available when it or any group above it is granted.
            if (node.isGroup()) {
                return isGroupGranted(node.getId());
            }
            // A package is available when granted directly, or when the group fineGroupByPackageId
            // returns for it is granted through its chain of ancestors.
            if (grants.packages.contains(node.getId())) {
                return true;
            }
            Optional<PackageGroupInfo> group = adapter.config().fineGroupByPackageId(node.getId());
            return group.isPresent() && isGroupGranted(group.get().getId());
        }

        /**
         * Climbs parent ids from the group until it meets a granted id, a missing group or a null
         * parent. The seen set stops a cycle in the parent links from looping forever: with A's
         * parent B and B's parent A, the climb ends after checking A and B.
         */
        private boolean isGroupGranted(String groupId) {
            String current = groupId;
            Set<String> seen = new HashSet<>();
            while (current != null && seen.add(current)) {
                if (grants.groups.contains(current)) {
                    return true;
                }
                Optional<PackageGroupInfo> group = adapter.config().findGroup(current);
                current = group.isPresent() ? group.get().getPid() : null;
            }
            return false;
        }

        @Override
        public boolean isFullControl(GroupPackNode node) {
            if (!isAvailable(node)) {
                return false;
            }
            if (node.isPack()) {
                return true;
            }
            Optional<PackageGroupInfo> group = adapter.config().findGroup(node.getId());
            if (!group.isPresent()) {
                return true;
            }
            for (String packageId : nullSafe(group.get().getPackageIds())) {
                if (!isFullControl(GroupPackNode.pack(packageId))) {
                    return false;
                }
            }
            for (String subGroupId : nullSafe(group.get().getSubGroupIds())) {
                if (!isFullControl(GroupPackNode.group(subGroupId))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isVisible(GroupPackNode node) {
            if (isAvailable(node)) {
                return true;
            }
            if (node.isPack()) {
                return hasTable(node.getId());
            }
            Optional<PackageGroupInfo> group = adapter.config().findGroup(node.getId());
            if (!group.isPresent()) {
                return false;
            }
            for (String packageId : nullSafe(group.get().getPackageIds())) {
                if (isVisible(GroupPackNode.pack(packageId))) {
                    return true;
                }
            }
            for (String subGroupId : nullSafe(group.get().getSubGroupIds())) {
                if (isVisible(GroupPackNode.group(subGroupId))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Matches the alias-based node ids from packageTables against the ids in the granted
         * tables.
         */
        private boolean hasTable(String packageId) {
            for (TableNode table : packageTables(GroupPackNode.pack(packageId))) {
                if (grants.tables.contains(table.getId())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Set<GroupPackNode> getAvailableChildren(GroupPackNode parent) {
            Set<GroupPackNode> children = new HashSet<>();
            if (parent.isPack()) {
                return children;
            }
            Optional<PackageGroupInfo> group = adapter.config().findGroup(parent.getId());
            if (group.isPresent()) {
                for (String packageId : nullSafe(group.get().getPackageIds())) {
                    GroupPackNode pack = GroupPackNode.pack(packageId);
                    if (isAvailable(pack)) {
                        children.add(pack);
                    }
                }
                for (String subGroupId : nullSafe(group.get().getSubGroupIds())) {
                    GroupPackNode sub = GroupPackNode.group(subGroupId);
                    if (isAvailable(sub)) {
                        children.add(sub);
                    }
                }
            }
            return children;
        }
    }

    /**
     * Tables granted by one authority tree: a table is available when it or its package is
     * granted.
     */
    private class TableScope implements AuthorityScope<TableNode> {

        private final Grants grants;
        /**
         * A GroupPackScope over the same grants, so a table follows the package and group grants
         * of the same tree.
         */
        private final GroupPackScope groupPacks;

        TableScope(Grants grants) {
            this.grants = grants;
            this.groupPacks = new GroupPackScope(grants);
        }

        @Override
        public boolean isAvailable(TableNode node) {
            if (grants.tables.contains(node.getId())) {
                return true;
            }
            Optional<EntryBasicInfo> entry = adapter.config().findEntryInfoByName(node.getId());
            if (!entry.isPresent()) {
                return false;
            }
            Optional<PackageInfo> pack = adapter.config().findPackageByEntry(entry.get());
            return pack.isPresent() && groupPacks.isAvailable(GroupPackNode.pack(pack.get().getId()));
        }

        @Override
        public boolean isFullControl(TableNode node) {
            return isAvailable(node);
        }

        @Override
        public boolean isVisible(TableNode node) {
            return isAvailable(node);
        }

        @Override
        public Set<TableNode> getAvailableChildren(GroupPackNode parent) {
            Set<TableNode> result = new HashSet<>();
            for (TableNode table : packageTables(parent)) {
                if (isAvailable(table)) {
                    result.add(table);
                }
            }
            return result;
        }
    }

    /**
     * Lets null configuration lists be iterated as empty ones.
     */
    private static List<String> nullSafe(List<String> list) {
        return list == null ? Collections.<String>emptyList() : list;
    }

    /**
     * Shares, row filters and the login field as the platform stores them; a failing query is
     * logged and answered with nothing.
     */
    private class PlatformContext implements UserAuthorityContext {

        @Override
        public Collection<String> getSharedTableIds(String userId) {
            try {
                Map<String, List<AuthorityType>> shared = adapter.share().querySharedTableIds(userId, AuthorityType.VIEW, AuthorityType.EDIT);
                return shared == null ? Collections.<String>emptySet() : new HashSet<>(shared.keySet());
            } catch (FineAuthorityExecuteException e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
                return Collections.emptySet();
            }
        }

        @Override
        public boolean isTableShared(String tableName) {
            try {
                return adapter.share().isTableShared(tableName);
            } catch (FineAuthorityExecuteException e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
                return false;
            }
        }

        @Override
        public boolean isReadableSharedToUser(String userId, String tableName) {
            return isSharedToUser(userId, tableName, AuthorityType.VIEW);
        }

        @Override
        public boolean isEditableSharedToUser(String userId, String tableName) {
            return isSharedToUser(userId, tableName, AuthorityType.EDIT);
        }

        /**
         * Readable and editable checks both go through here, and a failure reads as not shared to
         * the user.
         */
        private boolean isSharedToUser(String userId, String tableName, AuthorityType type) {
            try {
                return adapter.share().isTableSharedToUser(userId, tableName, type);
            } catch (FineAuthorityExecuteException e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
                return false;
            }
        }

        @Override
        public LoginUserField getLoginUserField() {
            // The query is made with a null user id; a null field or a failure gives a field with
            // both parts null, so callers always get an object.
            try {
                LoginUserField field = adapter.authority(null).getLoginField();
                return field == null ? new LoginUserField(null, null) : field;
            } catch (FineAuthorityExecuteException e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
                return new LoginUserField(null, null);
            }
        }

        @Override
        public Collection<AuthFilterBean> allRowFilters() {
            try {
                return parseAll(adapter.filters().allPackageRowFilters());
            } catch (FineAuthorityExecuteException e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
                return Collections.emptyList();
            }
        }

        @Override
        public Collection<AuthFilterBean> nodeRowFilters(Node node) {
            // The node id is passed as the table id to look up the filters.
            try {
                return parseAll(adapter.filters().tableRowFilters(node.getId()));
            } catch (FineAuthorityExecuteException e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
                return Collections.emptyList();
            }
        }

        /**
         * A null list gives an empty result, and filters with empty text are skipped.
         */
        private Collection<AuthFilterBean> parseAll(List<PackageRowFilter> rowFilters) {
            List<AuthFilterBean> beans = new ArrayList<>();
            if (rowFilters != null) {
                for (PackageRowFilter rowFilter : rowFilters) {
                    try {
                        AuthFilterBean bean = parse(rowFilter.getFilter());
                        if (bean != null) {
                            beans.add(bean);
                        }
                    } catch (FineAuthorityExecuteException e) {
                        // a filter that can't be read names no field
                        FineLoggerFactory.getLogger().error(e, e.getMessage());
                    }
                }
            }
            return beans;
        }
    }
}
