/*
 * Turns a table widget's dimension beans into typed dimension beans after resolving drill-down and
 * switch settings. translation walks the input map. For a dimension whose field has drill
 * directions or a switch field, extendDrillDimension builds one alternative WidgetDimensionBean
 * per drill-direction field and stores it in extendDimensions, keyed by dimension id and then by
 * field id. dealWithDrillOrTranslateDimensionBean then swaps in the alternative named by the last
 * drill sequence or by the switch field. The whole extendDimensions map is written back to the
 * table widget bean, where getDrillWidgetDimensionByFieldId reads it later.
 */
package com.solberix.dashboard.impl.widget.services;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanTypeIdResolver;
import com.solberix.dashboard.api.bean.widget.dimension.SwitchDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.IdGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.string.StringCustomGroupBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.bean.widget.field.DrillDirItem;
import com.solberix.dashboard.api.bean.widget.field.FieldGroupMeasuresValue;
import com.solberix.dashboard.api.bean.widget.field.SwitchFieldBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.impl.widget.utils.BeanCloneUtils;
import com.solberix.dashboard.impl.widget.visitor.dimension.group.DimensionGroupBeanToDimensionTypeVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DimensionBeanService {
    /**
     * Source of the widget type, the table name and the "new" fields that every field lookup tries
     * first.
     */
    private TableWidgetBean tableWidgetBean;
    /**
     * Alternative dimensions per dimension id, then per field id; filled by addExtendDimension and
     * read by getExtendDimension.
     */
    private Map<String, Map<String, WidgetDimensionBean>> extendDimensions;
    /**
     * Fallback field list, searched only when a field id is not among the table bean's new fields.
     */
    private List<WidgetBeanField> fields;

    public DimensionBeanService(TableWidgetBean tableWidgetBean, List<WidgetBeanField> fields) {
        this.tableWidgetBean = tableWidgetBean;
        // Starts empty, so only dimensions processed by this instance end up in the map that
        // translation stores on the table bean.
        this.extendDimensions = new HashMap<String, Map<String, WidgetDimensionBean>>();
        this.fields = fields;
    }

    /**
     * && binds tighter than ||, so widget type 4 makes every bean a dimension. Otherwise, type 2
     * counts only when the widget type is not 1, 2, 5 or 6, and the types listed below always
     * count. For example, type 2 with widget type 1 gives false.
     */
    public static boolean isDimension(WidgetDimensionBean bean, int widgetType) {
        final int type = bean.getType();
        // The second operand of || stands alone, so this holds for widget type 4 whatever the bean
        // type is.
        if (type == 2 && (1 != widgetType && 6 != widgetType && 2 != widgetType && 5 != widgetType) ||
                4 == widgetType) {
            return true;
        }
        return type == 1 ||
                type == 7 ||
                type == 3 ||
                type == 6 ||
                type == 9 ||
                type == 12 ||
                type == 13 ||
                type == 14 ||
                type == 15;
    }

    /**
     * Bean types 3 and 15, both of which also appear in isDimension's list.
     */
    public static boolean isDate(WidgetDimensionBean bean) {
        return bean.getType() == 3 || bean.getType() == 15;
    }

    /**
     * Exact complement of isDimension for the same widget type.
     */
    public static boolean isTarget(WidgetDimensionBean bean, int widgetType) {
        return !isDimension(bean, widgetType);
    }

    public Map<String, WidgetDimensionBean> translation(Map<String, WidgetDimensionBean> dimensionBeanMap) {
        Map<String, WidgetDimensionBean> ret = new HashMap<String, WidgetDimensionBean>();
        if (CollectionUtils.isNotEmptyMap(dimensionBeanMap)) {
            for (String key : dimensionBeanMap.keySet()) {
                WidgetDimensionBean bean = dimensionBeanMap.get(key);
                // Resolving drill or switch may replace the bean with one of the alternatives
                // stored in extendDimensions.
                if (isDrillOrTranslateDimension(bean)) {
                    bean = dealWithDrillOrTranslateDimensionBean(bean);
                }
                // getDefaultDimensionBean returns null on failure, so the result map can hold null
                // values.
                WidgetDimensionBean translateBean = getDefaultDimensionBean(bean, isTarget(bean, tableWidgetBean.getType()));
                ret.put(key, translateBean);
            }
        }
        // Stored after the loop so that the alternatives built for every entry are published
        // together.
        this.tableWidgetBean.setExtendDimensions(extendDimensions);
        return ret;
    }

    /**
     * 针对维度模式联动/下钻的相关情况，对于有联动或者有下钻，换成对应字段的维度
     *
     * @return 返回外表字段对应信息
     */
    private WidgetDimensionBean dealWithDrillOrTranslateDimensionBean(WidgetDimensionBean widgetDimensionBean) {
        //提取下钻信息
        extendDrillDimension(widgetDimensionBean);
        // A null field reaches field.getGroup() below when the bean has no drill sequences.
        String fieldId = widgetDimensionBean.getFieldId();
        WidgetBeanField field = getWidgetBeanNewField(fieldId);
        AbstractDimensionGroupBean groupBean = widgetDimensionBean.getGroup();
        List<DrillSequence> drillSequences = widgetDimensionBean.getDrillSequence();
        FieldGroupMeasuresValue value = null;
        if (CollectionUtils.isEmpty(drillSequences)) {
            Map<String, FieldGroupMeasuresValue> groupMeasuresValueMap = field.getGroup();
            // With no group the key stays "group_"; with a group of type 2 it becomes "group_2".
            String preName = "group_";
            if (groupBean != null) {
                int type = groupBean.getType();
                preName = preName + type;
            }
            if (CollectionUtils.contains(groupMeasuresValueMap, preName)) {
                value = groupMeasuresValueMap.get(preName);
                // Drill sequences kept on the field's group value are used only when the bean
                // carries none of its own.
                drillSequences = value.getDrillSequence();
            }
        }
        if (CollectionUtils.isNotEmpty(drillSequences)) {
            // Only the last step matters: for steps A to B and B to C, the alternative registered
            // under C is chosen.
            DrillSequence sequence = drillSequences.get(drillSequences.size() - 1);
            String to = sequence.getTo();
            // The returned bean is the instance stored in extendDimensions, so the
            // setDrillSequence call below changes the stored copy too.
            widgetDimensionBean = Optional.ofNullable(getExtendDimension(widgetDimensionBean.getId(), to)).orElse(widgetDimensionBean);
        } else if (value != null) {
            String sf = value.getSwitchFieldId();
            if (StringUtils.isNotEmpty(sf)) {
                widgetDimensionBean = Optional.ofNullable(getExtendDimension(widgetDimensionBean.getId(), sf)).orElse(widgetDimensionBean);
            }
        }
        widgetDimensionBean.setDrillSequence(drillSequences);
        return widgetDimensionBean;
    }

    /**
     * 继承一些外观设置
     *
     * @param fieldSetting     最新的形状/颜色
     * @param dimensionSetting 早期的形状/颜色
     * @return 继承形状和颜色后的设置
     */
    private DimensionSettingsBean inheritShapeAndColor(DimensionSettingsBean fieldSetting, DimensionSettingsBean dimensionSetting) {
        //这个是为了判断修改后该维度内容没变
        if (CompareUtils.isEqual(fieldSetting, dimensionSetting)) {
            //没变继续用原来的新数据
            return fieldSetting;
        } else {
            // Cloning keeps the caller's fieldSetting unchanged. Only table shape and table color
            // come from dimensionSetting, and every other setting stays from fieldSetting.
            DimensionSettingsBean settingsBean = fieldSetting == null ? new DimensionSettingsBean() :
                    BeanCloneUtils.clone(fieldSetting, DimensionSettingsBean.class);
            settingsBean.setTableShape(dimensionSetting.getTableShape());
            settingsBean.setTableColor(dimensionSetting.getTableColor());
            return settingsBean;
        }
    }

    /**
     * 获取维度对应的分组方式的状态值，该值包含下钻和联动内容
     */
    public FieldGroupMeasuresValue getDimensionGroupMeasureValue(WidgetDimensionBean widgetDimensionBean) {
        // The key is built the same way as in dealWithDrillOrTranslateDimensionBean. Null is
        // returned both for an unknown field and for a missing key.
        String fieldId = widgetDimensionBean.getFieldId();
        WidgetBeanField field = getWidgetBeanNewField(fieldId);
        if (null != field) {
            AbstractDimensionGroupBean groupBean = widgetDimensionBean.getGroup();
            Map<String, FieldGroupMeasuresValue> groupMeasuresValueMap = field.getGroup();
            String preName = "group_";
            if (groupBean != null) {
                int type = groupBean.getType();
                preName = preName + type;
            }
            if (CollectionUtils.contains(groupMeasuresValueMap, preName)) {
                return groupMeasuresValueMap.get(preName);
            }
        }
        return null;
    }

    /**
     * 对字段进行下钻处理
     */
    private void extendDrillDimension(WidgetDimensionBean widgetDimensionBean) {
        // Registers alternatives for the dimension and returns nothing; callers read the results
        // through getExtendDimension.
        String fieldId = widgetDimensionBean.getFieldId();
        WidgetBeanField field = getWidgetBeanNewField(fieldId);
        //寻找有无下钻字段
        List<DrillDirItem> drillDirItems = field.getDrillDir();
        // The drill fields of this group value supply the groups of the alternatives built below.
        FieldGroupMeasuresValue measuresValue = this.getDimensionGroupMeasureValue(widgetDimensionBean);
        Map<String, SwitchFieldBean> switchFieldBeanMap = null;
        if (measuresValue != null) {
            switchFieldBeanMap = measuresValue.getDrillFields();
        }
        if (CollectionUtils.isNotEmpty(drillDirItems)) {
            String currentFieldId = widgetDimensionBean.getFieldId();
            for (DrillDirItem item : drillDirItems) {
                String fromFieldId = item.getId();
                WidgetDimensionBean cdimension = new WidgetDimensionBean();
                // The drill direction that points back at the dimension's own field gets a
                // field-by-field copy of the original bean, so this drill level keeps its current
                // group, sort, filter and settings.
                if (CompareUtils.isEqual(currentFieldId, fromFieldId)) {
                    cdimension.setFieldId(currentFieldId);
                    cdimension.setGroup(widgetDimensionBean.getGroup());
                    cdimension.setSort(widgetDimensionBean.getSort());
                    cdimension.setType(widgetDimensionBean.getType());
                    cdimension.setFilter(widgetDimensionBean.getFilter());
                    cdimension.setId(widgetDimensionBean.getId());
                    cdimension.setSettings(widgetDimensionBean.getSettings());
                    cdimension.setUsed(widgetDimensionBean.isUsed());
                    cdimension.setSettings(widgetDimensionBean.getSettings());
                    addExtendDimension(widgetDimensionBean.getId(), fromFieldId, cdimension);
                    continue;
                }
                // Each other direction gets a freshly built bean that shares the original
                // dimension id, so all alternatives of one dimension sit under the same outer key.
                customExtendDimensionGroup(widgetDimensionBean, fromFieldId, widgetDimensionBean.getDrillFields(), switchFieldBeanMap);
            }
        }
    }

    /**
     * Builds the alternative for fieldId. Settings come from the dimension's own switch map, and
     * the group comes from the field switch map or, failing that, from the field's default group.
     * The returned bean is the same instance that is registered in extendDimensions.
     */
    private WidgetDimensionBean customExtendDimensionGroup(WidgetDimensionBean originBean, String fieldId, Map<String, SwitchDimensionBean> switchDimensionBeanMap, Map<String, SwitchFieldBean> switchFieldBeanMap) {
        WidgetDimensionBean widgetDimensionBean = new WidgetDimensionBean();
        widgetDimensionBean.setFieldId(fieldId);
        widgetDimensionBean.setId(originBean.getId());
        widgetDimensionBean.setUsed(originBean.isUsed());
        WidgetBeanField field = this.getWidgetBeanNewField(fieldId);
        if (CollectionUtils.contains(switchDimensionBeanMap, fieldId)) {
            SwitchDimensionBean dimensionBean = switchDimensionBeanMap.get(fieldId);
            widgetDimensionBean.setSettings(dimensionBean.getSettings());
        }
        if (CollectionUtils.contains(switchFieldBeanMap, fieldId)) {
            SwitchFieldBean switchDimensionBean = switchFieldBeanMap.get(fieldId);
            widgetDimensionBean.setGroup(switchDimensionBean.getGroup());
        } else {
            // Only the group default falls back to the constructor's field list here; settings and
            // the type-2 override below use new fields only.
            if (null == field) {
                //widget 级别的相关语义属性
                field = getWidgetBeanOrgField(fieldId);
            }
            AbstractDimensionGroupBean groupBean = this.getDefaultGroup(field);
            widgetDimensionBean.setGroup(groupBean);
        }
        WidgetBeanField nf = getWidgetBeanNewField(fieldId);
        if (nf != null) {
            //自定义分组
            if (widgetDimensionBean.getGroup().getType() == 2) {
                AbstractDimensionGroupBean groupBean = widgetDimensionBean.getGroup();
                Map<String, FieldGroupMeasuresValue> fieldGroupMeasuresValueMap = nf.getGroup();
                FieldGroupMeasuresValue value = fieldGroupMeasuresValueMap.get("group_" + groupBean.getType());
                if (value != null) {
                    widgetDimensionBean.setGroup(value.getCustomGroup());
                }
            }
        }
        // The visitor receives both the bean and its field, looked up in new fields and then in
        // the original fields.
        DimensionGroupBeanToDimensionTypeVisitor typeVisitor = new DimensionGroupBeanToDimensionTypeVisitor(widgetDimensionBean, widgetBeanField(fieldId));
        try {
            // Exceptions from the visitor are swallowed, so the bean is still registered, with
            // whatever type it had before.
            widgetDimensionBean.getGroup().accept(typeVisitor);
        } catch (Exception ignore) {
        }
        addExtendDimension(widgetDimensionBean.getId(), fieldId, widgetDimensionBean);
        return widgetDimensionBean;
    }

    /**
     * 判断维度是否包含下钻或者联动
     */
    public boolean isDrillOrTranslateDimension(WidgetDimensionBean dimensionBean) {
        String fieldId = dimensionBean.getFieldId();
        WidgetBeanField field = getWidgetBeanNewField(fieldId);
        FieldGroupMeasuresValue value = this.getDimensionGroupMeasureValue(dimensionBean);
        if (value != null) {
            //联动相关
            if (StringUtils.isNotEmpty(value.getSwitchFieldId())) {
                return true;
            }
        }
        //下钻相关
        return null != field && CollectionUtils.isNotEmpty(field.getDrillDir());
    }

    /**
     * Linear search by id, reading the table bean's list on every call; null when the list is
     * empty or no id matches.
     */
    public WidgetBeanField getWidgetBeanNewField(String id) {
        List<WidgetBeanField> fields = tableWidgetBean.getNewFields();
        if (CollectionUtils.isNotEmpty(fields)) {
            for (WidgetBeanField field : fields) {
                if (CompareUtils.isEqual(field.getId(), id)) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Same search over the constructor's list.
     */
    public WidgetBeanField getWidgetBeanOrgField(String id) {
        if (CollectionUtils.isNotEmpty(fields)) {
            for (WidgetBeanField field : fields) {
                if (CompareUtils.isEqual(field.getId(), id)) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * New fields win when both lists hold the same id.
     */
    public WidgetBeanField widgetBeanField(String id) {
        WidgetBeanField beanField = getWidgetBeanNewField(id);
        if (beanField == null) {
            beanField = getWidgetBeanOrgField(id);
        }
        return beanField;
    }

    public WidgetDimensionBean getDrillWidgetDimensionByFieldId(String fieldId, WidgetDimensionBean widgetDimensionBean) throws Exception {
        // Replaces this instance's map with the one on the table bean, which translation stored
        // there, so the lookup works even on an instance that never ran translation.
        extendDimensions = tableWidgetBean.getExtendDimensions();
        return getExtendDimension(widgetDimensionBean.getId(), fieldId);
    }

    /**
     * Maps the field type to a group. Types 16, 96, 102 and 104 give an id group; 48, 103 and 105
     * give a type group; 98 and 99 give a number interval group. Any other type, or a null field,
     * gives a string custom group.
     */
    private AbstractDimensionGroupBean getDefaultGroup(WidgetBeanField of) {
        if (of != null) {
            int type = of.getType();
            switch (type) {
                case 16:
                case 96:
                case 102:
                case 104:
                    return new IdGroupBean();
                case 48:
                case 103:
                case 105:
                    return getDefaultGroupBeanType(of);

                case 98:
                case 99:
                    return new NumberIntervalGroupBean();
                default:
                    break;
            }
        }
        return new StringCustomGroupBean();

    }

    /**
     * Reads the group type configured on the business table's matching field, falling back to 5.
     */
    private TypeGroupBean getDefaultGroupBeanType(WidgetBeanField of) {
        TypeGroupBean groupBean = new TypeGroupBean();
        //默认
        int groupType = 5;
        try {
            TableWidgetCell tableCell = WidgetCellCreator.getCellProviderByTable(tableWidgetBean.getTableName()).analysisTableCell();
            Optional<FineBusinessTable> businessTable = tableCell.getSingleTableWithoutAuth(tableWidgetBean.getTableName());
            if (businessTable.isPresent()) {
                List<FineBusinessField> fields = businessTable.get().getFields();
                // Fields whose group type is 0 are skipped, so a matching field configured with 0
                // still yields 5.
                groupType = fields.stream()
                        .filter(x -> x.getFieldGroupType() != 0)
                        .filter(x -> CompareUtils.isEqual(x.getId(), of.getId()))
                        .map(FineBusinessField::getFieldGroupType)
                        .findFirst()
                        .orElse(5);
            }
        } catch (Exception e) {
            // Any failure while resolving the table is logged, and the type keeps the default of
            // 5.
            FineLoggerFactory.getLogger().error("can't find fieldId {}", of.getId(), e);
        }
        groupBean.setType(groupType);
        return groupBean;
    }

    /**
     * The concrete class is chosen from the bean's type and initialised from the bean together
     * with the target flag.
     */
    public AbstractDimensionBean getDefaultDimensionBean(WidgetDimensionBean bean, boolean target) {
        Class<?> classByType = DimensionBeanTypeIdResolver.getClassByType(bean.getType());
        try {
            AbstractDimensionBean ret = (AbstractDimensionBean) classByType.newInstance();
            ret.init(bean, target);
            return ret;
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("get default WidgetDimensionBean error ", e);
            return null;
        }
    }

    private void addExtendDimension(String did, String fieldId, WidgetDimensionBean dimensionBean) {
        // Inner maps are created lazily, one per dimension id.
        if (!CollectionUtils.contains(extendDimensions, did)) {
            extendDimensions.put(did, new HashMap<String, WidgetDimensionBean>());
        }
        Map<String, WidgetDimensionBean> fieldDimensionMap = extendDimensions.get(did);
        // The first bean registered for a (dimension id, field id) pair wins, and later
        // registrations are ignored. This way, the self-copy from extendDrillDimension is not
        // overwritten by a second copy made for the same pair.
        if (!CollectionUtils.contains(fieldDimensionMap, fieldId)) {
            fieldDimensionMap.put(fieldId, dimensionBean);
        }
    }

    /**
     * Null when either the dimension id or the field id is absent; callers fall back to the
     * original bean with Optional.
     */
    private WidgetDimensionBean getExtendDimension(String did, String fieldId) {
        if (CollectionUtils.contains(extendDimensions, did)) {
            Map<String, WidgetDimensionBean> fieldDimensionMap = extendDimensions.get(did);
            if (CollectionUtils.contains(fieldDimensionMap, fieldId)) {
                return fieldDimensionMap.get(fieldId);
            }
        }
        return null;
    }
}
