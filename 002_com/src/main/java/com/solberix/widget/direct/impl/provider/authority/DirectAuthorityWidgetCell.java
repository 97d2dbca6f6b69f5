/*
 * Answers the widget layer's authority questions by translating each FineAuthorityUser through
 * AuthorityUserHelper and then asking the resulting UserAuthority or a helper utility. Row
 * permission filters come from two paths: getPermissionFilter derives one from the user's row
 * authority for a table, while parseAuthorityFilter adapts a configured AuthFilterBean and
 * converts its engine filter into a dashboard Filter. Package checks wrap ids with
 * GroupPackNode.pack and group checks with GroupPackNode.group. The grammar check and the login
 * lookup catch every exception, returning false and an empty LoginField respectively.
 */
package com.solberix.widget.direct.impl.provider.authority;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.adapter.AuthFilterBeanAdapter;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.authority.FineAuthFilterToAdapterVisitor;
import com.solberix.direct.burger.grammar.impl.GrammarStatusVisitor;
import com.solberix.direct.burger.impl.cell.DirectCommonTableCell;
import com.solberix.direct.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.widget.api.cell.authority.AuthorityWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.decision.webservice.utils.controller.PackageController;
import com.fr.decision.webservice.utils.controller.data.LoginField;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

public class DirectAuthorityWidgetCell implements AuthorityWidgetCell {

    @Override
    public boolean checkTablePrivilege(String tableId, FineAuthorityUser user) {
        // Delegates to FineAuthorityConfUtils, where a table whose package reports isMyAnalysis
        // passes even without table authority.
        return FineAuthorityConfUtils.isTableDashBoardAllowed(tableId, AuthorityUserHelper.translate(user));
    }

    @Override
    public boolean checkPackagePrivilege(String packageId, FineAuthorityUser user) {
        return AuthorityUserHelper.translate(user).isGroupPackVisible(GroupPackNode.pack(packageId));
    }

    @Override
    public Optional<Filter> getPermissionFilter(FineAuthorityUser authority, String tableId) {
        UserAuthority userAuthority = AuthorityUserHelper.translate(authority);
        // Row authority is resolved with a new DefaultAuthConfigProviderForAnalysis on every call.
        // The manager narrows it to tableId, and the handler turns the resulting filter into the
        // returned Optional.
        UserRowAuthority userRowAuthority=AuthRowUtils.getUserRowAuthority(userAuthority,new DefaultAuthConfigProviderForAnalysis());
        PermissionFilterManager permissionFilterManager = new PermissionFilterManager(userRowAuthority, tableId);
        PermissionFilterHandler permissionFilterHandler = new PermissionFilterHandler();
        return permissionFilterHandler.handle(permissionFilterManager.getFilter());
    }

    @Override
    public Optional<Filter> parseAuthorityFilter(FineAuthorityUser authority, AuthFilterBean authFilterBean) {
        final FineAuthFilterToAdapterVisitor visitor =
                new FineAuthFilterToAdapterVisitor(AuthorityUserHelper.translate(authority), new DefaultAuthConfigProviderForAnalysis());

        // The bean is adapted against the translated user's authority before conversion. If the
        // adapter's engine filter is null, getDirectFilter passes the null along and the result is
        // Optional.empty().
        final AuthFilterBeanAdapter authFilterAdapter = authFilterBean.accept(visitor);
        EngineFilter engineFilter = authFilterAdapter.getFilter();
        return Optional.ofNullable(DashboardPermissionConditionUtils.getDirectFilter(engineFilter));
    }

    @Override
    public boolean isEditableTable(FineBusinessTable table, FineAuthorityUser user, boolean isPackageManageable) {
        // The table is identified by name and by its creator id, and a flag is passed telling
        // whether its type equals 4.
        return UserAuthorityExtendHelper.isTableEditable(table.getName(), AuthorityUserHelper.translate(user), table.getType() == 4,
                isPackageManageable, table.getCreateByWithId());
    }

    @Override
    public boolean isAnalysisTableShared(String name, FineAuthorityUser user) {
        UserAuthority provider = AuthorityUserHelper.translate(user);
        // Sharing is looked up by table name in the context reached through the translated
        // authority's helper.
        return provider.getHelper().getContext().isTableShared(name);
    }

    @Override
    public boolean isTableShareToUser(String tableId, String tableName, FineAuthorityUser authorityUser) {
        return UserAuthorityExtendHelper.isTableSharedToUser(tableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean isPackageManageAllowed(String package_id, FineAuthorityUser authorityUser) {
        // Uses a pack node here, whereas isGroupManageAllowed asks the same manageability question
        // with a group node.
        return AuthorityUserHelper.translate(authorityUser).isGroupPackManageable(GroupPackNode.pack(package_id));
    }

    @Override
    public boolean getTableGrammarCheck(FineBusinessTable table) {
        try {
            DirectCommonTableCell directAnalysisUnionTableCell = new DirectCommonTableCell();
            GrammarStatusVisitor grammarStatusVisitor = new GrammarStatusVisitor(directAnalysisUnionTableCell, false);
            // The visitor's result is cast to boolean. Any exception, a failed cast included, is
            // logged and reported as false, so a table that cannot be checked counts as failing.
            return (boolean) table.accept(grammarStatusVisitor);
        } catch (Exception e) {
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
        // Visibility is read through the usable() view of the group-pack filter, not through a
        // direct method on the authority as in isGroupManageAllowed.
        return userAuthority.groupPackFilter().usable().isVisible(GroupPackNode.group(groupId));

    }

    @Override
    public LoginField getCurrentLogin(String userId) {
        try{
            PackageController packageController = BiControllerFactory.getInstance().getPackageController(userId);
            // Reads the login field stored under the key "direct". Any exception, including one
            // raised while obtaining the controller, yields a new empty LoginField instead of
            // propagating.
            return packageController.getLoginField("direct");
        }catch (Exception e){
            return new LoginField();
        }
    }
}
