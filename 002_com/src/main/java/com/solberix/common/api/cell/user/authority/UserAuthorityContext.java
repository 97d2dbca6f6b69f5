/*
 * Gathers platform facts that do not depend on one user's authority: shares, row filters and the
 * login field. Sharing is asked by table name, either to anyone or to one user id, and for a user
 * it comes in two kinds, readable and editable. Row filters are listed across all roles.
 */
package com.solberix.common.api.cell.user.authority;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.cell.user.authority.structure.LoginUserField;
import com.solberix.common.api.cell.user.authority.structure.Node;

import java.util.Collection;

/**
 * What the platform knows about shares, row filters and the login field, independent of a user's
 * authority. Failures of the platform are logged and answered with empty results.
 */
public interface UserAuthorityContext {

    /**
     * Names of the tables shared to the user, for reading or editing.
     */
    Collection<String> getSharedTableIds(String userId);

    boolean isTableShared(String tableName);

    boolean isReadableSharedToUser(String userId, String tableName);

    boolean isEditableSharedToUser(String userId, String tableName);

    LoginUserField getLoginUserField();

    /**
     * Every row filter of every role.
     */
    Collection<AuthFilterBean> allRowFilters();

    /**
     * Every row filter set on the node by any role.
     */
    Collection<AuthFilterBean> nodeRowFilters(Node node);
}
