/*
 * Wraps one widget bean and answers dimension queries about it for a given user. The constructor
 * builds the user's widget. A widget built without authority and a table fetched without authority
 * are loaded lazily and cached in fields. Row dimensions, the column dimensions of cross tables
 * and targets are combined, with extra targets of table widgets left out. Field types come from
 * matching a dimension's field id against the cached table, and dimension values are fetched and
 * then formatted per dimension.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionInfoBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionResponseBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionStateBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.helper.WidgetDimensionValueHelper;
import com.solberix.dashboard.impl.widget.utils.FineWidgetUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.fr.decision.authority.data.User;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 提供组件的维度信息
 */
public class FineDimensionInfoHelper {
    private final WidgetBean widgetBean;
    /**
     * Widget built for the constructor's user. Every lookup runs against it, except the check that
     * tells a missing id from an unauthorized one.
     */
    private FineWidget widget;
    /**
     * Built without authority, and only by the public getWidgetDimensionState. The private
     * overload reads it, so that initialisation must run first.
     */
    private FineWidget noAuthWidget;
    /**
     * Table fetched without authority and cached once found. It stays null when the lookup fails
     * or comes back empty, and then every field type reports 0.
     */
    private FineBusinessTable table;

    public FineDimensionInfoHelper(WidgetBean widgetBean, User user) {
        this.widgetBean = widgetBean;
        initFineWidget(user);
    }

    private void initFineWidget(User user) {
        this.widget = FineWidgetUtils.buildFineWidget(this.widgetBean, user);
    }

    private void initNoAuthFineWidget() {
        if (noAuthWidget == null) {
            noAuthWidget = FineWidgetUtils.buildNoAuthFineWidget(widgetBean);
        }
    }

    /**
     * Looks the table up by the authorized widget's table name. Only a non-null result is cached,
     * so a failed or empty lookup is tried again on the next call.
     */
    private void initNoAuthBusinessTable() {
        if (this.table == null) {
            try {
                TableWidgetCell tableCell = WidgetCellCreator.getCellProviderByTable(widget.getTableName()).analysisTableCell();
                Optional<FineBusinessTable> table = tableCell.getSingleTableWithoutAuth(widget.getTableName());
                this.table = table.orElse(null);
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().warn("get table failed in FineDimensionInfoHelper", e);
            }
        }
    }

    /**
     * Row dimensions come first, then column dimensions, then targets. Each group is filtered to
     * items that are both used and authorized before it is converted.
     */
    public List<ReportWidgetDimensionInfoBean> getDimensionInfoList() {
        initNoAuthBusinessTable();
        List<ReportWidgetDimensionInfoBean> list = new ArrayList<>();
        Consumer<FineDimensionAndTarget<?>> consumer = d -> CollectionUtils.putIfAbsent(list, getDimensionInfo(d));
        CollectionUtils.ensureNotNull(getUsedAuthDimensions(getFineDimensions(widget))).forEach(consumer);
        CollectionUtils.ensureNotNull(getUsedAuthDimensions(getFineTargets(widget))).forEach(consumer);
        return list;
    }

    private static <T extends FineDimensionAndTarget<?>> List<T> getUsedAuthDimensions(List<T> list) {
        return CollectionUtils.ensureNotNull(list).stream().filter(FineDimensionAndTarget::isUsed).filter(FineDimensionAndTarget::isAuthority).collect(Collectors.toList());
    }


    /**
     * Unlike getDimensionInfoList, this keeps unused and unauthorized items so that state lookups
     * can still find them and report them.
     */
    private static List<FineDimensionAndTarget<?>> getAllDimensions(FineWidget fineWidget) {
        List<FineDimensionAndTarget<?>> dimensions = new ArrayList<>();
        dimensions.addAll(getFineDimensions(fineWidget));
        dimensions.addAll(getFineTargets(fineWidget));
        return dimensions;
    }

    private static List<FineDimension> getFineDimensions(FineWidget fineWidget) {
        List<FineDimension> fineDimensions = new ArrayList<>();
        CollectionUtils.putAllIfNotNull(fineDimensions, fineWidget.getDimensionList());
        CollectionUtils.putAllIfNotNull(fineDimensions, getColDimension(fineWidget));
        return fineDimensions;
    }

    /**
     * Drops targets whose id is a key in the table widget's extra-target map; widgets that are not
     * table widgets keep every target.
     */
    private static List<FineTarget> getFineTargets(FineWidget fineWidget) {
        List<FineTarget> fineTargets = new ArrayList<>();
        CollectionUtils.putAllIfNotNull(fineTargets, fineWidget.getTargetList());
        return fineTargets.stream().filter(target -> !isExtraTarget(target.getId(), fineWidget)).collect(Collectors.toList());
    }

    private static boolean isExtraTarget(String targetId, FineWidget widget) {
        if (!(widget instanceof AbstractTableWidget)) {
            return false;
        }
        Map<String, Integer> extraTarget = ((AbstractTableWidget) widget).getExtraTarget();
        return extraTarget.containsKey(targetId);
    }

