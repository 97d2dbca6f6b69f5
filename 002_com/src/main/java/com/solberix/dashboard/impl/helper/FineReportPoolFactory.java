/*
 * Turns a FineReportPoolBean into a FineReportPool for three uses: the ordinary dashboard, mobile
 * and export. Each call creates a fresh FineReportPoolHelper from the bean. It feeds the helper's
 * conf, system, user-info, transfer-name, data and auth maps into a new FineReportPoolBuilder. The
 * mobile variant adds a parameter pool, and the export variant adds the widget id to the conf pool
 * after building.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.helper.FineDashBoardTableHelper;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;

import java.util.HashMap;
import java.util.Map;

public class FineReportPoolFactory {

    public static FineReportPool create(FineReportPoolBean bean) throws Exception {
        FineReportPoolHelper helper = new FineReportPoolHelper(bean);
        // Helper methods run in the chain's order, and any exception from them, such as from the
        // data or auth pool lookups, propagates so no pool is built.
        return getBuilder()
                .setConfPool(helper.getBasicConfPool())
                .setSystemPool(helper.getCustomSystemPool())
                .setUserInfoPool(helper.getLoginUserInfoPool())
                .setTransferPool(helper.getCustomUsedTransferNamesPool())
                .setDataPool(helper.getCustomDataPool())
                .setAuthPool(helper.customReportAuthPool())
                .build();
    }

    public static FineReportPool createMobilePool(FineReportPoolBean bean) throws Exception {
        FineReportPoolHelper helper = new FineReportPoolHelper(bean);
        Map<String,Object> parameterPool = new HashMap<>();
        // SQL parameter beans are computed for the bean's user, wrapped as an authority user, and
        // stored under the single key params.
        parameterPool.put("params", FineDashBoardTableHelper.getAllSQLParameterBeans(AuthorityUserCreator.create(bean.getUser())));
        return getBuilder()
                .setConfPool(helper.getBasicConfPool())
                .setSystemPool(helper.getCustomSystemPool())
                .setUserInfoPool(helper.getLoginUserInfoPool())
                .setTransferPool(helper.getCustomUsedTransferNamesPool())
                .setDataPool(helper.getCustomDataPool())
                .setAuthPool(helper.customReportAuthPool())
                .setParameterPool(parameterPool)
                .build();
    }

    public static FineReportPool createExportPool(FineReportPoolBean bean, ExportParameter parameter) throws Exception {
        FineReportPoolHelper helper = new FineReportPoolHelper(bean);
        FineReportPool pool = getBuilder().setConfPool(helper.getBasicConfPool())
                .setSystemPool(helper.getCustomSystemPool())
                .setUserInfoPool(helper.getLoginUserInfoPool())
                .setTransferPool(helper.getCustomUsedTransferNamesPool())
                .setDataPool(helper.getCustomDataPool())
                .setAuthPool(helper.customReportAuthPool())
                .build();
        Map<String, Object> confPool = pool.getConfPool();
        // Written after build into the conf map obtained from the pool, under the key widgetId.
        confPool.put("widgetId", parameter.getWidgetId());
        return pool;
    }

    /**
     * A new builder per call, so pools built by separate calls never share builder state.
     */
    private static FineReportPoolBuilder getBuilder() {
        return new FineReportPoolBuilder();
    }


}
