/*
 * Implements the user lookups by calling UserService, obtained when each instance is created. Most
 * methods pass straight through; the getAllUsers overloads fill in the service's extra arguments
 * (an empty OperationType array, and for paging an empty string and UserAvailableFilter.ALL). The
 * one-argument overload unpacks the service's result map into a typed list.
 */
package com.solberix.common.authority.decision;

import com.fr.decision.authority.base.constant.type.operation.OperationType;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.user.UserAvailableFilter;
import com.fr.decision.webservice.bean.user.UserBean;
import com.fr.decision.webservice.bean.user.UserSearchBean;
import com.fr.decision.webservice.v10.user.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class FineUserManagerImpl implements FineUserManager {
    /**
     * Key under which the user service's result map holds the user entries.
     */
    private static final String ITEMS = "items";

    /**
     * Fetched at construction; each FineUserUtils.clear creates a new instance and so fetches it
     * again.
     */
    private UserService instance = UserService.getInstance();

    @Override
    public User getUserByUserName(String userName) throws Exception {
        return instance.getUserByUserName(userName);
    }

    @Override
    public User getUserByUserId(String userId) throws Exception {
        return instance.getUserByUserId(userId);
    }

    @Override
    public User getUserByRequest(HttpServletRequest req) throws Exception {
        return instance.getUserByRequest(req);
    }

    @Override
    public User getUserByRequestCookie(HttpServletRequest req) throws Exception {
        return instance.getUserByRequestCookie(req);
    }

    @Override
    public List<String> getAdminUserIdList() throws Exception {
        return instance.getAdminUserIdList();
    }

    @Override
    public List<String> getAdminUserNameList() throws Exception {
        return instance.getAdminUserNameList();
    }

    @Override
    public UserBean getUserBeanByUserId(String userId) throws Exception {
        // Uses UserService.getUser, which gives the bean form, unlike getUserByUserId, which
        // returns the User entity.
        return instance.getUser(userId);
    }

    @Override
    public String getUserIdFromReq(HttpServletRequest req) throws Exception {
        return instance.getCurrentUserId(req);
    }

    @Override
    public Map<String, Object> getAllUsers(String username, UserSearchBean userSearchBean, boolean onlyEmail) throws Exception {
        // The empty OperationType array passes no operation types to the service's varargs
        // parameter.
        return instance.getAllUsers(username, userSearchBean, onlyEmail, new OperationType[0]);
    }

    @Override
    public List<UserBean> getAllUsers(String username) throws Exception {
        // Queries with a fresh UserSearchBean and onlyEmail false, then keeps only the entries
        // stored under ITEMS.
        Map<String, Object> allUsers = instance.getAllUsers(
                username, new UserSearchBean(), false, new OperationType[0]);
        Object object = allUsers.get(ITEMS);

        // If ITEMS is missing or not a List the result is an empty list; elements that are not
        // UserBean are dropped, e.g. a list of two beans and one map gives the two beans.
        if (object instanceof List<?>) {
            List<?> list = (List<?>) object;
            return list.stream()
                    .filter(o -> o instanceof UserBean)
                    .map(o -> (UserBean) o)
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @Override
    public Map<String, Object> getAllUsers(String username, int page, int count, String keyword, String sortBy, boolean asc) throws Exception {
        // The empty string and UserAvailableFilter.ALL are fixed for this overload; callers cannot
        // set them.
        return instance.getAllUsers(username, page, count, keyword, sortBy,
                asc, "", UserAvailableFilter.ALL, new OperationType[0]);
    }
}
