/*
 * Gives an all-granting authority to a built-in user whose id and name are both EMBED_USER and
 * whose info reports admin and every BI role. It is a FixedUserAuthority with granted set to true
 * and no package-table lookup. Its own helper answers every request with a new instance of this
 * class, except the null authority, which is a FixedUserAuthority with granted false. The helper's
 * context is EmptyUserAuthorityContext, so nothing is shared and no row filter applies.
 */
package com.solberix.common.api.cell.user.authority;

import com.solberix.common.api.cell.user.identification.BaseUserInfo;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.api.provider.ProviderFactory;

import java.util.Locale;
import java.util.Optional;

/**
 * A super authority for work the system does itself, outside any user: an embedded administrator
 * that may see and change everything and to whom nothing is shared.
 */
public class EmbedSuperUserAuthority extends FixedUserAuthority {

    private static final String EMBED_USER = "system";

    public EmbedSuperUserAuthority() {
        // The User gets no UserHelper, and the null lookup means the table scope lists no children
        // of any package even though every node is granted.
        super(new User(EMBED_USER, UserInfoOptional.of(new EmbedUserInfo()), null), new EmbedHelper(), true, null);
    }

    private static class EmbedUserInfo extends BaseUserInfo {

        @Override
        public String getUserId() {
            return EMBED_USER;
        }

        @Override
        public String getUserName() {
            return EMBED_USER;
        }

        @Override
        public Locale locale() {
            // The locale is the server locale, the same one UnknownUserInfo uses.
            return ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
        }

        @Override
        public boolean isAdmin() {
            return true;
        }

        @Override
        public boolean isBIViewUser() {
            return true;
        }

        @Override
        public boolean isBIDataAnalysisUser() {
            return true;
        }

        @Override
        public boolean isBIDataProcessUser() {
            return true;
        }
    }

    private static class EmbedHelper implements UserAuthorityHelper {

        @Override
        public UserAuthority getUserAuthority(User user) {
            // The user is ignored: every user, null included, gets the embedded super authority,
            // built new on each call.
            return new EmbedSuperUserAuthority();
        }

        @Override
        public Optional<UserAuthority> getUserAuthorityOptional(User user) {
            return Optional.<UserAuthority>of(new EmbedSuperUserAuthority());
        }

        @Override
        public UserAuthority getSuperAuthority() {
            return new EmbedSuperUserAuthority();
        }

        @Override
        public UserAuthority getNullAuthority() {
            // The null authority has a null id and empty info but keeps this helper, so asking it
            // for authorities again leads back here.
            return new FixedUserAuthority(new User(null, UserInfoOptional.empty(), null), this, false, null);
        }

        @Override
        public UserAuthorityContext getContext() {
            return EmptyUserAuthorityContext.INSTANCE;
        }
    }
}
