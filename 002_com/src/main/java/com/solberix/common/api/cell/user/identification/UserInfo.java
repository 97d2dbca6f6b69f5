/*
 * Exposes the identity, locale and BI role flags of a platform user; implementations supply
 * everything except getDisplayName, which defaults to the user name.
 */
package com.solberix.common.api.cell.user.identification;

import java.util.Locale;

/**
 * What the engine knows of a platform user: id, name, locale and the BI roles.
 */
public interface UserInfo {

    String getUserId();

    String getUserName();

    Locale locale();

    boolean isAdmin();

    boolean isBIViewUser();

    boolean isBIDataAnalysisUser();

    boolean isBIDataProcessUser();

    /**
     * The name shown for the user; the user name unless the platform knows another.
     */
    default String getDisplayName() {
        return getUserName();
    }
}
