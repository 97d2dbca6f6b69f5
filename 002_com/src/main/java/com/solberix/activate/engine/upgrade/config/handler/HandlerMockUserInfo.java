/*
 * A user identity built from a single id, which serves as both user id and user name. The locale
 * comes from the server's international provider, and every role check returns false, so this user
 * is never treated as an admin or BI user.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.common.api.cell.user.identification.BaseUserInfo;
import com.solberix.common.api.provider.ProviderFactory;

import java.util.Locale;

class HandlerMockUserInfo extends BaseUserInfo {
    private final String userId;

    public HandlerMockUserInfo(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        // The name is the id itself; no separate name is held.
        return this.userId;
    }

    @Override
    public Locale locale() {
        // The server locale is looked up on each call rather than stored.
        return ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    public boolean isBIViewUser() {
        return false;
    }

    @Override
    public boolean isBIDataAnalysisUser() {
        return false;
    }

    @Override
    public boolean isBIDataProcessUser() {
        return false;
    }
}