    /**
     * Searches only the dimensions of the authorized widget, not its targets, and checks neither
     * isUsed nor isAuthority. An unknown id gives an empty list.
     */
    public List<Object> getDimensionValues(String dimensionId) {
        Optional<FineDimension> optional = getDimension(getFineDimensions(widget), dimensionId);
        if (!optional.isPresent()) {
            return new ArrayList<>();
        }
        FineDimension fineDimension = optional.get();
        List<Object> result = new WidgetDimensionValueHelper(widget).getDimensionValues(fineDimension);
        return formatValues(fineDimension, result);
    }

    /**
     * Builds one formatter for the dimension and maps every value through it, so order and size
     * are kept.
     */
    private List<Object> formatValues(FineDimension fineDimension, List<Object> list) {
        EarlyWarningFormatHelper helper = EarlyWarningFormatHelper.create(fineDimension);
        return list.stream().map(helper::format).collect(Collectors.toList());
    }


    /**
     * Loads the cached table and the no-auth widget before the per-id lookup, which depends on
     * both. Each id maps to its own state, and a repeated id just overwrites its own entry.
     */
    public ReportWidgetDimensionResponseBean getWidgetDimensionState(List<String> dimensionIds) {
        initNoAuthBusinessTable();
        initNoAuthFineWidget();
        ReportWidgetDimensionResponseBean responseBean = new ReportWidgetDimensionResponseBean();
        //组件名本身也可能是经过加密的
        responseBean.setWidgetName(WidgetNameDecodeHelper.simpleName(widget.getWidgetName()));
        Map<String, ReportWidgetDimensionStateBean> map = new HashMap<>();
        CollectionUtils.ensureNotNull(dimensionIds).forEach(id -> {
            ReportWidgetDimensionStateBean bean = map.put(id, getWidgetDimensionState(id));
        });
        responseBean.setDimensions(map);
        return responseBean;
    }

    /**
     * There are three outcomes. An id absent from the user's widget is noAuth if the no-auth
     * widget has it, and miss otherwise. An item that is present but unauthorized is noAuth.
     * Anything else is normal, with its name, type and field type.
     */
    private ReportWidgetDimensionStateBean getWidgetDimensionState(String dimensionId) {
        Optional<FineDimensionAndTarget<?>> optional = getDimension(getAllDimensions(widget), dimensionId);
        if (!optional.isPresent()) {
            boolean isContainInNoAuth = getDimension(getAllDimensions(noAuthWidget), dimensionId).isPresent();
            return isContainInNoAuth ? ReportWidgetDimensionStateBean.noAuth() : ReportWidgetDimensionStateBean.miss();
        }
        FineDimensionAndTarget<?> fineDimension = optional.get();
        if (!fineDimension.isAuthority()) {
            return ReportWidgetDimensionStateBean.noAuth();
        }
        String name = getDimensionName(fineDimension);
        String fieldId = TableWidgetUtils.getFieldId(fineDimension);
        return ReportWidgetDimensionStateBean.normal(name, fineDimension.getType(), getFieldType(fieldId));
    }

    /**
     * Returns the first match by id and treats a null list as empty.
     */
    private <T extends FineDimensionAndTarget<?>> Optional<T> getDimension(List<T> dimensions, String dimensionId) {
        return CollectionUtils.ensureNotNull(dimensions).stream().filter(d -> CompareUtils.isEqual(dimensionId, d.getId())).findFirst();
    }

    /**
     * Returns 0 both when the table is not loaded and when no field has the given id.
     */
    private int getFieldType(String fieldId) {
        if (this.table == null) {
            return 0;
        }
        Optional<FineBusinessField> optional = this.table.getFields().stream().filter(field -> CompareUtils.isEqual(field.getId(), fieldId)).findFirst();
        return optional.map(FineBusinessField::getType).orElse(0);
    }

    /**
     * Only cross tables supply column dimensions; every other widget gets an empty list.
     */
    private static List<FineDimension> getColDimension(FineWidget fineWidget) {
        if (fineWidget instanceof CrossTableWidget) {
            return ((CrossTableWidget) fineWidget).getColDimensionList();
        } else {
            return new ArrayList<>();
        }
    }


    private static String getDimensionName(FineDimensionAndTarget<?> fineDimension) {
        return fineDimension.getText();
    }

    /**
     * The field type is resolved against the cached table, so without an earlier
     * initNoAuthBusinessTable every field type is 0.
     */
    private ReportWidgetDimensionInfoBean getDimensionInfo(FineDimensionAndTarget<?> fineDimension) {
        ReportWidgetDimensionInfoBean bean = new ReportWidgetDimensionInfoBean();
        bean.setType(fineDimension.getType());
        bean.setId(fineDimension.getId());
        bean.setName(getDimensionName(fineDimension));
        String fieldId = TableWidgetUtils.getFieldId(fineDimension);
        bean.setFieldType(getFieldType(fieldId));
        return bean;
    }

}
