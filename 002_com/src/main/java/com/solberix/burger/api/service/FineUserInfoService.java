/*
 * Declares how a User is built from a user name or an HTTP request, and how its UserAuthority is
 * looked up from a User, a name or a request; only the authority lookups declare
 * FineAuthorityExecuteException.
 */
package com.solberix.burger.api.service;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;
import com.solberix.foundation.api.service.FineService;

import javax.servlet.http.HttpServletRequest;

public interface FineUserInfoService extends FineService {


    User construct(String username);

    User construct(HttpServletRequest request);

    User constructByUserName(String username);

    UserAuthority getUserAuthority(User user) throws FineAuthorityExecuteException;

    UserAuthority getUserAuthority(String username) throws FineAuthorityExecuteException;

    UserAuthority getUserAuthority(HttpServletRequest request) throws FineAuthorityExecuteException;

}
