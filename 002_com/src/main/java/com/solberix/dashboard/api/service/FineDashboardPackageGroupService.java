/*
 * Declares the package and table-group queries the dashboard uses, plus three static helpers that
 * work without any implementation. The helpers reach a package's cell provider through
 * WidgetCellCreator. One decides whether a package is shared to the user, one swaps a shared
 * package's display name for a localized label, and one builds view beans for the tables with
 * differing field configuration that the user may see.
 */
package com.solberix.dashboard.api.service;

import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.bean.configuration.search.SearchEngineGroupBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.response.configuration.pack.PackageInfoResponseBean;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.impl.service.helper.BusinessTableToBusinessTablePerViewBeanVisitor;
import com.solberix.foundation.api.service.FineService;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public interface FineDashboardPackageGroupService extends FineService {

    static boolean isShareToMePackage(String id) {
        // Any failure in finding the provider or querying the package counts as not shared, so
        // getPackageShowName then keeps the given name.
        try {
            return WidgetCellCreator.getCellProviderByPackage(id).packageCell().isShareToMePackage(id);
        } catch (Exception e) {
            return false;
        }
    }

    static String getPackageShowName(String packageId, String name) {
        if (isShareToMePackage(packageId)) {
            // Every shared-to-me package gets this same localized label, whatever name is passed
            // in.
            return InterProviderFactory.getProvider().getLocText("BI-Basic_Shared_Analysis");
        } else {
            return name;
        }
    }

    static List<BusinessTableBean> getDiffConf(WidgetCellProvider widgetCell, String id, FineAuthorityUser user) {
        List<BusinessTableBean> beans = new ArrayList<>();
        try {
            // One visitor is built per call and reused for every table, carrying the package cell
            // and the user into each conversion.
            BusinessTableToBusinessTablePerViewBeanVisitor visitor = new BusinessTableToBusinessTablePerViewBeanVisitor(widgetCell.packageCell(), user);
            List<FineBusinessTable> businessTables = widgetCell.tableWithCommonAnalysisConfWidgetCell().getDiffFieldTable(id, user);
            for (FineBusinessTable table : businessTables) {
                // Tables failing the user's privilege check are skipped without notice, so the
                // result can be shorter than the list of differing tables.
                if (widgetCell.getAuthorityWidgetCell().checkTablePrivilege(table.getName(), user)) {
                    beans.add(table.accept(visitor));
                }
            }
        } catch (Exception e) {
            // Errors are logged, not thrown. The beans added before the failure are still
            // returned, so callers get a partial or empty list rather than an exception.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return beans;
    }

    List<SearchEngineGroupBean<PackageTableSearchResultBean>> getDashboardSearchResult(FineAuthorityUser user, String key, int deep);

    List<SimpleGroupBean> getGroupInfoWithCheckTableCountForDesign(FineAuthorityUser authorUser) throws Exception;

    PackageInfoResponseBean getPackageById(String packageId, FineAuthorityUser authorityUser) throws FineEngineException;

    FineBusinessPackage getBusinessPackage(String packageId) throws FineEngineException;

    FineBusinessPackage getTableNameBelongTo(String sourceId, FineAuthorityUser authorityUser) throws FineEngineException;

}
