/*
 * Decides whether a table may be shown in dashboards for a user: it first finds the table's
 * package without any authority filtering, then consults the user's table authority.
 */
package com.solberix.widget.direct.impl.provider.authority;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

class FineAuthorityConfUtils {
    /**
     * A table with no package is refused, and a package reporting isMyAnalysis allows the table
     * outright. Otherwise the user's TableNode authority decides. A FineEngineException is logged
     * as a warning and treated as refusal; other exceptions propagate to the caller.
     */
    static boolean isTableDashBoardAllowed(String fineTableId, UserAuthority authorityUser) {
        try {
            Optional<FineBusinessPackage> packageOptional = CellCreator.getCellProvider().packageCell().getPackageByTableNameWithoutAuth(fineTableId);
            if (!packageOptional.isPresent()) {
                return false;
            }
            FineBusinessPackage fineBusinessPackage = packageOptional.get();
            return fineBusinessPackage.isMyAnalysis() || authorityUser.isTableAvailable(TableNode.table(fineTableId));
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage());
            return false;
        }

    }
}
