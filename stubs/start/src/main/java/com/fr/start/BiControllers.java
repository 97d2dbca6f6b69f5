// Stand-in for the host platform: the platform's BI controllers, which it registers in BiControllerFactory at its
// start, one for administrators and one for other users. They answer from the authority records the platform
// keeps (AuthorityContext): grants of an authority type on an entity (a group, package, table or field node, a
// row filter, a report...) to a user or a role of his, and shares of entities (dashboards, self-service tables).
package com.fr.start;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.base.constant.AuthorityValue;
import com.fr.decision.authority.base.constant.RoleType;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.controller.MemoryController;
import com.fr.decision.authority.data.AuthorityRecord;
import com.fr.decision.authority.data.detail.AcceptedAuthoritySource;
import com.fr.decision.authority.data.detail.AuthorityDetail;
import com.fr.decision.authority.data.pack.BusinessTypeConstants;
import com.fr.decision.authority.data.pack.node.BusinessNode;
import com.fr.decision.authority.data.pack.node.BusinessNodeFactory;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.data.LoginFieldKey;
import com.fr.decision.solberix.data.LoginFieldMapConfig;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.bean.authority.PrivilegeOperator;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.decision.webservice.utils.controller.AnalysisTableController;
import com.fr.decision.webservice.utils.controller.DashBoardController;
import com.fr.decision.webservice.utils.controller.PackPrivilegeController;
import com.fr.decision.webservice.utils.controller.TemplateAuthController;
import com.fr.decision.webservice.utils.controller.data.BiPackageFilter;
import com.fr.decision.webservice.utils.controller.data.LoginField;
import com.fr.decision.webservice.utils.controller.impl.BasePackageController;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.stable.query.QueryFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BiControllers {

    /** the authority type of the records that give a row filter (the record's entity) to a role */
    static final AuthorityType ROW_FILTER = AuthorityType.fromInteger(201);
    /** the entities of the platform-wide authorities to share and to create public links */
    static final String SHARE = "share";
    static final String PUBLIC_LINK = "publicLink";

    /**
     * Registers the controllers for administrators and for other users.
     */
    public static void register() {
        for (boolean admin : new boolean[]{true, false}) {
            BiControllerFactory.registerPackageController(admin, new Packages());
            BiControllerFactory.registerDashBoardController(admin, new DashBoards(admin));
            BiControllerFactory.registerTempAuthController(admin, new TemplateAuths(admin));
            BiControllerFactory.registerPackPrivilegeController(admin, new PackPrivileges());
            BiControllerFactory.registerAnalysisTableController(admin, new AnalysisTables(admin));
        }
    }

    /**
     * The ids a record may be given to for the user: the user's own, his department posts' and his custom roles'.
     */
    static Set<String> roleIds(String userId) {
        Set<String> ids = new LinkedHashSet<String>();
        if (userId != null) {
            ids.add(userId);
            ids.addAll(AuthorityContext.getInstance().getUserController().getDepRoleIds(userId));
            ids.addAll(AuthorityContext.getInstance().getUserController().getCustomRoleIds(userId));
        }
        return ids;
    }

    /**
     * The records of the store given to the user of the type (any type when null).
     */
    static List<AuthorityRecord> records(MemoryController<AuthorityRecord> store, String userId, AuthorityType type) throws Exception {
        Set<String> roles = roleIds(userId);
        List<AuthorityRecord> found = new ArrayList<AuthorityRecord>();
        for (AuthorityRecord record : store.find(QueryFactory.create())) {
            if (roles.contains(record.getRoleId()) && (type == null || type == record.getAuthorityType())) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * The entities the user is given the authority of the type on, by records that accept it and none that
     * rejects it.
     */
    static Set<String> granted(String userId, AuthorityType type) throws Exception {
        Set<String> accepted = new LinkedHashSet<String>();
        Set<String> rejected = new LinkedHashSet<String>();
        for (AuthorityRecord record : records(AuthorityContext.getInstance().getAuthorityController(), userId, type)) {
            (record.getAuthority() == AuthorityValue.REJECT ? rejected : accepted).add(record.getAuthorityEntityId());
        }
        accepted.removeAll(rejected);
        return accepted;
    }

    static boolean isGranted(String userId, AuthorityType type, String entityId) throws Exception {
        return granted(userId, type).contains(entityId);
    }

    /**
     * The entities shared with the user, with the authority types they are shared with.
     */
    static Map<String, List<AuthorityType>> shared(String userId) throws Exception {
        Map<String, List<AuthorityType>> shares = new LinkedHashMap<String, List<AuthorityType>>();
        for (AuthorityRecord record : records(AuthorityContext.getInstance().getAuthorityController().getShares(), userId, null)) {
            if (record.getAuthority() != AuthorityValue.REJECT) {
                List<AuthorityType> types = shares.get(record.getAuthorityEntityId());
                if (types == null) {
                    types = new ArrayList<AuthorityType>();
                    shares.put(record.getAuthorityEntityId(), types);
                }
                types.add(record.getAuthorityType());
            }
        }
        return shares;
    }

    static boolean isShared(String entityId) throws Exception {
        for (AuthorityRecord record : AuthorityContext.getInstance().getAuthorityController().getShares().find(QueryFactory.create())) {
            if (entityId != null && entityId.equals(record.getAuthorityEntityId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The role ids the user may not share with: none for an administrator or a user with the share authority.
     */
    static Set<String> notShareable(boolean admin, String userId, Set<String> roleIds) throws Exception {
        return admin || isGranted(userId, AuthorityType.VIEW, SHARE) ? new LinkedHashSet<String>() : new LinkedHashSet<String>(roleIds);
    }

    /**
     * Package, table and field authority trees, row filters and the login fields.
     */
    static class Packages extends BasePackageController {

        @Override
        public void setLoginField(String filedValue, LoginField loginField) {
            LoginFieldKey key = new LoginFieldKey();
            key.setPackageId(loginField.getPackageId());
            key.setPackageName(loginField.getPackageName());
            key.setTableId(loginField.getTableId());
            key.setTableName(loginField.getTableName());
            key.setFieldId(loginField.getFieldId());
            key.setFieldName(loginField.getFieldName());
            LoginFieldMapConfig.getInstance().setLoginField(filedValue, key);
        }

        /**
         * The login field set for the engine; one with nothing set when none is.
         */
        @Override
        public LoginField getLoginField(String filedValue) {
            LoginField loginField = new LoginField();
            LoginFieldKey key = LoginFieldMapConfig.getInstance().getLoginField(filedValue);
            if (key != null) {
                loginField.setPackageId(key.getPackageId());
                loginField.setPackageName(key.getPackageName());
                loginField.setTableId(key.getTableId());
                loginField.setTableName(key.getTableName());
                loginField.setFieldId(key.getFieldId());
                loginField.setFieldName(key.getFieldName());
            }
            return loginField;
        }

        /**
         * The node with, as its children, the group, package, table and field nodes the user is given the
         * authority of the type on.
         */
        @Override
        public AuthorityTreeNode getAuthorityByTreeNode(String userId, AuthorityType type, AuthorityTreeNode node) throws Exception {
            AuthorityTreeNode tree = new AuthorityTreeNode(node.getId());
            for (String entityId : granted(userId, type)) {
                int split = entityId == null ? -1 : entityId.indexOf(BusinessTypeConstants.SPLIT);
                BusinessNode child = split > 0 && entityId.substring(0, split).matches("\\d")
                        ? BusinessNodeFactory.getNode(entityId, Integer.parseInt(entityId.substring(0, split))) : null;
                if (child != null) {
                    tree.addChild(child);
                }
            }
            return tree;
        }

        /**
         * The row filters the user is given.
         */
        @Override
        public List<BiPackageFilter> getPackageFilters(String userId) throws Exception {
            List<BiPackageFilter> filters = new ArrayList<BiPackageFilter>();
            for (String filterId : granted(userId, ROW_FILTER)) {
                PackageRowFilter filter = BiSystemContext.getInstance().getPackRowFilterController().getById(filterId);
                if (filter != null) {
                    filters.add(new BiPackageFilter(filter));
                }
            }
            return filters;
        }

        /**
         * The records of the authority type number (1 package, 2 table, 3 field): those set on nodes of that kind.
         */
        @Override
        public List<AuthorityRecord> findAuthorityRecord(int type) throws Exception {
            String prefix = (type + 1) + BusinessTypeConstants.SPLIT;
            List<AuthorityRecord> found = new ArrayList<AuthorityRecord>();
            for (AuthorityRecord record : AuthorityContext.getInstance().getAuthorityController().find(QueryFactory.create())) {
                if (record.getAuthorityEntityId() != null && record.getAuthorityEntityId().startsWith(prefix)) {
                    found.add(record);
                }
            }
            return found;
        }

        @Override
        public List<AuthorityRecord> findFilterAuthorityRecord() throws Exception {
            List<AuthorityRecord> found = new ArrayList<AuthorityRecord>();
            for (AuthorityRecord record : AuthorityContext.getInstance().getAuthorityController().find(QueryFactory.create())) {
                if (record.getAuthorityType() == ROW_FILTER) {
                    found.add(record);
                }
            }
            return found;
        }

        @Override
        public void addOrUpdateAuthorityRecord(AuthorityRecord authorityRecord, int type) throws Exception {
            addOrUpdateFilterAuthorityRecord(authorityRecord);
        }

        /**
         * Keeps the record, replacing the one of its id.
         */
        @Override
        public void addOrUpdateFilterAuthorityRecord(AuthorityRecord authorityRecord) throws Exception {
            if (authorityRecord.getId() == null) {
                AuthorityContext.getInstance().getAuthorityController().add(authorityRecord);
            } else {
                AuthorityContext.getInstance().getAuthorityController().update(authorityRecord);
            }
        }
    }

    /**
     * Dashboard shares and the share and public link authorities.
     */
    static class DashBoards implements DashBoardController {

        private final boolean admin;

        DashBoards(boolean admin) {
            this.admin = admin;
        }

        @Override
        public List<ReportIndex> getSharedDashboards(String userId) throws Exception {
            return new ArrayList<ReportIndex>(getSharedDashboardsWithAuthoritySource(userId).keySet());
        }

        @Override
        public Map<ReportIndex, AcceptedAuthoritySource> getSharedDashboardsWithAuthoritySource(String userId) throws Exception {
            Map<ReportIndex, AcceptedAuthoritySource> dashboards = new LinkedHashMap<ReportIndex, AcceptedAuthoritySource>();
            for (String id : shared(userId).keySet()) {
                ReportIndex index = BiSystemContext.getInstance().getReportIndexController().getById(id);
                if (index != null) {
                    dashboards.put(index, new AcceptedAuthoritySource());
                }
            }
            return dashboards;
        }

        @Override
        public boolean isDashBoardShared(String dashBoardId) throws Exception {
            return isShared(dashBoardId);
        }

        @Override
        public boolean isDashBoardShared(String id, String userId) throws Exception {
            return shared(userId).containsKey(id);
        }

        @Override
        public Map<String, Boolean> checkDashBoardSiblingNodeListShared(List<String> idList) throws Exception {
            Map<String, Boolean> shares = new LinkedHashMap<String, Boolean>();
            for (String id : idList) {
                if (BiSystemContext.getInstance().getReportIndexController().getById(id) != null) {
                    shares.put(id, isShared(id));
                }
            }
            return shares;
        }

        @Override
        public boolean doesUserHaveShareUseAuthority(String userId) throws Exception {
            return admin || isGranted(userId, AuthorityType.VIEW, SHARE);
        }

        @Override
        public boolean doesUserHavePublicLinkUseAuthority(String userId) throws Exception {
            return admin || isGranted(userId, AuthorityType.VIEW, PUBLIC_LINK);
        }

        @Override
        public boolean doesUserHaveShareRoleAuthority(String userId, String roleId) throws Exception {
            return notShareable(admin, userId, new LinkedHashSet<String>(Arrays.asList(roleId))).isEmpty();
        }

        @Override
        public Set<String> doesUserHaveShareRoleAuthority(String userId, Set<String> roleIdSet) throws Exception {
            return notShareable(admin, userId, roleIdSet);
        }

        @Override
        public Set<String> doesUserHaveShareRoleAuthority(String userId, RoleType roleType, Set<String> roleIds) throws Exception {
            return notShareable(admin, userId, roleIds);
        }
    }

    /**
     * Authorities on reports: an administrator has them all, another user those given to him.
     */
    static class TemplateAuths implements TemplateAuthController {

        private final boolean admin;

        TemplateAuths(boolean admin) {
            this.admin = admin;
        }

        @Override
        public boolean doesUserHaveAuthority(String userId, String reportId, AuthorityType authorityType) throws Exception {
            return admin || isGranted(userId, authorityType, reportId);
        }

        @Override
        public boolean doesUserHaveExportAuthority(String userId, String reportId, String exportType) throws Exception {
            return admin || isGranted(userId, AuthorityType.fromInteger(207), reportId);
        }

        /**
         * The reports the user may view, under one group named after nothing.
         */
        @Override
        public Map<String, List<ReportIndex>> getTemplateAuthTree(String userId) throws Exception {
            List<ReportIndex> reports = new ArrayList<ReportIndex>();
            for (ReportIndex index : BiSystemContext.getInstance().getReportIndexController().find(QueryFactory.create())) {
                if (doesUserHaveAuthority(userId, index.getId(), AuthorityType.VIEW)) {
                    reports.add(index);
                }
            }
            Map<String, List<ReportIndex>> tree = new LinkedHashMap<String, List<ReportIndex>>();
            tree.put("", reports);
            return tree;
        }
    }

    /**
     * Pack privileges: their operators and details carry nothing in the stand-in, so none are kept.
     */
    static class PackPrivileges implements PackPrivilegeController {

        @Override
        public void updatePackPrivilege(String userId, PrivilegeOperator privilegeOperator, List<AuthorityDetail> packs) {
            throw new UnsupportedOperationException("pack privileges are not kept by the stand-in platform");
        }

        @Override
        public Map<String, Boolean> getTableStatusByCarrier(String userId, PrivilegeOperator carrier) {
            throw new UnsupportedOperationException("pack privileges are not kept by the stand-in platform");
        }

        @Override
        public Map<String, Boolean> getTableStatusByEntity(String userId, PrivilegeOperator entity) {
            throw new UnsupportedOperationException("pack privileges are not kept by the stand-in platform");
        }
    }

    /**
     * Shares of self-service tables (by table name).
     */
    static class AnalysisTables implements AnalysisTableController {

        private final boolean admin;

        AnalysisTables(boolean admin) {
            this.admin = admin;
        }

        /**
         * The tables shared with the user (the product passes the user's id) with any of the types.
         */
        @Override
        public Map<String, List<AuthorityType>> getSharedAnalysisTables(String userId, AuthorityType... authorityTypes) throws Exception {
            Map<String, List<AuthorityType>> tables = new LinkedHashMap<String, List<AuthorityType>>();
            for (Map.Entry<String, List<AuthorityType>> share : shared(userId).entrySet()) {
                List<AuthorityType> types = new ArrayList<AuthorityType>(share.getValue());
                types.retainAll(Arrays.asList(authorityTypes));
                if (!types.isEmpty()) {
                    tables.put(share.getKey(), types);
                }
            }
            return tables;
        }

        @Override
        public boolean isAnalysisTableShared(String analysisTableId) throws Exception {
            return isShared(analysisTableId);
        }

        @Override
        public boolean isAnalysisTableShared(String analysisTableId, String userId, AuthorityType accessType) throws Exception {
            List<AuthorityType> types = shared(userId).get(analysisTableId);
            return types != null && types.contains(accessType);
        }

        @Override
        public boolean doesUserHaveShareUseAuthority(String userId) throws Exception {
            return admin || isGranted(userId, AuthorityType.VIEW, SHARE);
        }

        @Override
        public Set<String> doesUserHaveShareRoleAuthority(String userId, RoleType roleType, Set<String> roleIds) throws Exception {
            return notShareable(admin, userId, roleIds);
        }
    }
}
