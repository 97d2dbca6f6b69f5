/*
 * Supplies the platform-free user and authority cells, building a new instance on each call; the
 * two cells share no state.
 */
package com.solberix.common.impl.cell.user;

import com.solberix.common.api.cell.user.UserAuthorityCell;
import com.solberix.common.api.cell.user.UserCell;
import com.solberix.common.api.cell.user.UserCellProvider;

/**
 * User cells of no platform.
 */
public class EmptyUserCellProvider implements UserCellProvider {

    @Override
    public UserCell userCell() {
        return new EmptyUserCell();
    }

    @Override
    public UserAuthorityCell authorityCell() {
        return new EmptyUserAuthorityCell();
    }
}
