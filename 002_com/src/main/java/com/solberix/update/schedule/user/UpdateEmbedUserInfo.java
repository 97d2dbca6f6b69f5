/*
 * Provides fixed built-in user identities for scheduled update work, one with id and name "system"
 * and one with "API". Each factory call builds a fresh private BaseUserInfo subclass whose id and
 * name are the same constant. Its locale is read from the server-wide international provider, and
 * every role check returns false.
 */
package com.solberix.update.schedule.user;

import com.solberix.common.api.cell.user.identification.BaseUserInfo;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.provider.ProviderFactory;

import java.util.Locale;

public class UpdateEmbedUserInfo {

    private static final String SYSTEM_ID = "system";
    private static final String API_ID = "API";

    public static UserInfo getSystemUser() {
        return new UpdateUserInfo(SYSTEM_ID, SYSTEM_ID);
    }

    public static UserInfo getAPIUser() {
        return new UpdateUserInfo(API_ID, API_ID);
    }

    private static class UpdateUserInfo extends BaseUserInfo {
        private final String userId;
        private final String userName;

        private UpdateUserInfo(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getUserName() {
            return userName;
        }

        @Override
        public Locale locale() {
            // The locale is looked up on every call rather than stored at construction, so it
            // follows whatever server locale the provider reports at that moment.
            return ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
        }

        @Override
        public boolean isAdmin() {
            return false;
        }

        @Override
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
}
