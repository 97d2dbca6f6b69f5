/*
 * Static helpers that wrap platform users in FineAuthorityUser, using the server locale when no
 * locale is given. They also check user ids against the platform's administrator list.
 */
package com.solberix.widget.api.cell.user;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.platform.FinePlatformUserException;
import com.fr.decision.authority.data.User;

import java.util.Locale;

public class AuthorityUserCreator {
    /**
     * Both constants are built during class initialization through create(User), so the
     * international provider must be available when this class is first loaded.
     */
    public final static FineAuthorityUser ROOT_USER_ID = create(new User().id("-999"));
    public final static FineAuthorityUser EMPTY_USER_ID = create(new User());

    public static FineAuthorityUser create(User user) {
        return new FineAuthorityUser(user, ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale());
    }

    public static FineAuthorityUser create(User user, Locale locale) {
        return new FineAuthorityUser(user, locale);
    }

    /**
     * Any exception from the user lookup propagates unchanged.
     */
    public static FineAuthorityUser create(String userId) throws Exception {
        User currentUser = FineUserUtils.getUserByUserId(userId);
        return create(currentUser);
    }

    public static FineAuthorityUser create(String userId, Locale locale) throws Exception {
        User currentUser = FineUserUtils.getUserByUserId(userId);
        return create(currentUser, locale);
    }

    /**
     * Wraps any lookup failure in FinePlatformUserException. By contrast, checkAdmin lets such
     * failures propagate and throws FineNoAuthException when the id is not an administrator.
     */
    public static boolean isAdmin(String userId) throws FineEngineException {
        try {
            return FineUserUtils.getAdminUserIdList().contains(userId);
        } catch (Exception e) {
            throw new FinePlatformUserException("check administrator exception: " + e.getMessage(), e);
        }
    }

    public static void checkAdmin(String userId) throws Exception {
        boolean contains = FineUserUtils.getAdminUserIdList().contains(userId);
        if (!contains) {
            throw new FineNoAuthException();
        }
    }
}
