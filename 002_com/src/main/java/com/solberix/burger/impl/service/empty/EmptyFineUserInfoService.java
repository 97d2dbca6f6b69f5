/*
 * Stands in as a user info service that knows no users: every construct overload ignores its
 * argument and returns a new EmptyUserCell.UserUnknown, and every getUserAuthority overload
 * ignores its argument and returns the null authority of a freshly created EmptyUserAuthorityCell.
 */
package com.solberix.burger.impl.service.empty;

import com.solberix.burger.api.service.FineUserInfoService;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;
import com.solberix.common.impl.cell.user.EmptyUserAuthorityCell;
import com.solberix.common.impl.cell.user.EmptyUserCell;

import javax.servlet.http.HttpServletRequest;

public class EmptyFineUserInfoService implements FineUserInfoService {
    @Override
    public User construct(String userId) {
        // A new unknown user is created on each call, so two results are distinct objects even for
        // the same id.
        return (new EmptyUserCell.UserUnknown());
    }

    @Override
    public User construct(HttpServletRequest req) {
        return (new EmptyUserCell.UserUnknown());
    }

    @Override
    public User constructByUserName(String userName) {
        return (new EmptyUserCell.UserUnknown());
    }

    @Override
    public UserAuthority getUserAuthority(User user) throws FineAuthorityExecuteException {
        // Nothing is cached; each call builds a new cell just to read its null authority.
        return new EmptyUserAuthorityCell().getNullAuthority();
    }

    @Override
    public UserAuthority getUserAuthority(String userId) throws FineAuthorityExecuteException {
        return new EmptyUserAuthorityCell().getNullAuthority();
    }

    @Override
    public UserAuthority getUserAuthority(HttpServletRequest request) throws FineAuthorityExecuteException {
        return new EmptyUserAuthorityCell().getNullAuthority();
    }
}
