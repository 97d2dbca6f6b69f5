/*
 * Supplies the platform user cells: the user cell constructs a PlatformUserHelper, and the
 * authority cell pairs the shared DEFAULT adapter with a helper obtained from userCell().
 */
package com.solberix.common.impl.cell.user.platform;

import com.solberix.common.api.cell.user.UserAuthorityCell;
import com.solberix.common.api.cell.user.UserCell;
import com.solberix.common.api.cell.user.UserCellProvider;

/**
 * 构造平台用户cell
 */
public class SpiderPlatformUserCellProvider implements UserCellProvider {

    @Override
    public UserCell userCell() {
        return PlatformUserHelper::new;
    }

    @Override
    public UserAuthorityCell authorityCell() {
        return () -> new PlatformUserAuthorityHelper(SpiderPlatformUserAuthorityAdapter.DEFAULT, userCell().getHelper());
    }
}
