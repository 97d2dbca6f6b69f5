/*
 * Decides which target dimensions keep their summary when a chart drills through several
 * dimensions, and sets the metric of all other dimension beans to 8 in place on the widget.
 * processLineSummary gathers every id the chart view and its geometries use, resolves them to
 * drill dimensions, and then collects the target ids referenced by the filters and target sorts of
 * those dimensions. getAllIds and getNeedSummaryTargetsBySpider supply those two steps. Nothing
 * changes when no usable dimension remains.
 */
package com.solberix.dashboard.api.chart.utils;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.widget.dimension.DimensionSortVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionTargetSort;
import com.solberix.dashboard.impl.widget.visitor.GeomBeanToGeomWidgetVisitor;
import com.solberix.utils.CollectionUtils;
import com.fr.third.org.apache.lucene.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class VanCharLineSummaryProcessor {


    public void processLineSummary(VanChartWidget vanChartWidget) {

        // Ids come from the view's dimension and view lists plus each geometry's aesthetic ids;
        // duplicates are not removed here.
        List<String> dids = getAllIds(vanChartWidget);
        List<FineDimension> dimensions = vanChartWidget.getDrillDimensionList(dids);
        // Null entries and the dimension whose field id is __target_name_field_id__ are dropped,
        // so neither can take the last position or contribute targets.
        List<FineDimension> filterDimension = dimensions.stream().filter(fineDimension -> fineDimension != null)
                .filter(fineDimension -> !StringHelper.equals(fineDimension.getFieldId(), "__target_name_field_id__"))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(filterDimension)) {
            // targets referenced by filters or sorts of every dimension but the last keep their summary
            List<String> targetsNeedSummary = new ArrayList<String>();
            // The dimension at the last position is skipped, so with dimensions A, B and C only
            // the filters and sorts of A and B count; with a single dimension the list stays empty
            // and every bean gets metric 8.
            filterDimension.stream().filter(dimension ->
                    filterDimension.indexOf(dimension) != filterDimension.size() - 1)
                    .forEach(dimension ->
                            targetsNeedSummary.addAll(getNeedSummaryTargetsBySpider(dimension))
                    );
            // Every bean in the widget's dimension map is checked, not only the drill dimensions,
            // and any bean not listed is changed on the bean object itself.
            for (WidgetDimensionBean bean : vanChartWidget.getDimensionBeanMap().values()) {
                if (!CollectionUtils.contains(targetsNeedSummary, bean.getId())) {
                    bean.setMetric(8);
                }
            }
        }
    }

    /**
     * Returns the target ids one dimension depends on: first the ids from each non-null filter
     * value, then the target id of a target sort; the list is built fresh per call and may hold
     * duplicates.
     */
    private List<String> getNeedSummaryTargetsBySpider(FineDimension dimension) {
        List<String> targets = new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(dimension.getFilters())) {
            dimension
                    .getFilters()
                    .stream()
                    .forEach(fineFilter -> {
                        FilterBean filterBean = fineFilter.getValue();
                        if (filterBean != null) {
                            FilterBeanToTargetIdsVisitor visitor = new FilterBeanToTargetIdsVisitor();
                            List<String> ids = filterBean.accept(visitor);
                            CollectionUtils.putAllIfNotNull(targets, ids);
                        }
                    });
        }
        if (dimension.getSort() != null) {
            // Unlike FineSortTargetVisitor, only a target sort yields an id here; field and custom
            // sorts return null, and that null is handed to putIfNotNull.
            String sortTargetId = dimension.getSort().accept(new DimensionSortVisitor<String>() {
                @Override
                public String visit(DimensionTargetSort sort) {
                    return sort.getTargetId();
                }

                @Override
                public String visit(DimensionCustomSort sort) {
                    return null;
                }

                @Override
                public String visit(DimensionFieldSort sort) {
                    return null;
                }

                @Override
                public String visit(DimensionFilterFieldSort sort) {
                    return null;
                }

                @Override
                public String visit(DimensionFilterCustomSort sort) {
                    return null;
                }
            });
            CollectionUtils.putIfNotNull(targets, sortTargetId);
        }
        return targets;
    }

    private static List<String> getAllIds(VanChartWidget vanChartWidget) {
        List<String> ids = new ArrayList<String>();
        WidgetView view = vanChartWidget.getValue().getView();
        ids.addAll(view.getDimension());
        ids.addAll(view.getViews());
        Map<String, GeomWidget> attrWidgetMap = new HashMap<String, GeomWidget>();
        // Geometry attributes keyed by geom id; a geom id with no entry here is skipped below.
        Map<String, GeomAttr> map = vanChartWidget.getValue().getSettings().getChartAttr();
        for (String geomId : CalculateWidgetUtils.getGeomIds(vanChartWidget.getValue(), vanChartWidget)) {
            GeomAttr attr = map.get(geomId);
            if (attr != null) {
                // The same map, holding the widgets built for earlier geom ids, is passed into
                // getCalWidget before this geom's widget is added to it.
                GeomBeanToGeomWidgetVisitor geomBeanToGeomWidget = new GeomBeanToGeomWidgetVisitor(vanChartWidget.getCalWidget(geomId, attr, attrWidgetMap));
                GeomWidget geomWidget = attr.accept(geomBeanToGeomWidget);
                attrWidgetMap.put(geomId, geomWidget);
            }
        }
        for (GeomWidget geomWidget : attrWidgetMap.values()) {
            // Aesthetic ids are appended last, in HashMap iteration order, which is unspecified.
            ids.addAll(CalculateWidgetUtils.getAesIds(geomWidget));
        }
        return ids;
    }
}
