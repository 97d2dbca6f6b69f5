/*
 * Cleans up the authority data left behind when a group, package or table is removed, and when an
 * analysis table is removed or moved. Package and table removal first delete the row filters found
 * through the pack row filter controller, then hand the matching business node to removeAuthority,
 * which deletes the authority records kept under that node's id. Every step catches Throwable and
 * only logs it, so a failed row filter cleanup still lets the authority cleanup run, and no
 * failure reaches the caller.
 */
package com.solberix.common.impl.provider;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.data.pack.BusinessTypeConstants;
import com.fr.decision.authority.data.pack.node.BusinessNode;
import com.fr.decision.authority.data.pack.node.BusinessNodeFactory;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.PackRowFilterController;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.solberix.common.api.provider.AuthorityControlProvider;

/**
 * Removes the authority settings of removed configuration: the row filters stored for packages and
 * tables, and the authority and share records the platform keeps for groups, packages and tables.
 */
public class DefaultAuthorityControlProvider implements AuthorityControlProvider {

    @Override
    public void removeGroupRecord(String groupId) {
        removeAuthority(BusinessNodeFactory.getNode(groupId, BusinessTypeConstants.GROUP_TYPE));
    }

    @Override
    public void removePackageRecord(String packageId) {
        try {
            PackRowFilterController controller = BiSystemContext.getInstance().getPackRowFilterController();
            // Row filters of a package are found by an equality restriction on the packageId
            // column, and each one found is removed by its own id.
            for (PackageRowFilter filter : controller.find(QueryFactory.create().addRestriction(RestrictionFactory.eq("packageId", packageId)))) {
                controller.remove(filter.getId());
            }
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "remove row filters of package {} failed", packageId);
        }
        // Runs after the filter loop whether or not that loop failed, because the try block above
        // catches everything.
        removeAuthority(BusinessNodeFactory.getNode(packageId, BusinessTypeConstants.PACKAGE_TYPE));
    }

    @Override
    public void removeTableRecord(String tableName) {
        try {
            PackRowFilterController controller = BiSystemContext.getInstance().getPackRowFilterController();
            // Table row filters are found through findByTableId with the table name, so the name
            // passed in serves as the table id here.
            for (PackageRowFilter filter : controller.findByTableId(tableName)) {
                controller.remove(filter.getId());
            }
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "remove row filters of table {} failed", tableName);
        }
        removeAuthority(BusinessNodeFactory.getNode(tableName, BusinessTypeConstants.TABLE_TYPE));
    }

    @Override
    public void removeAnalysisTable(String tableName) {
        try {
            // Unlike removeTableRecord, no row filters or node authority records are touched; only
            // the shares stored under the table name go.
            AuthorityContext.getInstance().getAuthorityController().removeShares(tableName);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "remove shares of analysis table {} failed", tableName);
        }
    }

    /**
     * The shares of an analysis table follow the table, not its package, so they stay as they are;
     * only the authority records set on the table in its old package go.
     */
    @Override
    public void moveAnalysisTable(String tableName) {
        removeAuthority(BusinessNodeFactory.getNode(tableName, BusinessTypeConstants.TABLE_TYPE));
    }

    private void removeAuthority(BusinessNode node) {
        // A null node from BusinessNodeFactory is skipped without logging anything.
        if (node == null) {
            return;
        }
        try {
            AuthorityContext.getInstance().getAuthorityController().removeByNode(node.getId());
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "remove authority records of {} failed", node.getId());
        }
    }
}
