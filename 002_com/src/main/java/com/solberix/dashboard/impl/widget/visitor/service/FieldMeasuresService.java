/*
 * Resolves per-field overrides for the dimensions and targets of a table widget, such as sort,
 * name, filter, settings, drill sequence, repeat calculation and data bars. The constructor
 * indexes the widget's new fields by id into fieldMap. Each lookup finds the dimension's field and
 * reads its group map with a built key: "group_" plus the group type for dimensions, "summary_"
 * plus the group type for summed targets, or "counterDep_" plus the counter dependency for count
 * targets. Target lookups then read a nested cal map under "cal_" plus the calculation type. On a
 * miss, getters fall back to the dimension bean's own value, or to an empty string, an empty list,
 * false or null. The widget settings captured at construction are read only by getTargetMetric.
 */
package com.solberix.dashboard.impl.widget.visitor.service;

import com.solberix.dashboard.api.bean.widget.dimension.DataBarInfoBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.bean.widget.field.FieldGroupMeasuresValue;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.api.widget.targets.bar.CustomDataBarValue;
import com.solberix.dashboard.api.widget.targets.bar.DataBarInfo;
import com.solberix.dashboard.api.widget.targets.bar.DataBarValue;
import com.solberix.dashboard.api.widget.targets.bar.TargetDataBarValue;
import com.solberix.dashboard.impl.widget.utils.BeanCloneUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FieldMeasuresService {
    /**
     * Appended to a dimension id to name the computed bound that a data bar reads, e.g. id "t1"
     * gives "t1_MIN".
     */
    private static final String DATA_BAR_MIN_PREFIX = "_MIN";
    private static final String DATA_BAR_MAX_PREFIX = "_MAX";
    /**
     * Field id to field, filled once by init. Every read goes through containDimensionField first,
     * so a lookup only happens for ids present here.
     */
    private Map<String, WidgetBeanField> fieldMap;
    private WidgetSettingsBean settingsBean;

    public FieldMeasuresService(TableWidgetBean widget) {
        this.settingsBean = widget.getSettings();
        init(widget);
    }


    /**
     * A later field with a duplicate id replaces the earlier one in the map. With a null or empty
     * field list the map stays empty, so every lookup misses and each getter returns its fallback.
     */
    private void init(TableWidgetBean bean) {
        if (bean != null) {
            List<WidgetBeanField> fields = bean.getNewFields();
            fieldMap = new HashMap<String, WidgetBeanField>();
            if (CollectionUtils.isNotEmpty(fields)) {
                for (WidgetBeanField field : fields) {
                    fieldMap.put(field.getId(), field);
                }
            }
        }
    }

    /**
     * Sort override for the dimension's group type; on a miss the dimension's own sort is
     * returned.
     */
    public AbstractDimensionSortBean getDimensionSortBean(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue measuresValue = getDimensionFieldMeasuresValue(dimensionBean, "group_");
        if (measuresValue != null) {
            return measuresValue.getSort();
        }
        return dimensionBean.getSort();

    }

    public String getDimensionName(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue measuresValue = getDimensionFieldMeasuresValue(dimensionBean, "group_");
        if (measuresValue != null) {
            return measuresValue.getDisplayName();
        }
        return "";
    }

    /**
     * Dimension types 2 and 5 are resolved through the target lookup, and all other types through
     * the "group_" key. Either way a miss gives an empty string rather than null.
     */
    public String getDetailDimensionName(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue measuresValue = null;
        if (isDetailTarget(dimensionBean)) {
            measuresValue = getTargetFieldMeasuresValue(dimensionBean);
        } else {
            measuresValue = getDimensionFieldMeasuresValue(dimensionBean, "group_");
        }
        if (measuresValue != null) {
            return measuresValue.getDisplayName();
        }
        return "";
    }

    private boolean isDetailTarget(WidgetDimensionBean dimensionBean) {
        return CompareUtils.isEqual(Integer.valueOf(2), Integer.valueOf(dimensionBean.getType())) ||
                CompareUtils.isEqual(Integer.valueOf(5), Integer.valueOf(dimensionBean.getType()));
    }

    public boolean getDimensionShowMissTime(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue measuresValue = getDimensionFieldMeasuresValue(dimensionBean, "group_");
        if (measuresValue != null) {
            return measuresValue.isShowMissingTime();
        }
        return false;
    }

    public AbstractDimensionGroupBean getDimensionCustomGroupBean(WidgetDimensionBean dimensionBean) {
        // The custom group is used only when its type matches the dimension's own group type
        FieldGroupMeasuresValue measuresValue = getDimensionFieldMeasuresValue(dimensionBean, "group_");
        AbstractDimensionGroupBean old = dimensionBean.getGroup();
        if (measuresValue != null) {
            AbstractDimensionGroupBean customGroup = measuresValue.getCustomGroup();
            // The override is also skipped when either group is null, in which case the
            // dimension's own group is returned.
            if (customGroup != null && old != null && CompareUtils.isEqual(Integer.valueOf(old.getType()), Integer.valueOf(customGroup.getType()))) {
                return customGroup;
            }
        }
        return dimensionBean.getGroup();
    }


    public FilterBean getDimensionFilterBean(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue fieldGroupMeasuresValue = getDimensionFieldMeasuresValue(dimensionBean, "group_");
        if (fieldGroupMeasuresValue != null) {
            FilterBean fBean = fieldGroupMeasuresValue.getFilter();
            if (fBean != null) {
                // The stored filter must be an AbstractFilterBean for this cast to succeed.
                // setFieldId writes onto the object held in the field's group map, so that stored
                // override now carries this dimension's field id.
                AbstractFilterBean filterBean = (AbstractFilterBean) fBean;
                filterBean.setFieldId(dimensionBean.getFieldId());
                return filterBean;
            }
        }
        return dimensionBean.getFilter();
    }

    public DimensionSettingsBean getDimensionSettingsBean(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue fieldGroupMeasuresValue = getDimensionFieldMeasuresValue(dimensionBean, "group_");
        if (fieldGroupMeasuresValue != null) {
            DimensionSettingsBean settings = fieldGroupMeasuresValue.getSettings();
            if (settings != null) {
                // Only reached with a non-null override, so the merge keeps the override's values
                // except for the two table-specific properties.
                return mergeSettingBean(dimensionBean.getSettings(), settings);
            }
        }
        return dimensionBean.getSettings();
    }

    /**
     * The override is the base, but the dimension's own table color and shape are kept. The
     * setters run on the object returned by BeanCloneUtils.clone rather than on measureSetting
     * itself. If either side is null, the other is returned as it stands.
     */
    private DimensionSettingsBean mergeSettingBean(DimensionSettingsBean dimensionSetting, DimensionSettingsBean measureSetting) {
        if (measureSetting == null) {
            return dimensionSetting;
        }
        if (dimensionSetting == null) {
            return measureSetting;
        }
        DimensionSettingsBean settingsBean = BeanCloneUtils.clone(measureSetting, DimensionSettingsBean.class);
        settingsBean.setTableColor(dimensionSetting.getTableColor());
        settingsBean.setTableShape(dimensionSetting.getTableShape());
        return settingsBean;
    }

    public List<DrillSequence> getDimensionDrillSequence(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue fieldGroupMeasuresValue = getDimensionFieldMeasuresValue(dimensionBean, "group_");
        if (fieldGroupMeasuresValue != null) {
            return fieldGroupMeasuresValue.getDrillSequence();
        }
        // A fresh empty list is returned on a miss. A found entry returns its own list, which may
        // be null.
        return new ArrayList<DrillSequence>();
    }

    /**
     * Builds the key from the prefix and the dimension's group type; e.g. prefix "group_" and
     * group type 3 read "group_3". containDimensionField has already required a non-null group, so
     * getType is read from an existing group bean here.
     */
    private FieldGroupMeasuresValue getDimensionFieldMeasuresValue(WidgetDimensionBean dimensionBean, String perfix) {
        if (containDimensionField(dimensionBean)) {
            WidgetBeanField field = fieldMap.get(dimensionBean.getFieldId());
            Map<String, FieldGroupMeasuresValue> groups = field.getGroup();
            AbstractDimensionGroupBean groupBean = dimensionBean.getGroup();
            int groupType = groupBean.getType();
            String groupKey = perfix + groupType;
            if (groups != null && groups.containsKey(groupKey)) {
                return groups.get(groupKey);
            }

        }
        return null;
    }

    public AbstractDimensionSortBean getTargetSortBean(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue fieldGroupMeasuresValue = getTargetFieldMeasuresValue(dimensionBean);
        if (fieldGroupMeasuresValue != null) {
            return fieldGroupMeasuresValue.getSort();
        }
        return dimensionBean.getSort();
    }

    /**
     * Performs a two-level lookup, first the "counterDep_" key in the field's group map, then
     * "cal_" plus the calculation type in that entry's cal map. For example, a null counterDep
     * with calculation type 0 reads "counterDep_TOTAL_ROWS" and then "cal_0". Any miss returns
     * null.
     */
    public FieldGroupMeasuresValue getCountTargetFieldGroupMeasuresValue(WidgetDimensionBean dimensionBean) {
        // A null counterDep falls back to "TOTAL_ROWS" in every count lookup.
        String counterDep = Objects.isNull(dimensionBean.getCounterDep()) ? "TOTAL_ROWS" : dimensionBean.getCounterDep();
        FieldGroupMeasuresValue fieldGroupMeasuresValue = getKeyDimensionFieldMeasuresValue(dimensionBean, "counterDep_" + counterDep);
        if (fieldGroupMeasuresValue != null && fieldGroupMeasuresValue.getCal() != null) {
            Map<String, FieldGroupMeasuresValue> cal = fieldGroupMeasuresValue.getCal();
            WidgetTargetCalculationType calculationType = dimensionBean.getCalculation();
            String calKey = "cal_" + calculationType.getType();
            if (CollectionUtils.contains(cal, calKey)) {
                if (cal.get(calKey) != null) {
                    return cal.get(calKey);
                }
            }
        }
        return null;
    }

    /**
     * Dimension type 4, or a target that TableWidgetUtils.isFromDimension accepts, uses the count
     * path. All other targets read "summary_" plus the group type, then the cal map; e.g. group
     * type 1 and calculation type 2 read "summary_1" and then "cal_2".
     */
    public FieldGroupMeasuresValue getTargetFieldMeasuresValue(WidgetDimensionBean dimensionBean) {
        if (CompareUtils.isEqual(Integer.valueOf(dimensionBean.getType()), Integer.valueOf(4)) ||
                TableWidgetUtils.isFromDimension(dimensionBean)) {
            return getCountTargetFieldGroupMeasuresValue(dimensionBean);
        } else {
            FieldGroupMeasuresValue value = getDimensionFieldMeasuresValue(dimensionBean, "summary_");
            if (value != null) {
                WidgetTargetCalculationType type = dimensionBean.getCalculation();
                int calType = type.getType();
                String calTypeKey = "cal_" + calType;
                Map<String, FieldGroupMeasuresValue> measuresValueMap = value.getCal();
                if (CollectionUtils.contains(measuresValueMap, calTypeKey)) {
                    return measuresValueMap.get(calTypeKey);
                }
            }
            return null;
        }
    }

    /**
     * For type 4, the settings on the counterDep entry itself win over any cal entry. If that
     * entry is missing, control falls through to the general target lookup, which for type 4 reads
     * the cal map under the same counterDep key. Unlike getTargetSettingsBean, this returns null
     * rather than the bean's settings when nothing matches.
     */
    public DimensionSettingsBean getTargetDimensionSettingsBean(WidgetDimensionBean dimensionBean) {
        if (CompareUtils.isEqual(Integer.valueOf(dimensionBean.getType()), Integer.valueOf(4))) {
            FieldGroupMeasuresValue fieldGroupMeasuresValue = getKeyDimensionFieldMeasuresValue(dimensionBean, "counterDep_" + (Objects.isNull(dimensionBean.getCounterDep()) ? "TOTAL_ROWS" : dimensionBean.getCounterDep()));
            if (fieldGroupMeasuresValue != null) {
                return fieldGroupMeasuresValue.getSettings();
            }
        }
        FieldGroupMeasuresValue value = getTargetFieldMeasuresValue(dimensionBean);
        if (value != null) {
            return value.getSettings();
        }

        return null;
    }


    /**
     * Type 4 yields null on a miss, while other types fall back to the dimension's own filter.
     */
    public FilterBean getTargetFilterBean(WidgetDimensionBean dimensionBean) {
        if (CompareUtils.isEqual(Integer.valueOf(dimensionBean.getType()), Integer.valueOf(4))) {
            return getCountTargetFilterBean(dimensionBean);
        } else {
            FieldGroupMeasuresValue value = getTargetFieldMeasuresValue(dimensionBean);
            if (value != null) {
                return value.getFilter();
            }
            return dimensionBean.getFilter();
        }
    }

    /**
     * On a miss, both branches end in getTargetDefaultRepeatCal, so the answer depends on the
     * calculation type alone.
     */
    public boolean getTargetRepeatCal(WidgetDimensionBean dimensionBean) {
        if (CompareUtils.isEqual(Integer.valueOf(dimensionBean.getType()), Integer.valueOf(4))) {
            return getCountTargetRepeatCal(dimensionBean);
        } else {
            FieldGroupMeasuresValue value = getTargetFieldMeasuresValue(dimensionBean);
            if (value != null) {
                return value.isRepeatCal();
            }
            return getTargetDefaultRepeatCal(dimensionBean);
        }
    }

    /**
     * Each bound is either a fixed custom value or a reference to a computed target named from the
     * dimension id. For example, id "t1" without a custom max makes the max read from "t1_MAX". A
     * missing data bar or an empty dimension id gives null even when data bars are switched on.
     */
    public DataBarInfo getTargetDataBarInfo(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue value = getTargetFieldMeasuresValue(dimensionBean);
        if (value != null && value.isUseDataBar()) {
            DataBarInfoBean dataBar = value.getDataBar();
            if (dataBar != null && !StringUtils.isEmpty(dimensionBean.getId())) {
                DataBarValue min = dataBar.isCustomMin() ? new CustomDataBarValue(dataBar.getMin()) : new TargetDataBarValue(dimensionBean.getId() + DATA_BAR_MIN_PREFIX);
                DataBarValue max = dataBar.isCustomMax() ? new CustomDataBarValue(dataBar.getMax()) : new TargetDataBarValue(dimensionBean.getId() + DATA_BAR_MAX_PREFIX);
                return new DataBarInfo(min, max, dataBar.isOnlyDataBar(), dataBar.getNegativeColor(), dataBar.getPositiveColor());

            }
            return null;

        } else {
            return null;
        }
    }

    /**
     * The listed calculation types turn repeat calculation off. Every other type, and a null
     * calculation, leave it on.
     */
    private boolean getTargetDefaultRepeatCal(WidgetDimensionBean dimensionBean) {
        boolean repeatCal = true;
        WidgetTargetCalculationType calculation = dimensionBean.getCalculation();
        if (calculation != null) {
            switch (calculation.getType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 11:
                case 12:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 43:
                    repeatCal = false;
                    break;
                default:
                    repeatCal = true;
            }
        }
        return repeatCal;

    }


    /**
     * Type 4 takes the count path, and other types take the general target lookup. A miss in
     * either case returns an empty string.
     */
    public String getTargetName(WidgetDimensionBean dimensionBean) {
        if (CompareUtils.isEqual(Integer.valueOf(dimensionBean.getType()), Integer.valueOf(4))) {
            return getCountTargetName(dimensionBean);
        }
        FieldGroupMeasuresValue value = getTargetFieldMeasuresValue(dimensionBean);
        if (value != null) {
            return value.getDisplayName();
        }

        return "";
    }

    /**
     * An override entry that has no settings still falls back to the dimension's own settings, in
     * both branches.
     */
    public DimensionSettingsBean getTargetSettingsBean(WidgetDimensionBean dimensionBean) {
        if (CompareUtils.isEqual(Integer.valueOf(dimensionBean.getType()), Integer.valueOf(4))) {
            return getCountTargetSettingsBean(dimensionBean);
        } else {
            FieldGroupMeasuresValue value = getTargetFieldMeasuresValue(dimensionBean);
            if (value != null && value.getSettings() != null) {
                return value.getSettings();
            }
            return dimensionBean.getSettings();
        }

    }

    /**
     * Unlike getDimensionFieldMeasuresValue, the key is used exactly as given rather than built
     * from the group type. A non-null group is still required through containDimensionField.
     */
    private FieldGroupMeasuresValue getKeyDimensionFieldMeasuresValue(WidgetDimensionBean dimensionBean, String key) {
        if (containDimensionField(dimensionBean)) {
            WidgetBeanField field = fieldMap.get(dimensionBean.getFieldId());
            Map<String, FieldGroupMeasuresValue> groups = field.getGroup();

            if (CollectionUtils.contains(groups, key)) {
                return groups.get(key);
            }

        }
        return null;
    }

    /**
     * Uses the same counterDep and cal lookup as getCountTargetFieldGroupMeasuresValue, but
     * returns only the matched entry's filter, or null on any miss.
     */
    public FilterBean getCountTargetFilterBean(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue fieldGroupMeasuresValue = getKeyDimensionFieldMeasuresValue(dimensionBean, "counterDep_" + (Objects.isNull(dimensionBean.getCounterDep()) ? "TOTAL_ROWS" : dimensionBean.getCounterDep()));
        if (fieldGroupMeasuresValue != null && fieldGroupMeasuresValue.getCal() != null) {
            Map<String, FieldGroupMeasuresValue> cal = fieldGroupMeasuresValue.getCal();
            WidgetTargetCalculationType calculationType = dimensionBean.getCalculation();
            String calKey = "cal_" + calculationType.getType();
            if (CollectionUtils.contains(cal, calKey)) {
                if (cal.get(calKey) != null) {
                    return cal.get(calKey).getFilter();
                }
            }
        }
        return null;
    }

    /**
     * Follows the same two-level lookup. A miss falls back to the calculation-type default instead
     * of false.
     */
    public boolean getCountTargetRepeatCal(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue fieldGroupMeasuresValue = getKeyDimensionFieldMeasuresValue(dimensionBean, "counterDep_" + (Objects.isNull(dimensionBean.getCounterDep()) ? "TOTAL_ROWS" : dimensionBean.getCounterDep()));
        if (fieldGroupMeasuresValue != null && fieldGroupMeasuresValue.getCal() != null) {
            Map<String, FieldGroupMeasuresValue> cal = fieldGroupMeasuresValue.getCal();
            WidgetTargetCalculationType calculationType = dimensionBean.getCalculation();
            String calKey = "cal_" + calculationType.getType();
            if (CollectionUtils.contains(cal, calKey)) {
                if (cal.get(calKey) != null) {
                    return cal.get(calKey).isRepeatCal();
                }
            }
        }
        return getTargetDefaultRepeatCal(dimensionBean);
    }

    /**
     * Follows the same two-level lookup and returns an empty string when either level has no
     * entry.
     */
    public String getCountTargetName(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue fieldGroupMeasuresValue = getKeyDimensionFieldMeasuresValue(dimensionBean, "counterDep_" + (Objects.isNull(dimensionBean.getCounterDep()) ? "TOTAL_ROWS" : dimensionBean.getCounterDep()));
        if (fieldGroupMeasuresValue != null && fieldGroupMeasuresValue.getCal() != null) {
            Map<String, FieldGroupMeasuresValue> cal = fieldGroupMeasuresValue.getCal();
            WidgetTargetCalculationType calculationType = dimensionBean.getCalculation();
            String calKey = "cal_" + calculationType.getType();
            if (CollectionUtils.contains(cal, calKey)) {
                if (cal.get(calKey) != null) {
                    return cal.get(calKey).getDisplayName();
                }
            }
        }
        return "";
    }


    /**
     * Falls back to the dimension's own settings when the counterDep entry, its cal map, the cal
     * entry or that entry's settings are missing.
     */
    private DimensionSettingsBean getCountTargetSettingsBean(WidgetDimensionBean dimensionBean) {
        FieldGroupMeasuresValue fieldGroupMeasuresValue = getKeyDimensionFieldMeasuresValue(dimensionBean, "counterDep_" + (Objects.isNull(dimensionBean.getCounterDep()) ? "TOTAL_ROWS" : dimensionBean.getCounterDep()));
        if (fieldGroupMeasuresValue != null && fieldGroupMeasuresValue.getCal() != null) {
            Map<String, FieldGroupMeasuresValue> cal = fieldGroupMeasuresValue.getCal();
            WidgetTargetCalculationType calculationType = dimensionBean.getCalculation();
            String calKey = "cal_" + calculationType.getType();
            if (hasDimensionSettings(cal, calKey)) {
                return cal.get(calKey).getSettings();
            }
        }
        return dimensionBean.getSettings();
    }

    private boolean hasDimensionSettings(Map<String, FieldGroupMeasuresValue> cal, String calKey) {
        return CollectionUtils.contains(cal, calKey) && cal.get(calKey) != null && cal.get(calKey).getSettings() != null;
    }

    /**
     * This check guards every field lookup. The dimension needs a group and a field id present in
     * fieldMap, so a dimension without a group never receives an override, even when its field has
     * entries.
     */
    private boolean containDimensionField(WidgetDimensionBean dimensionBean) {
        AbstractDimensionGroupBean groupBean = dimensionBean.getGroup();
        return groupBean != null && fieldMap.containsKey(dimensionBean.getFieldId());
    }

    // The dimension's own metric applies only when the table style defines a metric
    public int getTargetMetric(WidgetDimensionBean dimensionBean) {
        if (dimensionBean == null) {
            return 0;
        }
        int metric = 0;
        // A null dimension, missing widget settings, a missing table style or a missing style
        // metric each give 0.
        if (settingsBean != null && settingsBean.getTableStyle() != null && settingsBean.getTableStyle().getMetric() != null) {
            return dimensionBean.getMetric();
        }
        return metric;
    }


}
