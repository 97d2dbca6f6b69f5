/*
 * Static entry point for user lookups: nearly every call is forwarded to one shared
 * FineUserManager held in a static field, which the static initializer fills with a
 * FineUserManagerImpl. setUserManager swaps that delegate for all callers at once, and clear puts
 * a fresh FineUserManagerImpl back. Some methods add handling on top: falling back from the
 * request to its cookie, and turning a missing user into a localized unknown-user text.
 * getUserRoleByUserId does not use the delegate and joins a user's custom role names itself.
 */
package com.solberix.common.authority.api;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.authority.decision.FineAuthorityConstants;
import com.solberix.common.authority.decision.FineUserManager;
import com.solberix.common.authority.decision.FineUserManagerImpl;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.data.CustomRole;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.user.UserBean;
import com.fr.decision.webservice.bean.user.UserSearchBean;
import com.fr.decision.webservice.exception.user.UserNotExistException;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class FineUserUtils {
    /**
     * Shared delegate for the forwarding methods here; replaced by setUserManager and reset by
     * clear.
     */
    private static FineUserManager userManager;

    static {
        // Runs once at class load, so the delegate is set before any static method is called.
        init();
    }

    private static void init() {
        userManager = new FineUserManagerImpl();
    }


    public static User getUserByUserName(String userName) throws Exception {
        return userManager.getUserByUserName(userName);
    }

    public static User getUserByUserId(String userId) throws Exception {
        return userManager.getUserByUserId(userId);
    }

    public static User getUserByRequestCookie(HttpServletRequest req) throws Exception {
        return userManager.getUserByRequestCookie(req);
    }

    public static User getUserByRequest(HttpServletRequest req) throws Exception {
        return userManager.getUserByRequest(req);
    }

    /**
     * Tries the request first; on any exception it logs a warning and asks the cookie lookup
     * instead. An exception thrown by the cookie lookup is not caught and reaches the caller.
     */
    public static User getUserByRequestSafe(HttpServletRequest req) throws Exception {
        try {
            return getUserByRequest(req);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("Getting User in Request is failed ! ");
            return getUserByRequestCookie(req);
        }
    }

    public static List<String> getAdminUserIdList() throws Exception {
        return userManager.getAdminUserIdList();
    }

    public static List<String> getAdminUserNameList() throws Exception {
        return userManager.getAdminUserNameList();
    }

    public static UserBean getUserBeanByUserId(String userId) throws Exception {
        return userManager.getUserBeanByUserId(userId);
    }

    /**
     * A UserNotExistException becomes the localized text for UNKNOWN_USER_TEXT instead of a name;
     * any other exception propagates unchanged.
     */
    public static String getUserNameByUserId(String userId) throws Exception {
        try {
            return getUserBeanByUserId(userId).getUsername();
        } catch (UserNotExistException e) {
            return InterProviderFactory.getProvider().getLocText(FineAuthorityConstants.UNKNOWN_USER_TEXT, getDefaultLocale());
        }
    }

    /**
     * Locale for the unknown-user text, taken from the server's international provider rather than
     * from the request.
     */
    private static Locale getDefaultLocale() {
        return ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
    }

    /**
     * Same fallback as getUserNameByUserId: a missing user yields the localized unknown-user text
     * in place of an id, and both are plain strings, so the type does not tell them apart.
     */
    public static String getUserIdByUserName(String userName) throws Exception {
        try {
            return getUserByUserName(userName).getId();
        } catch (UserNotExistException e) {
            return InterProviderFactory.getProvider().getLocText(FineAuthorityConstants.UNKNOWN_USER_TEXT, getDefaultLocale());
        }
    }

    public static String getUserIdFromReq(HttpServletRequest req) throws Exception {
        return userManager.getUserIdFromReq(req);
    }

    public static Map<String, Object> getAllUsers(String username, UserSearchBean userSearchBean, boolean onlyEmail) throws Exception {
        return userManager.getAllUsers(username, userSearchBean, onlyEmail);
    }

    public static List<UserBean> getAllUsers(String username) throws Exception {
        return userManager.getAllUsers(username);
    }

    public static Map<String, Object> getAllUsers(String username, int page, int count,
                                                  String keyword, String sortBy, boolean asc) throws Exception {
        return userManager.getAllUsers(username, page, count, keyword, sortBy, asc);
    }

    /**
     * Replaces the delegate for every caller, for example with an EmptyFineUserManager; it stays
     * in place until clear or another call to this method.
     */
    public static void setUserManager(FineUserManager userManager) {
        FineUserUtils.userManager = userManager;
    }

    /**
     * Resets the delegate to a new FineUserManagerImpl, undoing any setUserManager.
     */
    public static void clear() {
        init();
    }


    /**
     * Reads custom roles straight from AuthorityContext, so setUserManager has no effect here.
     * Names are joined with commas, e.g. roles A and B give "A,B"; a user with no roles gets null,
     * not an empty string.
     */
    public static String getUserRoleByUserId(String userId) throws Exception {
        List<CustomRole> userRoles = AuthorityContext.getInstance().getCustomRoleController().findByUser(userId, QueryFactory.create());
        if (CollectionUtils.isNotEmpty(userRoles)) {
            return userRoles.stream().map(CustomRole::getName).collect(Collectors.joining(","));
        }
        return null;
    }
}
