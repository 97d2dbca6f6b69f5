/*
 * Maps a widget-layer FineAuthorityUser onto the engine's UserAuthority, which it fetches through
 * the shared cell provider; each user-based check in DirectAuthorityWidgetCell starts from this
 * translation.
 */
package com.solberix.widget.direct.impl.provider.authority;

import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.utils.CompareUtils;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

public class AuthorityUserHelper {
    /**
     * Two sentinel values skip the lookup: a match with ROOT_USER_ID returns the super authority,
     * and a match with EMPTY_USER_ID returns the null authority. Any other user is rebuilt from
     * its id, and if no authority exists for it, the null authority is returned instead of an
     * empty Optional.
     */
    public static UserAuthority translate(FineAuthorityUser  authorityUser){
        UserCellProvider userCellProvider = CellCreator.getCellProvider().userCellProvider();
        if(CompareUtils.isEqual(authorityUser, AuthorityUserCreator.ROOT_USER_ID)){
            return userCellProvider.authorityCell().getSuperAuthority();
        }
        if (CompareUtils.isEqual(authorityUser, AuthorityUserCreator.EMPTY_USER_ID)) {
            return userCellProvider.authorityCell().getNullAuthority();
        }
        User user = userCellProvider.userCell().construct(authorityUser.getUserId());
        return userCellProvider.authorityCell().getUserAuthorityOptional(user).orElse(userCellProvider.authorityCell().getNullAuthority());
    }

}
