/*
 * Answers every context question with nothing: no shared tables, no sharing of any table to any
 * user, no row filters, and a login field whose two ids are null. The singleton INSTANCE is what
 * EmbedSuperUserAuthority's helper returns.
 */
package com.solberix.common.api.cell.user.authority;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.cell.user.authority.structure.LoginUserField;
import com.solberix.common.api.cell.user.authority.structure.Node;

import java.util.Collection;
import java.util.Collections;

/**
 * A context with nothing shared, no row filter and no login field.
 */
public class EmptyUserAuthorityContext implements UserAuthorityContext {

    public static final EmptyUserAuthorityContext INSTANCE = new EmptyUserAuthorityContext();

    @Override
    public Collection<String> getSharedTableIds(String userId) {
        // Collections.emptySet is immutable, so a caller must copy it before adding.
        return Collections.emptySet();
    }

    @Override
    public boolean isTableShared(String tableName) {
        return false;
    }

    @Override
    public boolean isReadableSharedToUser(String userId, String tableName) {
        return false;
    }

    @Override
    public boolean isEditableSharedToUser(String userId, String tableName) {
        return false;
    }

    @Override
    public LoginUserField getLoginUserField() {
        // A new holder on each call; callers that read its ids must handle null.
        return new LoginUserField(null, null);
    }

    @Override
    public Collection<AuthFilterBean> allRowFilters() {
        return Collections.emptyList();
    }

    @Override
    public Collection<AuthFilterBean> nodeRowFilters(Node node) {
        return Collections.emptyList();
    }
}
