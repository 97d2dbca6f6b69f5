/*
 * Plugs direct-platform user handling into UserCellProvider: userCell yields a PlatformUserHelper
 * constructor reference, and authorityCell builds a PlatformUserAuthorityHelper from the shared
 * DEFAULT adapter and a fresh user helper.
 */
package com.solberix.common.impl.cell.user.platform;

import com.solberix.common.api.cell.user.UserAuthorityCell;
import com.solberix.common.api.cell.user.UserCell;
import com.solberix.common.api.cell.user.UserCellProvider;

/**
 * FineBI直连平台的用户配置，通过AuthorityContext 和 BiSystemContext 等一系列类进行操作
 */
public class DirectPlatformUserCellProvider implements UserCellProvider {
    @Override
    public UserCell userCell() {
        return PlatformUserHelper::new;
    }

    @Override
    public UserAuthorityCell authorityCell() {
        return () -> new PlatformUserAuthorityHelper(DirectPlatformUserAuthorityAdapter.DEFAULT, userCell().getHelper());
    }
}
