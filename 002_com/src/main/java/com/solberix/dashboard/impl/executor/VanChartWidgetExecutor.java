/*
 * Computes the data for a chart widget built from several geometry parts, after license and
 * permission checks. getResult groups geometry ids that share a dimension key and submits one task
 * per group through the concurrent cell. Each task computes the group's first geometry once and
 * stores its node under every id in the group. A ConcurrentHashMap collects nodes from the
 * parallel tasks, and the FutureBox wait lets all tasks end before the ComplexGroupResult is
 * built.
 */
package com.solberix.dashboard.impl.executor;

import com.solberix.base.concurrent.timeout.FutureBox;
import com.solberix.common.exception.conf.field.FineFieldNoAuthException;
import com.solberix.common.exception.conf.table.FineTableNoAuthException;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.binder.ConditionStyleBinder;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.CalculateWidgetUtils;
import com.solberix.dashboard.api.chart.utils.ChartEngineDataUtils;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.solberix.dashboard.impl.result.ComplexGroupResult;
import com.solberix.dashboard.impl.widget.helper.WidgetFactory;
import com.solberix.dashboard.impl.widget.utils.DashBoardTablePrivilegeChecker;
import com.solberix.exception.NoBIChartLicenseException;
import com.solberix.exception.NoChartMapLicenseException;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BITableResult;
import com.solberix.spider.common.api.license.BILicenseProxyFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.RandomUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.concurrent.WidgetConcurrentCell;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.locale.InterProviderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class VanChartWidgetExecutor {
    /**
     * The chart being computed. getResult mutates its geometry widgets through setDataSourceWidget
     * and its shared data through setSharedData.
     */
    private VanChartWidget chartWidget;
    private WidgetCellProvider widgetCellProvider;

    public VanChartWidgetExecutor(VanChartWidget chartWidget, WidgetCellProvider widgetCellProvider) {
        this.chartWidget = chartWidget;
        this.widgetCellProvider = widgetCellProvider;
    }

    /**
     * Throws before any computation when the license or the user's table or field rights do not
     * allow the chart.
     */
    public ComplexGroupResult getResult() throws Exception {
        checkChartLicence();
        checkVanChartTablePrivilege();
        Map<String, GeomWidget> widgetMap = chartWidget.getAttrWidgetMap();
        Map<String, List<String>> groupMap = groupSameDimension();
        // Sharing is only considered with a single group, because the shared model is built from
        // one task's result. With two or more groups, no task writes shared data.
        boolean canShareData = groupMap.size() == 1 ? canShareData() : false;
        Map<String, BIGroupNode> map = new ConcurrentHashMap<>();
        WidgetConcurrentCell concurrent = widgetCellProvider.concurrent();
        FutureBox<Object> box = concurrent.box();
        for (List<String> dimensionIds : groupMap.values()) {
            // Example: geometry ids a, b and c with dimension keys k1, k1 and k2 give the groups
            // [a, b] and [c]. Two tasks run: a is computed once and its node is stored for both a
            // and b, and c is computed alone. canShareData is false here.
            Future<Object> f = concurrent.chartGroupSubmit(() -> {
                GeomWidget geomWidget = widgetMap.get(dimensionIds.get(0));
                ChartCalculateWidget calWidget = geomWidget.getCalWidget();
                calWidget.setAuthFilterBean(chartWidget.getAuthFilterBean());
                calWidget.setSimilarGeomIds(dimensionIds);
                BIResult accept = calWidget.accept(WidgetFactory.getSimpleWidgetViewExecutor());
                // A non-table result leaves this group's ids out of the map, so the
                // ComplexGroupResult has no node for them.
                if (!(accept instanceof BITableResult)) {
                    return null;
                }
                BITableResult result = (BITableResult) accept;
                if (canShareData) {
                    VanDataModelProvider geomData = ChartEngineDataUtils.getChartDataModel(result.getNode(), geomWidget);
                    chartWidget.setSharedData(ChartEngineDataUtils.getSharedChartDataModel(geomData));
                }
                // Each geometry in the group takes the computed geometry as its data source and
                // gets the same node.
                for (String dimensionId : dimensionIds) {
                    widgetMap.get(dimensionId).setDataSourceWidget(geomWidget);
                    map.put(dimensionId, result.getNode());
                }
                return null;
            });
            box.add(f);
        }
        // Blocks until every submitted task finishes, so the result is not built from a partly
        // filled map.
        box.get();
        return new ComplexGroupResult(map);
    }

    /**
     * True only when the chart has more than one geometry id and the widget's own canShareData
     * allows it.
     */
    private boolean canShareData() {
        TableWidgetBean widgetBean = chartWidget.getValue();
        if (CalculateWidgetUtils.getGeomIds(widgetBean, chartWidget).size() > 1 && chartWidget.canShareData()) {
            return true;
        }
        return false;
    }

    /**
     * Groups ids by each geometry's dimension key, so geometries with equal keys share one
     * computation. When condition style settings exist, each id gets its own group under a random
     * UUID key, so no two geometries share a result.
     */
    private Map<String, List<String>> groupSameDimension() {
        Map<String, GeomWidget> widgetMap = chartWidget.getAttrWidgetMap();
        Map<String, List<String>> groupMap = new HashMap<>();
        boolean hasConditionSetting = ConditionStyleBinder.hasConditionSetting(chartWidget);
        for (String dimension : CalculateWidgetUtils.getGeomIds(chartWidget.getValue(), chartWidget)) {
            if (hasConditionSetting) {
                List<String> group = new ArrayList<>();
                group.add(dimension);
                groupMap.put(RandomUtils.getUUID(), group);
                continue;
            }
            GeomWidget geomWidget = widgetMap.get(dimension);
            ChartCalculateWidget calWidget = geomWidget.getCalWidget();
            String dimensionKey = calWidget.getDimensionKey();
            if (!groupMap.containsKey(dimensionKey)) {
                List<String> group = new ArrayList<>();
                groupMap.put(dimensionKey, group);
            }
            List<String> group = groupMap.get(dimensionKey);
            group.add(dimension);
        }
        return groupMap;
    }

    /**
     * When the widget carries no authority user, one of the two AuthorityUserCreator values is
     * chosen by whether the widget bean's user id is null. Table rights are checked first, then
     * field rights.
     */
    private void checkVanChartTablePrivilege() throws Exception {
        FineAuthorityUser authorityUser = chartWidget.getAuthorityUser();
        if (NullUtils.isNull(authorityUser)) {
            String userId = chartWidget.getValue().getUserId();
            authorityUser = NullUtils.isNull(userId) ? AuthorityUserCreator.ROOT_USER_ID : AuthorityUserCreator.EMPTY_USER_ID;
        }
        if (!DashBoardTablePrivilegeChecker.checkPrivilege(chartWidget, authorityUser, widgetCellProvider)) {
            throw new FineTableNoAuthException(InterProviderFactory.getProvider().getLocText("BI-Design_No_Auth_Check_Data_And_Call"));
        }
        checkFieldsAuthor();
    }

    /**
     * The exception names only the first unauthorised dimension, even when several are found.
     */
    private void checkFieldsAuthor() throws Exception {
        Map<String, WidgetDimensionBean> map = chartWidget.getDimensionBeanList();
        List<String> allIds = CalculateWidgetUtils.getAllIds(chartWidget);
        List<String> noAuthIds = chartWidget.recordNoAuthDimensionIds(allIds);
        if (CollectionUtils.isNotEmpty(noAuthIds)) {
            throw new FineFieldNoAuthException(chartWidget.getDimensionName(map.get(noAuthIds.get(0))));
        }
    }

    /**
     * Every chart needs chart support in the license, and map charts also need map support.
     */
    private void checkChartLicence() {
        if (!BILicenseProxyFactory.INSTANCE.getBiLicenseProxy().supportBIChart()) {
            throw new NoBIChartLicenseException("current license has no access to chart!");
        }
        if (VanChartWidgetUtils.isMapChart(chartWidget.getValue()) && !BILicenseProxyFactory.INSTANCE.getBiLicenseProxy().supportChartMap()) {
            throw new NoChartMapLicenseException("current license has no access to map!");
        }
    }
}
