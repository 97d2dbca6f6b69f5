/*
 * Answers widget permission questions by turning the widget-layer FineAuthorityUser into an engine
 * UserAuthority with AuthorityUserHelper.translate, then asking that authority object or a static
 * helper. Package and group checks wrap the id in a GroupPackNode, built with pack or group,
 * before the query. Row filters come either from the user's row authority or from an
 * AuthFilterBean, and an absent filter is returned as Optional.empty. The class keeps no state and
 * translates the user again on every call, so results follow the user's current authority.
 */
package com.solberix.widget.spider.impl.provider.authority;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.grammar.impl.GrammarStatusVisitor;
import com.solberix.burger.impl.cell.SpiderCommonTableCell;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.adapter.AuthFilterBeanAdapter;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.common.impl.authority.FineAuthFilterToAdapterVisitor;
import com.solberix.widget.api.cell.authority.AuthorityWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.decision.webservice.utils.controller.PackageController;
import com.fr.decision.webservice.utils.controller.data.LoginField;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

public class SpiderAuthorityWidgetCell implements AuthorityWidgetCell {
    @Override
    public boolean checkTablePrivilege(String tableName, FineAuthorityUser fineAuthorityUser) {
        // Table access is decided by the static dashboard check, not by the group/pack tree used
        // for packages below.
        return FineAuthorityConfUtils.isTableDashBoardAllowed(tableName, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public boolean checkPackagePrivilege(String packageId, FineAuthorityUser fineAuthorityUser) {
        // The id is wrapped as a pack node; the same string passed to isGroupVisible is checked as
        // a group node and can give a different answer.
        return AuthorityUserHelper.translate(fineAuthorityUser).isGroupPackVisible(GroupPackNode.pack(packageId));
    }

    @Override
    public Optional<Filter> getPermissionFilter(FineAuthorityUser fineAuthorityUser, String tableId) {
        UserAuthority user = AuthorityUserHelper.translate(fineAuthorityUser);
        // A new DefaultAuthConfigProviderForAnalysis is built per call, so row authority is
        // resolved fresh against the current configuration each time.
        UserRowAuthority userRowAuthority = AuthRowUtils.getUserRowAuthority(user, new DefaultAuthConfigProviderForAnalysis());
        PermissionFilterManager permissionFilterManager = new PermissionFilterManager(userRowAuthority, tableId);
        // PermissionFilterManager picks the filter for this tableId from the user's row authority;
        // a null result becomes Optional.empty instead of reaching the caller as null.
        return Optional.ofNullable(permissionFilterManager.getFilter());
    }

    @Override
    public Optional<Filter> parseAuthorityFilter(FineAuthorityUser fineAuthorityUser, AuthFilterBean authFilterBean) {
        FineAuthFilterToAdapterVisitor fineAuthFilterSonsVisitor = new FineAuthFilterToAdapterVisitor(AuthorityUserHelper.translate(fineAuthorityUser), new DefaultAuthConfigProviderForAnalysis());
        // The visitor walks the bean and returns an adapter bound to the translated user and
        // config provider; the engine filter is then read from that adapter.
        AuthFilterBeanAdapter authFilterBeanAdapter = authFilterBean.accept(fineAuthFilterSonsVisitor);
        EngineFilter engineFilter = authFilterBeanAdapter.getFilter();
        // The engine filter is reduced to a direct filter, and a null result is wrapped as
        // Optional.empty.
        return Optional.ofNullable(DashboardPermissionConditionUtils.getDirectFilter(engineFilter));
    }

    @Override
    public boolean isEditableTable(FineBusinessTable fineBusinessTable, FineAuthorityUser fineAuthorityUser, boolean packageManageAllowed) {
        // The third argument is true only when the table's type code equals 4; the caller's
        // package-manage flag and the table's creator id are passed through unchanged.
        return UserAuthorityExtendHelper.isTableEditable(fineBusinessTable.getName(), AuthorityUserHelper.translate(fineAuthorityUser), fineBusinessTable.getType() == 4, packageManageAllowed, fineBusinessTable.getCreateByWithId());
    }

    @Override
    public boolean isAnalysisTableShared(String tableName, FineAuthorityUser fineAuthorityUser) {
        UserAuthority userAuthority = AuthorityUserHelper.translate(fineAuthorityUser);
        // Sharing is read from the context held by the user's helper, so the answer is scoped to
        // that user's authority.
        return userAuthority.getHelper().getContext().isTableShared(tableName);
    }

    @Override
    public boolean isTableShareToUser(String userId, String tableName, FineAuthorityUser authorityUser) {
        // The helper checks the table name against the translated authorityUser.
        return UserAuthorityExtendHelper.isTableSharedToUser(tableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean isPackageManageAllowed(String packageId, FineAuthorityUser authorityUser) {
        // Manageability is queried on the pack node, in the same way as isGroupManageAllowed
        // queries a group node.
        return AuthorityUserHelper.translate(authorityUser).isGroupPackManageable(GroupPackNode.pack(packageId));
    }

    @Override
    public boolean getTableGrammarCheck(FineBusinessTable businessTable) {
        try {
            // A new table cell is created for each check, so no grammar state carries over between
            // tables.
            SpiderCommonTableCell tableCell = new SpiderCommonTableCell();
            return businessTable.accept(new GrammarStatusVisitor(tableCell, false));
        } catch (Exception e) {
            // Any failure in the visitor is logged and reported as false, so callers see a failed
            // grammar check rather than an exception.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public boolean isGroupManageAllowed(FineAuthorityUser authorityUser, String groupId) {
        UserAuthority userAuthority = AuthorityUserHelper.translate(authorityUser);
        return userAuthority.isGroupPackManageable(GroupPackNode.group(groupId));
    }

    @Override
    public boolean isGroupVisible(FineAuthorityUser authorityUser, String groupId) {
        UserAuthority userAuthority = AuthorityUserHelper.translate(authorityUser);
        // Group visibility goes through the usable view of the group/pack filter, unlike package
        // visibility, which calls isGroupPackVisible directly.
        return userAuthority.groupPackFilter().usable().isVisible(GroupPackNode.group(groupId));
    }

    @Override
    public LoginField getCurrentLogin(String userId) {
        try {
            PackageController packageController = BiControllerFactory.getInstance().getPackageController(userId);
            // The login field is read from the user's package controller under the fixed key
            // "spider".
            return packageController.getLoginField("spider");

        } catch (Exception e) {
            // Any failure, including a failed controller lookup, yields a new empty LoginField, so
            // this method does not return null on error.
            return new LoginField();
        }
    }
}
