/*
 * Contract for the user lookups that FineUserUtils forwards to; FineUserManagerImpl answers
 * through UserService and EmptyFineUserManager returns nothing, and either can be installed.
 */
package com.solberix.common.authority.decision;

import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.user.UserBean;
import com.fr.decision.webservice.bean.user.UserSearchBean;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface FineUserManager {
    User getUserByUserName(String userName) throws Exception;

    User getUserByUserId(String userId) throws Exception;


    /**
     * FineUserUtils.getUserByRequestSafe falls back to getUserByRequestCookie when this throws.
     */
    User getUserByRequest(HttpServletRequest req) throws Exception;

    User getUserByRequestCookie(HttpServletRequest req) throws Exception;

    List<String> getAdminUserIdList() throws Exception;

    List<String> getAdminUserNameList() throws Exception;

    UserBean getUserBeanByUserId(String userId) throws Exception;

    String getUserIdFromReq(HttpServletRequest req) throws Exception;

    /**
     * Of the three getAllUsers overloads, two return the user service's raw result map and one a
     * typed list of UserBean.
     */
    Map<String, Object> getAllUsers(String username, UserSearchBean userSearchBean, boolean onlyEmail) throws Exception;

    List<UserBean> getAllUsers(String username) throws Exception;

    Map<String, Object> getAllUsers(String username, int page, int count,
                                    String keyword, String sortBy, boolean asc) throws Exception;
}
