/*
 * Turns linked widget beans into LinkComponentWidgets and gathers filters from them. A bean is
 * first converted by getTableWidget, then optionally given URL or container parameters, then
 * passed to getDirectWidget. That method picks a creator for the widget's concrete kind and wraps
 * its output with link widgets, filters, authority user and parameter context.
 * getControllerFilters takes every filter of each linked widget. getTargetBaseFilters keeps only
 * auto linkages that carry a clicked value, then resolves the clicked target's base filters.
 * Failures for one linkage are logged and skipped, so callers get a partial list instead of an
 * exception.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.link.ClickValue;
import com.solberix.dashboard.api.bean.widget.link.CustomLinkConfBean;
import com.solberix.dashboard.api.bean.widget.link.WidgetLinkItem;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.ComponentWidgetVisitor;
import com.solberix.dashboard.impl.widget.creator.CrossWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.DetailWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.GroupWidgetCreator;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanToFineWidgetVisitor;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.fr.decision.authority.data.User;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class LinkWidgetFiltersUtils {
    /**
     * Returns an empty list for a null map. Otherwise it appends the filters of each linked widget
     * in the map's iteration order, so one widget's failure does not discard the filters already
     * collected from others.
     */
    public static List<Filter> getControllerFilters(Map<String, WidgetLinkItem> linkages) {
        List<Filter> baseFilters = new ArrayList<>();

        if (linkages != null) {
            for (Map.Entry<String, WidgetLinkItem> entry : linkages.entrySet()) {
                WidgetBean widgetBean = entry.getValue().getWidget();
                // Linkages without a widget bean are skipped silently.
                if (widgetBean != null) {
                    try {
                        AbstractComponentWidget directWidget = createDirectWidget(widgetBean);
                        baseFilters.addAll(directWidget.getFilters());
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    }
                }
            }
        }
        return baseFilters;
    }

    /**
     * 创建complete widget
     */
    public static LinkComponentWidget createDirectWidget(WidgetBean linkedWidget, Map<String, String> urlParamMap) throws Exception {
        // URL parameters are converted before getDirectWidget runs, so the creators see the widget
        // with those parameters already applied.
        FineWidget widget = getTableWidget(linkedWidget);
        ParameterUtils.dealWithUrlParameter(widget, parseUrlParamMap(urlParamMap));
        return getDirectWidget(widget);
    }

    public static LinkComponentWidget createDirectWidget(WidgetBean linkedWidget, FineParameterContainer currentParameter) throws Exception {
        // The current parameter container is merged into the converted widget before it is built,
        // so the result is derived from the merged state.
        AbstractTableWidget widget = getTableWidget(linkedWidget);
        widget.mergeParameter(currentParameter);
        return getDirectWidget(widget);
    }

    /**
     * 获取Target的基础过滤器
     */

    public static List<Filter> getTargetBaseFilters(Map<String, WidgetLinkItem> linkages, Map<String, CustomLinkConfBean> linkageSetting) {
        // Collects the keys whose linkage setting has a dependency setting marked auto. Null or
        // empty settings give an empty set, which filters out every linkage and makes the method
        // return an empty list.
        Set<String> autoLinkSet = CollectionUtils.isNotEmptyMap(linkageSetting) ? linkageSetting.entrySet().stream().filter(x -> null != x.getValue().getDepSetting() && x.getValue().getDepSetting().isAuto()).map(Map.Entry::getKey).collect(Collectors.toSet()) : new HashSet<>();
        // Keeps only auto linkages. For example, settings {A: auto, B: not auto} and linkages {A,
        // B, C} leave only A.
        Map<String, WidgetLinkItem> linkage = CollectionUtils.isNotEmptyMap(linkages) ? linkages.entrySet().stream().filter(x -> autoLinkSet.contains(x.getKey())).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> newValue)) : new HashMap<>();

        List<Filter> baseFilters = new ArrayList<>();
        if (CollectionUtils.isNotEmptyMap(linkage)) {
            for (Map.Entry<String, WidgetLinkItem> entry : linkage.entrySet()) {
                WidgetBean widgetBean = entry.getValue().getWidget();
                ClickValue clicked = entry.getValue().getClicked();
                // A click with no value contributes no filters, even for an auto linkage.
                if (!NullUtils.isNull(clicked) && clicked.getValue() != null) {
                    try {
                        baseFilters.addAll(getSingleTargetBaseFilters(clicked, widgetBean));
                    } catch (Exception e) {
                        // Errors are logged per linkage, and the loop moves on to the next entry.
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    }
                }
            }
        }
        return baseFilters;
    }

    /**
     * 获取被点击指标的基础过滤器
     */
    public static List<Filter> getSingleTargetBaseFilters(ClickValue clicked, WidgetBean linkWidgetBean) {
        // Builds the linked widget in full and looks up the target whose id equals the clicked
        // dId. It then resolves that target's base filters using the clicked field id. An unknown
        // dId gives a null target and so an empty result, and any exception is logged and yields
        // an empty list.
        List<Filter> baseFilters = new ArrayList<>();
        if (!NullUtils.isNull(clicked)) {
            String dId = clicked.getdId();
            try {
                LinkComponentWidget directWidget = createDirectWidget(linkWidgetBean);
                // When the built widget does not transfer field filters, no target filters are
                // taken and the list stays empty.
                if (directWidget.isTransferFieldFilter()) {
                    List<Target> directTargets = directWidget.getTargets();
                    Target target = getDirectTargetById(dId, directTargets);
                    List<Filter> targetFilters = getTargetBaseFiltersByType(target, directTargets, clicked.getFieldId());
                    if (CollectionUtils.isNotEmpty(targetFilters)) {
                        baseFilters.addAll(new ArrayList<>(targetFilters));
                    }
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return baseFilters;
    }

    public static List<Filter> getTargetBaseFiltersByType(Target target, List<Target> directTargets, String fieldId) {
        // A null target, including a failed id lookup, resolves to a new empty list.
        if (NullUtils.isNull(target)) {
            return new ArrayList<>();
        }
        // Calculate targets defer to their base target and formula targets to the clicked field
        // id. Any other target returns the list from its own getBaseFilters.
        if (target instanceof CalculateTarget) {
            return getCalculateTargetBaseFilters((CalculateTarget) target, directTargets);
        } else if (target instanceof FormulaTarget) {
            return getFormulaTargetBaseFilters(directTargets, fieldId);
        } else {
            return target.getBaseFilters();
        }
    }

    private static List<Filter> getCalculateTargetBaseFilters(CalculateTarget target, List<Target> directTargets) {
        // Finds the first target whose id equals the base target id and resolves it with that
        // target's own field id. A calculate target based on another calculate target is therefore
        // followed step by step until a different kind is reached. Without a match the result is
        // empty.
        String baseTargetId = target.getBaseTargetId();
        for (Target directTarget : directTargets) {
            if (CompareUtils.isEqual(directTarget.getId(), baseTargetId)) {
                return getTargetBaseFiltersByType(directTarget, directTargets, directTarget.getFieldId());
            }
        }
        return new ArrayList<>();
    }

    private static List<Filter> getFormulaTargetBaseFilters(List<Target> directTargets, String fieldId) {
        for (Target directTarget : directTargets) {
            // A formula target is resolved through the first target whose id equals the clicked
            // field id and whose target type is not 4. If the only target with id "t2" has type 4,
            // a click with field id "t2" yields an empty list.
            if (CompareUtils.isEqual(directTarget.getId(), fieldId) && directTarget.getTargetType() != 4) {
                return getTargetBaseFiltersByType(directTarget, directTargets, fieldId);
            }
        }
        return new ArrayList<>();
    }

    private static Target getDirectTargetById(String id, List<Target> directTargets) {
        // Linear search that returns the first target with an equal id, or null when none matches.
        for (Target target : directTargets) {
            if (CompareUtils.isEqual(target.getId(), id)) {
                return target;
            }
        }
        return null;
    }

    /**
     * 创建complete widget
     */
    public static LinkComponentWidget createDirectWidget(WidgetBean linkedWidget) throws Exception {
        // Same conversion as the other overloads, but no parameters are added or merged.
        FineWidget widget = getTableWidget(linkedWidget);
        return getDirectWidget(widget);
    }

    public static LinkComponentWidget getDirectWidget(final FineWidget widget) throws Exception {
        // The cell provider is resolved once from the table name before visiting and is shared by
        // whichever branch runs.
        final WidgetCellProvider widgetCellProvider = WidgetCellCreator.getCellProviderByTable(widget.getTableName());
        return widget.accept(new ComponentWidgetVisitor<LinkComponentWidget>() {
            @Override
            public LinkComponentWidget visit(TableWidget tableWidget) throws FineEngineException {
                // create() is called first, and the link widgets, filters, transfer flag, user and
                // parameter context are then read from the same creator instance.
                GroupWidgetCreator groupWidgetCreator = new GroupWidgetCreator(tableWidget);
                GroupWidget delegate = groupWidgetCreator.create();

                return new LinkComponentWidget(delegate).setLinkWidgets(groupWidgetCreator.getLinkWidgets())
                        .setWidgetCellProvider(widgetCellProvider)
                        .setControllerFilters(groupWidgetCreator.getControllerFilters())
                        .setDrillFilters(groupWidgetCreator.getDrillFilters())
                        .setTransferFieldFilter(groupWidgetCreator.isTransferFieldFilter())
                        .setFineAuthorityUser(groupWidgetCreator.getAuthorityUser())
                        .setParameterContext(groupWidgetCreator.getParameterContext())
                        .setDimensionSwitcher(groupWidgetCreator::switchDrillDimension);
            }


            @Override
            public LinkComponentWidget visit(VanChartWidget vanChartWidget) throws FineEngineException {
                // Linked sets merge the dimensions and targets of every geometry by equality and
                // keep first-seen order. Two geometries sharing dimension d1 add it once, in the
                // position where it first appeared.
                Set<FineDimension> fineDimensions = new LinkedHashSet<>();
                Set<FineTarget> fineTargets = new LinkedHashSet<>();

                // A fresh VanChartWidget stands in as a flat table. It receives the chart's
                // parameter, is initialised with the chart's value, and only after init gets the
                // merged dimension and target lists.
                TableWidget tableWidget = new VanChartWidget();
                tableWidget.setParameter(vanChartWidget.getParameter());
                Map<String, GeomWidget> attrWidgetMap = vanChartWidget.getAttrWidgetMap();
                Iterator<Map.Entry<String, GeomWidget>> entries = attrWidgetMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, GeomWidget> entry = entries.next();
                    GeomWidget geomWidget = entry.getValue();
                    ChartCalculateWidget calWidget = geomWidget.getCalWidget();
                    fineDimensions.addAll(calWidget.getDimensionList());
                    fineTargets.addAll(calWidget.getTargetList());
                }
                tableWidget.init(vanChartWidget.getValue());
                tableWidget.setDimensions(new ArrayList<>(fineDimensions));
                tableWidget.setTargets(new ArrayList<>(fineTargets));
                GroupWidgetCreator groupWidgetCreator = new GroupWidgetCreator(tableWidget);
                return new LinkComponentWidget(groupWidgetCreator.create()).setLinkWidgets(groupWidgetCreator.getLinkWidgets())
                        .setWidgetCellProvider(widgetCellProvider)
                        .setTransferFieldFilter(groupWidgetCreator.isTransferFieldFilter())
                        .setControllerFilters(groupWidgetCreator.getControllerFilters())
                        .setDrillFilters(groupWidgetCreator.getDrillFilters())
                        .setFineAuthorityUser(groupWidgetCreator.getAuthorityUser())
                        .setParameterContext(groupWidgetCreator.getParameterContext())
                        .setDimensionSwitcher(groupWidgetCreator::switchDrillDimension);

            }

            @Override
            public LinkComponentWidget visit(CrossTableWidget crossTableWidget) throws FineEngineException {

                // Cross tables go through CrossWidgetCreator but are wrapped with the same set of
                // properties as the group branches, including the drill-dimension switcher.
                CrossWidgetCreator directCrossWidgetCreator = new CrossWidgetCreator(crossTableWidget);
                return new LinkComponentWidget(directCrossWidgetCreator.create())
                        .setLinkWidgets(directCrossWidgetCreator.getLinkWidgets())
                        .setTransferFieldFilter(directCrossWidgetCreator.isTransferFieldFilter())
                        .setWidgetCellProvider(widgetCellProvider)
                        .setControllerFilters(directCrossWidgetCreator.getControllerFilters())
                        .setDrillFilters(directCrossWidgetCreator.getDrillFilters())
                        .setFineAuthorityUser(directCrossWidgetCreator.getAuthorityUser())
                        .setParameterContext(directCrossWidgetCreator.getParameterContext())
                        .setDimensionSwitcher(directCrossWidgetCreator::switchDrillDimension);
            }

            @Override
            public LinkComponentWidget visit(FineDetailWidget fineDetailWidget) throws FineEngineException {
                // Detail widgets pass through clearDetailGroup before wrapping. Unlike the other
                // three branches, no dimension switcher is set.
                DetailWidgetCreator directDetailWidgetCreator = new DetailWidgetCreator(fineDetailWidget);
                return new LinkComponentWidget(clearDetailGroup(directDetailWidgetCreator.create())).setLinkWidgets(directDetailWidgetCreator.getLinkWidgets())
                        .setTransferFieldFilter(directDetailWidgetCreator.isTransferFieldFilter())
                        .setControllerFilters(directDetailWidgetCreator.getControllerFilters())
                        .setDrillFilters(directDetailWidgetCreator.getDrillFilters())
                        .setWidgetCellProvider(widgetCellProvider)
                        .setFineAuthorityUser(directDetailWidgetCreator.getAuthorityUser())
                        .setParameterContext(directDetailWidgetCreator.getParameterContext());
            }
        });
    }

    private static DetailWidget clearDetailGroup(DetailWidget widget) {
        // The clone is modified instead of the created widget, so the creator's own widget keeps
        // its dimensions. Each dimension is mapped through the visitor, and the new list keeps the
        // original order.
        DetailWidget clone = widget.clone();
        DetailDimensionClearGroupVisitor visitor = new DetailDimensionClearGroupVisitor();
        List<Dimension> dimensionList = clone.getDimensions().stream().map(dimension -> dimension.accept(visitor)).collect(Collectors.toList());
        clone.setDimensions(dimensionList);
        return clone;
    }

    public static AbstractTableWidget getTableWidget(WidgetBean linkedWidget) {
        try {
            // The conversion visitor receives a User built from the bean's user id and user name.
            // Dimension trimming is turned off on the result before it is returned.
            AbstractTableWidget accept = linkedWidget.accept(new WidgetBeanToFineWidgetVisitor(new User().id(linkedWidget.getUserId()).userName(linkedWidget.getUserName())));
            accept.setNeedDimensionTrimming(false);

            return accept;
        } catch (Exception e) {
            // Any conversion failure is rethrown as EngineException with the same message and the
            // original cause.
            throw new EngineException(e.getMessage(), e);
        }
    }

    public static Parameters parseUrlParamMap(Map<String, String> urlParamMap) {
        // A null map gives a Parameters object whose refer is never set.
        Parameters parameters = new Parameters();
        if (urlParamMap != null) {
            Hashtable<String, String[]> params = new Hashtable<>();
            for (Map.Entry<String, String> entry : urlParamMap.entrySet()) {
                // Each value becomes a one-element array, for example {"year": "2020"} becomes
                // refer {"year": ["2020"]}. Hashtable throws NullPointerException for a null key
                // or value.
                params.put(entry.getKey(), new String[]{entry.getValue()});
            }

            parameters.setRefer(params);
        }

        return parameters;
    }
}
