/*
 * Implements AuthorityWidgetCell with fixed answers that ignore every argument and keep no state.
 * Table, package and package-management checks grant access, and filters come back empty. Editing,
 * sharing and group checks deny. A caller combining these answers gets unfiltered reads but no
 * edit or group rights.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.widget.api.cell.authority.AuthorityWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.webservice.utils.controller.data.LoginField;

import java.util.Optional;

public class EmptyAuthorityWidgetCell implements AuthorityWidgetCell {
    @Override
    public boolean checkTablePrivilege(String tableName, FineAuthorityUser fineAuthorityUser) {
        return true;
    }

    @Override
    public boolean checkPackagePrivilege(String packageId, FineAuthorityUser fineAuthorityUser) {
        return true;
    }

    /**
     * An empty Optional means no permission filter, so a caller that applies filters leaves rows
     * unrestricted.
     */
    @Override
    public Optional<Filter> getPermissionFilter(FineAuthorityUser fineAuthorityUser, String tableId) {
        return Optional.empty();
    }

    @Override
    public Optional<Filter> parseAuthorityFilter(FineAuthorityUser fineAuthorityUser, AuthFilterBean authFilterBean) {
        return Optional.empty();
    }

    /**
     * Returns false even when packageManageAllowed is true, so the flag has no effect here.
     */
    @Override
    public boolean isEditableTable(FineBusinessTable fineBusinessTable, FineAuthorityUser fineAuthorityUser, boolean packageManageAllowed) {
        return false;
    }

    @Override
    public boolean isAnalysisTableShared(String tableName, FineAuthorityUser fineAuthorityUser) {
        return false;
    }

    @Override
    public boolean isTableShareToUser(String userId, String tableName, FineAuthorityUser authorityUser) {
        return false;
    }

    @Override
    public boolean isPackageManageAllowed(String packageId, FineAuthorityUser authorityUser) {
        return true;
    }

    /**
     * Reports the grammar check as passed for any table, since the argument is not read.
     */
    @Override
    public boolean getTableGrammarCheck(FineBusinessTable businessTable) {
        return true;
    }

    @Override
    public boolean isGroupManageAllowed(FineAuthorityUser authorityUser, String groupId) {
        return false;
    }

    @Override
    public boolean isGroupVisible(FineAuthorityUser authorityUser, String groupId) {
        return false;
    }

    /**
     * Returns null for any userId, so callers must handle a missing login field.
     */
    @Override
    public LoginField getCurrentLogin(String userId) {
        return null;
    }
}
