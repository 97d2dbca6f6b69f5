/*
 * Turns platform user lookups by id, name or request into User objects, each carrying a
 * PlatformUserInfo when the platform knows the user and empty info otherwise. Every lookup goes
 * through find, which logs a failure at debug level and yields null, so no method here throws on a
 * failed lookup. A user the platform doesn't know still gets a User, keyed by the given id, the
 * name, or null. Role checks in PlatformUserInfo query the admin list and the user-type proxy on
 * every call.
 */
package com.solberix.common.impl.cell.user.platform;

import com.fr.log.FineLoggerFactory;
import com.solberix.common.api.cell.user.identification.BaseUserInfo;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.cell.user.identification.UserHelper;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.UserTypeManager;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.List;
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds users from the users of the decision platform.
 */
public class PlatformUserHelper implements UserHelper {

    @Override
    public User construct(String userId) {
        // The given id is kept even when no platform user exists, so an unknown id gives a User
        // with that id and empty info.
        return create(userId, find(() -> FineUserUtils.getUserByUserId(userId)));
    }

    @Override
    public User constructByUserName(String userName) {
        com.fr.decision.authority.data.User platformUser = find(() -> FineUserUtils.getUserByUserName(userName));
        // Without a platform user the name itself becomes the id.
        return create(platformUser == null ? userName : platformUser.getId(), platformUser);
    }

    @Override
    public User construct(HttpServletRequest request) {
        com.fr.decision.authority.data.User platformUser = find(() -> FineUserUtils.getUserByRequest(request));
        // A request with no platform user gives a user with a null id and empty info.
        return create(platformUser == null ? null : platformUser.getId(), platformUser);
    }

    /**
     * The first administrator of the platform.
     */
    @Override
    public User constructAdministrator() {
        // A failing or empty admin list gives a user with a null id and no info instead of
        // throwing.
        List<String> adminIds = find(FineUserUtils::getAdminUserIdList);
        String adminId = CollectionUtils.isEmpty(adminIds) ? null : adminIds.get(0);
        return adminId == null ? create(null, null) : construct(adminId);
    }

    @Override
    public UserInfo getAdminInfo() {
        return constructAdministrator().getOptional().orUnknown();
    }

    private User create(String id, com.fr.decision.authority.data.User platformUser) {
        return new User(id, platformUser == null ? UserInfoOptional.empty() : UserInfoOptional.of(new PlatformUserInfo(platformUser)), this);
    }

    /**
     * Catches every exception from the lookup, logs only its message at debug level and returns
     * null.
     */
    private static <T> T find(Lookup<T> lookup) {
        try {
            return lookup.get();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("platform user lookup failed: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Like a supplier, but allowed to throw checked exceptions, so find can wrap calls that
     * declare them.
     */
    private interface Lookup<T> {
        T get() throws Exception;
    }

    /**
     * A platform user: the roles come from the platform's admin list and the licence of the BI user
     * types.
     */
    private static class PlatformUserInfo extends BaseUserInfo {

        private final com.fr.decision.authority.data.User user;

        PlatformUserInfo(com.fr.decision.authority.data.User user) {
            this.user = user;
        }

        @Override
        public String getUserId() {
            return user.getId();
        }

        @Override
        public String getUserName() {
            return user.getUserName();
        }

        @Override
        public String getDisplayName() {
            String displayName = user.getDisplayName();
            // An empty display name falls back to the user name.
            return StringUtils.isEmpty(displayName) ? getUserName() : displayName;
        }

        @Override
        public Locale locale() {
            // The server's locale, the same for every user.
            return ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
        }

        @Override
        public boolean isAdmin() {
            // Read afresh on each call; a failed lookup counts as not admin.
            List<String> adminIds = find(FineUserUtils::getAdminUserIdList);
            return adminIds != null && adminIds.contains(user.getId());
        }

        @Override
        public boolean isBIViewUser() {
            // Administrators always count as view users, whatever the proxy says;
            // isBIDataProcessUser below follows the same rule.
            return isAdmin() || UserTypeManager.INSTANCE.getProxy().isBIViewUser(user);
        }

        @Override
        public boolean isBIDataAnalysisUser() {
            return !isAdmin() && UserTypeManager.INSTANCE.getProxy().isBIDataAnalysisUser(user);
        }

        @Override
        public boolean isBIDataProcessUser() {
            return isAdmin() || UserTypeManager.INSTANCE.getProxy().isBIDataProcessUser(user);
        }
    }
}
