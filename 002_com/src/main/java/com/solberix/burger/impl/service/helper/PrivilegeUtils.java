/*
 * Decides whether a user may edit a table by passing the table name, the user, whether it is an
 * analysis table, the user's manage right on the holding package, and the creator to
 * UserAuthorityExtendHelper. When the package lookup finds nothing or throws a
 * FineEngineException, the same check runs with the manage right set to false.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.foundation.constant.BICommonConstants;

import java.util.Optional;

public class PrivilegeUtils {
    public static boolean isTableEditable(FineBusinessTable table, UserAuthority authorityUser) {
        try {
            Optional<FineBusinessPackage> finePackage = SpiderCellCreator.getCellProvider().packageCell().getPackageByTableNameWithoutAuth(table.getName());
            if (finePackage.isPresent()) {
                return UserAuthorityExtendHelper.isTableEditable(table.getName(), authorityUser, table.getType() == BICommonConstants.TABLE.ANALYSIS, authorityUser.isGroupPackManageable(GroupPackNode.pack(finePackage.get().getId())), table.getCreateByWithId());
            } else {
                // Thrown so that a missing package takes the same fallback path as a failed
                // lookup.
                throw new FinePackageAbsentException();
            }
        } catch (FineEngineException ignore) {
            // Fallback path: the manage right is treated as false, so the result rests only on the
            // other arguments.
            return UserAuthorityExtendHelper.isTableEditable(table.getName(), authorityUser, table.getType() == BICommonConstants.TABLE.ANALYSIS, false, table.getCreateByWithId());
        }
    }
}
