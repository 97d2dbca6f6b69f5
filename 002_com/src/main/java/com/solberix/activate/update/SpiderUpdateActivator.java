/*
 * Runs upgrade steps when the module starts. It first gets the base context and an authority for
 * the administrator. It runs the red-mark handler over the FineTableService only if the system
 * config asks for it, and then runs the table row filter upgrade. Any Throwable from these steps
 * is logged and not rethrown, so start returns normally even when an upgrade fails. stop and
 * prepare do nothing.
 */
package com.solberix.activate.update;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.activate.engine.upgrade.authority.TableRowFilterUpgradeHandler;
import com.solberix.activate.engine.upgrade.etl.BIAnalysisTableRedMarkHandler;
import com.solberix.activate.foundation.StableManager;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.UserAuthorityCell;
import com.solberix.common.api.cell.user.UserCell;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.config.SystemConfigManager;
import com.solberix.foundation.api.service.context.BaseContext;
import com.fr.common.annotations.Careful;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;

@Careful
public class SpiderUpdateActivator implements ExtensionActivator {
    @Override
    public void start(Activator activator) {
        try {
            BaseContext context = StableManager.getContext();
            UserAuthority biUserAuthority = getAdminAuthorityUser();
            if (SystemConfigManager.getSystemConfig().isNeedTreatRedMark()) {
                new BIAnalysisTableRedMarkHandler(context.getServiceBean(FineTableService.class), biUserAuthority).update();
            }
            // This runs whether or not the red-mark flag is set, but it is skipped when an earlier
            // step throws, because control jumps straight to the catch.
            new TableRowFilterUpgradeHandler().upgrade();
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error(t, "bi update activator error!");
        }
    }

    private UserAuthority getAdminAuthorityUser() {
        UserCellProvider userCellProvider = SpiderCellCreator.getCellProvider().userCellProvider();
        UserCell userCell = userCellProvider.userCell();
        UserAuthorityCell userAuthorityCell = userCellProvider.authorityCell();
        // Looks up the authority of the administrator user built by the user cell. If that lookup
        // gives an empty Optional, it falls back to the super authority, so the red-mark handler
        // still gets an authority to work with.
        return userAuthorityCell.getUserAuthorityOptional(userCell.constructAdministrator()).orElse(userAuthorityCell.getSuperAuthority());
    }

    @Override
    public void stop(Activator activator) {

    }

    @Override
    public void prepare(Activator activator) {

    }
}
