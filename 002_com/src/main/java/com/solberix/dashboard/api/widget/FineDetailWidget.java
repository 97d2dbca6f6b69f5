/*
 * Builds a detail table widget from its bean. The constructor runs four steps in order: clear each
 * new field's filter and copy the sort sequence, compute the original dimension ids plus extra
 * target ids with their positions, then the inherited init and setDefault. Filters reach
 * dimensions two ways: each new field's detail filter, passed through a check visitor, becomes a
 * detail filter, and the table attribute filter map adds ordinary filters when the dimension list
 * is first built. Sort beans, settings beans and display names come from the measures service.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.setting.table.TableAttrBean;
import com.solberix.dashboard.api.bean.widget.setting.table.TableStyleBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.impl.widget.dimension.FineDimensionImpl;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.dashboard.impl.widget.visitor.TargetFilterBeanCheckVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class FineDetailWidget extends AbstractTableWidget<DetailWidgetBean> {
    private List<String> sortSequence;

    public FineDetailWidget() {
    }

    public FineDetailWidget(DetailWidgetBean bean) {
        initDetailBean(bean);
        initView(bean);
        init(bean);
        setDefault(bean);
    }

    private void initDetailBean(DetailWidgetBean bean) {
        // Every new field's filter is set to null on the bean itself, so the caller's bean is
        // modified; detail filters are read later through getDetailFilter instead.
        for (WidgetBeanField beanField : bean.getNewFields()) {
            beanField.setFilter(null);
        }
        setSortSequence(bean.getSortSequence());
    }

    private void initView(DetailWidgetBean bean) {
        Map<String, WidgetDimensionBean> dimensionBeanMap = bean.getDimensions();
        WidgetSettingsBean settingsBean = bean.getSettings();
        // Without settings nothing is computed here, leaving the extra target map and original
        // dimension ids unset.
        if (settingsBean != null) {
            TableAttrBean attr = settingsBean.getTableAttr();
            List<String> targets = new ArrayList<>();
            List<String> dimensionIds = bean.getView().getDimension();
            // Copied so that appending targets below leaves the view's own list unchanged; a null
            // view list becomes empty.
            List<String> orgDimensionIds = dimensionIds == null ? new ArrayList<String>() : new ArrayList<>(dimensionIds);

            List<String> extraTargets = TableWidgetUtils.getExtraTargets(attr);
            // Extra targets are numbered from the count of used dimensions, not from the list
            // size. Example: view ids a, b, c with b unused give 2, so used extra targets x and y
            // map to 2 and 3, and the ids become a, b, c, x, y.
            int i = useDimensionSize(orgDimensionIds, dimensionBeanMap);
            Map<String, Integer> extraTarget = new HashMap<>();
            for (String tId : extraTargets) {
                // An extra target is kept only when its bean exists, it is used, and it has not
                // already been added by this same loop.
                if (dimensionBeanMap.get(tId) != null && !targets.contains(tId) && dimensionBeanMap.get(tId).isUsed()) {
                    targets.add(tId);
                    extraTarget.put(tId, i++);
                }
            }
            this.setExtraTarget(extraTarget);
            orgDimensionIds.addAll(targets);
            setOrgDimensionIds(orgDimensionIds);
        }
    }


    private int useDimensionSize(List<String> orgDimensionIds, Map<String, WidgetDimensionBean> dimensionBeanMap) {
        // Counts the view ids whose bean is marked used; each id must be a key of the map.
        return orgDimensionIds.stream().filter(id ->
                dimensionBeanMap.get(id).isUsed()
        ).collect(Collectors.toList()).size();
    }

    @Override
    protected void setDimensionFilters(WidgetDimensionBean dimensionBean, FineDimensionImpl dimension) {
        FilterBean filterBean = getFilterBean(dimensionBean);
        if (filterBean != null) {
            TargetFilterBeanCheckVisitor checkVisitor = new TargetFilterBeanCheckVisitor(dimensionBean, this);
            //转值过滤
            filterBean = filterBean.accept(checkVisitor);
            dimension.addDetailFilter(new FineFilter(filterBean));
        }
    }

    private List<String> getUsedViews(DetailWidgetBean bean) {
        // Removes entries from the view's own list in place, so the bean's view is changed and
        // that same list is returned.
        List<String> views = bean.getView().getDimension();
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            Object view = iterator.next();
            if (!isViewInUsed(bean, view)) {
                iterator.remove();
            }
        }
        return views;
    }

    private boolean isViewInUsed(DetailWidgetBean widget, Object dimensionId) {
        // Scans the key set linearly for an equal key; an absent id yields false, and any
        // exception is logged at info level and also yields false.
        try {
            Map<String, WidgetDimensionBean> dimensionsMap = widget.getDimensions();

            Set<String> dimensions = dimensionsMap.keySet();
            for (String dimension : dimensions) {
                if (CompareUtils.isEqual(dimension, dimensionId)) {
                    WidgetDimensionBean dimensionBean = dimensionsMap.get(dimension);
                    return dimensionBean.isUsed();
                }
            }
            return false;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().info(e.getMessage());
            return false;
        }

    }

    @Override
    public List<FineDimension> getDimensionList() {
        // Built once while the list is empty: the base class creates the dimensions, then each one
        // gets the table attribute filter stored under its id as an ordinary filter.
        if (CollectionUtils.isEmpty(dimensions)) {
            dimensions = super.getDimensionList();
            FineFilter filter;
            for (FineDimension dimension : dimensions) {
                filter = getFiltersFromSettings(dimension.getId());
                if (filter != null) {
                    dimension.addFilter(filter);
                }
            }
        }
        return dimensions;
    }

    private FineFilter getFiltersFromSettings(String dId) {
        if (value.getSettings() != null) {
            if (value.getSettings().getTableAttr() != null) {
                Map<String, FilterBean> filterValue = value.getSettings().getTableAttr().getFilterValue();
                if (filterValue != null && filterValue.containsKey(dId)) {
                    FilterBean filterBean = filterValue.get(dId);
                    return new FineFilter(filterBean);
                }
            }
        }
        return null;
    }

    @Override
    protected FilterBean getFilterBean(WidgetDimensionBean dimensionBean) {
        // Takes the first new field whose id equals the dimension's field id and returns its
        // detail filter, which may itself be null.
        List<WidgetBeanField> newFields = value.getNewFields();
        for (WidgetBeanField newField : newFields) {
            if (CompareUtils.isEqual(newField.getId(), dimensionBean.getFieldId())) {
                return newField.getDetailFilter();
            }
        }
        return null;
    }

    @Override
    protected AbstractDimensionSortBean getSortBean(WidgetDimensionBean dimensionBean) {
        List<WidgetBeanField> newFields = value.getNewFields();
        for (WidgetBeanField newField : newFields) {
            if (CompareUtils.isEqual(newField.getId(), dimensionBean.getFieldId())) {
                // The dimension sort bean wins, and the target sort bean is used only when that
                // one is null; null is returned when no new field matches.
                AbstractDimensionSortBean sortBean = getMeasuresService().getDimensionSortBean(dimensionBean);
                return null != sortBean ? sortBean : getMeasuresService().getTargetSortBean(dimensionBean);
            }
        }
        return null;
    }

    @Deprecated
    public WidgetBeanField getWidgetBeanNewField(String id) {

        List<WidgetBeanField> fields = value.getNewFields();
        if (CollectionUtils.isNotEmpty(fields)) {
            for (WidgetBeanField field : fields) {
                if (CompareUtils.isEqual(field.getId(), id)) {
                    return field;
                }
            }
        }
        return null;
    }

    @Override
    public int getType() {
        return 4;
    }

    public int getTotalRows() {
        DetailWidgetBean widgetBean = getValue();
        // Returns -1 when the bean or its settings are absent.
        if (widgetBean == null || widgetBean.getSettings() == null) {
            return -1;
        }
        WidgetSettingsBean settingsBean = widgetBean.getSettings();
        TableStyleBean styleBean = settingsBean.getTableStyle();
        return styleBean.getTotalRows();
    }

    public int getRowCounts() {
        DetailWidgetBean widgetBean = getValue();
        if (widgetBean != null && widgetBean.getSettings() != null) {
            WidgetSettingsBean settingsBean = widgetBean.getSettings();
            TableStyleBean styleBean = settingsBean.getTableStyle();
            int counts = styleBean.getRowCounts();
            // A stored count of 0 is treated as unset, so it and missing settings both give 100,
            // while a count of 25 is returned as is.
            if (counts != 0) {
                return counts;
            }
        }
        return 100;
    }


    public List<String> getSortSequence() {
        return sortSequence;
    }

    public void setSortSequence(List<String> sortSequence) {
        this.sortSequence = sortSequence;
    }

    @Override
    public void customWidgetDimension(FineDimensionImpl dimension, WidgetDimensionBean dimensionBean, String did, String fieldId) {
        super.customWidgetDimension(dimension, dimensionBean, did, fieldId);
        DimensionSettingsBean dimensionSettingsBean;
        // Date dimensions take the dimension settings bean and all others take the target settings
        // bean; the base customization runs first.
        if (DimensionBeanService.isDate(dimensionBean)) {
            dimensionSettingsBean = getMeasuresService().getDimensionSettingsBean(dimensionBean);
        } else {
            dimensionSettingsBean = getMeasuresService().getTargetSettingsBean(dimensionBean);
        }
        dimension.setDimensionSettingsBean(dimensionSettingsBean);
    }

    @Override
    protected String getDimensionDisplayName(WidgetDimensionBean dimensionBean) {
        // Names come from the measures service's detail dimension name.
        return measuresService.getDetailDimensionName(dimensionBean);
    }

    @Override
    public <T> T accept(FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }
}
