/*
 * Answers permission questions for a FineAuthorityUser about tables, packages and groups, mostly
 * as booleans, and turns user permissions or an AuthFilterBean into an optional row Filter. It
 * also exposes a table grammar check and the login field for a login id, and neither of these
 * takes a user.
 */
package com.solberix.widget.api.cell.authority;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.webservice.utils.controller.data.LoginField;

import java.util.Optional;

public interface AuthorityWidgetCell {

    boolean checkTablePrivilege(String tableName, FineAuthorityUser user);

    boolean checkPackagePrivilege(String packageId, FineAuthorityUser user);

    /**
     * The filter comes back as an Optional, so callers must handle the case where no permission
     * filter is produced for this user and table.
     */
    Optional<Filter> getPermissionFilter(FineAuthorityUser user, String tableId);

    Optional<Filter> parseAuthorityFilter(FineAuthorityUser user, AuthFilterBean authFilterBean);

    boolean isEditableTable(FineBusinessTable table, FineAuthorityUser user, boolean isMethodPatch);

    boolean isAnalysisTableShared(String tableName, FineAuthorityUser user);

    boolean isTableShareToUser(String tableName, String userId, FineAuthorityUser user);

    boolean isPackageManageAllowed(String pack, FineAuthorityUser user);

    boolean getTableGrammarCheck(FineBusinessTable table);

    boolean isGroupManageAllowed(FineAuthorityUser user, String groupId);

    boolean isGroupVisible(FineAuthorityUser user, String groupId);

    LoginField getCurrentLogin(String loginId);

}
