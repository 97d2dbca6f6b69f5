/*
 * Decides whether a user may use a table in a dashboard. The table's package is looked up without
 * authority checks. No package means the table is denied, a package marked as my-analysis means it
 * is allowed for anyone, and otherwise the user's table authority decides. A FineEngineException
 * during the lookup is logged as a warning and treated as denied, so that failure yields false
 * rather than an exception.
 */
package com.solberix.widget.spider.impl.provider.authority;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.exception.FineEngineException;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

class FineAuthorityConfUtils {

    static boolean isTableDashBoardAllowed(String fineTableId, UserAuthority authorityUser) {
        try {
            Optional<FineBusinessPackage> businessPackage;
            businessPackage = SpiderCellCreator.getCellProvider().packageCell().getPackageByTableNameWithoutAuth(fineTableId);
            if (!businessPackage.isPresent()) {
                return false;
            }
            FineBusinessPackage finePackage = businessPackage.get();
            if (finePackage.isMyAnalysis()) {
                return true;
            }
            return authorityUser.isTableAvailable(TableNode.table(fineTableId));
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage());
            return false;
        }
    }

}
