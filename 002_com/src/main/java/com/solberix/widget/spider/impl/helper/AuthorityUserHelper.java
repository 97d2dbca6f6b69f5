/*
 * Maps a widget-level FineAuthorityUser to a platform UserAuthority through the user cell
 * provider, checking two special cases before it falls back to a normal user lookup.
 */
package com.solberix.widget.spider.impl.helper;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.utils.CompareUtils;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

public class AuthorityUserHelper {

    public static UserAuthority translate(final FineAuthorityUser authorityUser) {
        UserCellProvider userCellProvider = SpiderCellCreator.getCellProvider().userCellProvider();
        // Both special cases compare the whole authorityUser with an id constant via
        // CompareUtils.isEqual, and a root match gives the super authority.
        if (CompareUtils.isEqual(authorityUser, AuthorityUserCreator.ROOT_USER_ID)) {
            return userCellProvider.authorityCell().getSuperAuthority();
        } else if (CompareUtils.isEqual(authorityUser, AuthorityUserCreator.EMPTY_USER_ID)) {
            return userCellProvider.authorityCell().getNullAuthority();
        } else {
            User user = userCellProvider.userCell().construct(authorityUser.getUserId());
            // A user with no authority gets the same null authority as the empty case.
            return userCellProvider.authorityCell().getUserAuthorityOptional(user).orElse(userCellProvider.authorityCell().getNullAuthority());
        }
    }

}
