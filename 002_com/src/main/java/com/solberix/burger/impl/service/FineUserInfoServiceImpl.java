/*
 * Builds users and their authorities by delegating to the user cell provider, which is fetched
 * fresh on every call. The authority overloads that take an id or a request first construct the
 * User and then go through the single User-based lookup, so all authority resolution shares one
 * path.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.service.FineUserInfoService;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;
import com.fr.third.springframework.stereotype.Service;

import javax.servlet.http.HttpServletRequest;

@Service
public class FineUserInfoServiceImpl implements FineUserInfoService {
    @Override
    public User construct(String userId) {
        return getUserCellProvider().userCell().construct(userId);
    }

    @Override
    public User construct(HttpServletRequest req) {
        return getUserCellProvider().userCell().construct(req);
    }

    @Override
    public User constructByUserName(String userName) {
        return getUserCellProvider().userCell().constructByUserName(userName);
    }

    @Override
    public UserAuthority getUserAuthority(User user) throws FineAuthorityExecuteException {
        return getUserCellProvider().authorityCell().getUserAuthority(user);
    }

    @Override
    public UserAuthority getUserAuthority(String userId) throws FineAuthorityExecuteException {
        return getUserAuthority(construct(userId));
    }

    @Override
    public UserAuthority getUserAuthority(HttpServletRequest request) throws FineAuthorityExecuteException {
        return getUserAuthority(construct(request));
    }

    private UserCellProvider getUserCellProvider() {
        // The provider is fetched anew on each call rather than cached.
        return SpiderCellCreator.getCellProvider().userCellProvider();
    }
}
