/*
 * Builds the runtime model of a table widget from its bean. It parses settings, fields, parameters
 * and controller widgets, then turns dimension and target beans into FineDimension and FineTarget
 * objects, trimmed by the field authority of the user named in the bean. The constructors run
 * init, then initOrgDimensionIds, then setDefault, which fill the original dimension and target id
 * lists, the translated dimension map and the used targets. The lazy getters read that state
 * later. getDimensionList and getTargetList build once and cache, going through getDimensionIds
 * and getTargetIds; these trim ids in getAllowedIds and record ids without authority in
 * noAuthDimensionIds. That list later sets the authority flag on each dimension and target and
 * decides which expander texts are decrypted. Extra targets, from table attributes or data bar
 * expansion, get column indexes after the used targets in extraTarget.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.build.ExpanderBeanBuilder;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupValueBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionTargetSortBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.bean.widget.expander.ExpanderBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.link.DimensionGroupIdBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBean;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.setting.table.TableAttrBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.FineDimensionDrill;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.solberix.dashboard.api.widget.dimension.group.DimensionTypeGroup;
import com.solberix.dashboard.api.widget.dimension.group.number.NumberDimensionIntervalGroup;
import com.solberix.dashboard.api.widget.expander.FineExpander;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.solberix.dashboard.api.widget.helper.FineAuthEncryptManager;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.api.widget.setting.FineWidgetSetting;
import com.solberix.dashboard.api.widget.setting.table.FineWidgetTableMetricStyle;
import com.solberix.dashboard.api.widget.setting.table.FineWidgetTableStyle;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.FineDimensionHelper;
import com.solberix.dashboard.impl.widget.dimension.FineDimensionDrillImpl;
import com.solberix.dashboard.impl.widget.dimension.FineDimensionImpl;
import com.solberix.dashboard.impl.widget.from.expander.ExpanderBeanParser;
import com.solberix.dashboard.impl.widget.from.parameter.WidgetParameterBeanParser;
import com.solberix.dashboard.impl.widget.from.parameter.WidgetParameterBeanTranslateVisitor;
import com.solberix.dashboard.impl.widget.from.setting.WidgetSettingBeanParser;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.dashboard.impl.widget.table.ParameterValueBeanCreator;
import com.solberix.dashboard.impl.widget.targets.FineTargetImpl;
import com.solberix.dashboard.impl.widget.targets.bar.DataBarTargetExpander;
import com.solberix.dashboard.impl.widget.utils.BeanCloneUtils;
import com.solberix.dashboard.impl.widget.utils.FineWidgetUtils;
import com.solberix.dashboard.impl.widget.utils.FormulaFieldHelper;
import com.solberix.dashboard.impl.widget.utils.TableWidgetFieldCreator;
import com.solberix.dashboard.impl.widget.visitor.TargetFilterBeanCheckVisitor;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanAllowedFieldsVisitor;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanAuthFieldsGetter;
import com.solberix.dashboard.impl.widget.visitor.dimension.group.DimensionGroupBeanToGroupVisitor;
import com.solberix.dashboard.impl.widget.visitor.dimension.sort.DimensionSortBeanToDimensionSortVisitor;
import com.solberix.dashboard.impl.widget.visitor.service.FieldMeasuresService;
import com.solberix.exception.MissBaseTargetException;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Generic over the concrete table bean type. Subclasses can override hooks such as
 * supportedDataBar, isShowMissingTime, getFilterBean, getSortBean and the text-name methods to
 * change how beans become dimensions and targets, while the id trimming and caching stay here.
 */
public abstract class AbstractTableWidget<T extends TableWidgetBean> extends AbstractFineWidget<T> {
    /**
     * Joins the widget id, field id and group type in makeDimensionGroupId.
     */
    private static final String SEPARATOR = "_";
    /**
     * Ids of dimensions and targets whose bean has a field id outside the auth fields. It is
     * filled only as a side effect of getAllowedIds with trimming enabled, so it stays empty until
     * getDimensionIds or getTargetIds has run, and until then no expander text is decrypted and
     * every authority flag is true.
     */
    private final List<String> noAuthDimensionIds = new ArrayList<>();
    /**
     * View ids whose bean is marked used, in view order; its size is the first column index handed
     * to extra targets in initTargetView and addExtraTarget.
     */
    private final List<String> useTarget = new ArrayList<>();
    protected List<FineDimension> dimensions;
    protected List<FineTarget> targets;
    protected List<FineFilter> filters;
    protected FieldMeasuresService measuresService;
    private List<WidgetBeanField> orgFields;
    private List<WidgetBeanField> measures;
    private Hashtable<String, String[]> urlParameter;
    private DimensionBeanService dimensionBeanService;
    /**
     * 转换后的维度的id->维度字段
     */
    private Map<String, WidgetDimensionBean> tranDimensions;
    /**
     * 原始的维度的id->维度字段
     */
    private Map<String, WidgetDimensionBean> dimensionBeanMap;
    /**
     * Maps an extra target id to its column index. Indexes from initTargetView start at
     * useTarget.size(), and those from data bar expansion continue after the current maximum.
     */
    private Map<String, Integer> extraTarget = new HashMap<>();
    /**
     * id集合
     */
    private Set<String> dids;
    private AuthFilterBean authFilterBean;
    private FineParameterContainer parameterContainer;
    /**
     * 保存没有切割权限但是可以使用的指标
     */
    private List<String> orgTargetIds;
    /**
     * Cached result of trimming orgTargetIds by authority; null means it has not been computed
     * yet.
     */
    private List<String> targetIds;
    /**
     * 保存没有切割权限但是可以使用的维度
     */
    private List<String> orgDimensionIds;
    /**
     * Cached result of trimming orgDimensionIds by authority; null means it has not been computed
     * yet.
     */
    private List<String> dimensionIds;
    private List<String> views;
    //包含了公式字段
    private Set<String> allowedFields;
    //不包含公式嵌套部分的字段
    private Set<String> authFields;
    private String widgetName;
    private String tableName;
    private FineAuthorityUser authorityUser;
    private FineWidgetSetting widgetSetting;
    /**
     * Table form code from the table style; it stays 0 without a style, and isTreeForm treats the
     * value 2 as tree form.
     */
    private int form;
    /**
     * When false, getAllowedIds returns ids unchanged and records nothing in noAuthDimensionIds,
     * so every dimension and target keeps authority.
     */
    private boolean needDimensionTrimming = true;
    /**
     * 控件id-值map
     */
    private Map<String, FineWidget> widgetIdValueMap;
    /**
     * Cached sort taken from the targets; once set, it overrides the sort of every dimension built
     * afterwards.
     */
    private AbstractDimensionSortBean defaultTargetSort;
    private List<WidgetProcessor> widgetProcessors;
    /**
     * True only when the table style's row position equals "top".
     */
    private boolean summaryValueRowOnTop = false;
    /**
     * True only when the table style's column position equals "left".
     */
    private boolean summaryValueRowOnLeft = false;
    /**
     * Theme color from the template's table style, set only for the bean types checked in
     * initTemplateThemeColor or through the setter.
     */
    private String templateThemeColor;

    /**
     * Leaves every bean-derived field unset. Lazy getters such as getDimensionList dereference
     * value and the maps filled by init and setDefault, so those must run before the widget is
     * used.
     */
    public AbstractTableWidget() {
    }

    /**
     * The order matters. init sets value and orgFields, which setDefault passes to
     * DimensionBeanService. setDefault reads bean.getView().getViews() and so requires a non-null
     * view.
     */
    public AbstractTableWidget(T bean) {
        init(bean);
        initOrgDimensionIds(bean);
        setDefault(bean);
    }

    /**
     * Processors are assigned only after the full bean construction, so init and setDefault run
     * without them.
     */
    public AbstractTableWidget(T bean, List<WidgetProcessor> widgetProcessors) {
        this(bean);
        this.widgetProcessors = widgetProcessors;
    }

    public String getTemplateThemeColor() {
        return templateThemeColor;
    }

    public void setTemplateThemeColor(String templateThemeColor) {
        this.templateThemeColor = templateThemeColor;
    }

    /**
     * A missing view gives an empty list, so trimming later sees no dimensions instead of failing
     * here.
     */
    private void initOrgDimensionIds(T bean) {
        WidgetView view = bean.getView();
        orgDimensionIds = view == null ? new ArrayList<>() : view.getDimension();
    }

    public DimensionBeanService getDimensionBeanService() {
        return dimensionBeanService;
    }

    /**
     * setValue runs first because later steps such as getWidgetBeanIdValueMap read getValue().
     * Without settings or a table style, form stays 0 and both summary flags stay false.
     * Controller widget beans are stamped with this table's user id and name before they are
     * turned into FineWidget objects.
     */
    public void init(T bean) {
        setValue(bean);
        this.widgetName = bean.getName();
        this.tableName = bean.getTableName();
        setFieldsInfoFromValue(bean);
        this.measuresService = new FieldMeasuresService(bean);
        this.widgetSetting = (new WidgetSettingBeanParser()).parse(bean.getSettings());
        initTemplateThemeColor(bean);
        if (widgetSetting != null && widgetSetting.getTableStyle() != null) {
            FineWidgetTableStyle tableStyleBean = widgetSetting.getTableStyle();
            this.form = tableStyleBean.getForm();
            this.summaryValueRowOnTop = CompareUtils.isEqual(tableStyleBean.getRowPosition(), "top");
            this.summaryValueRowOnLeft = CompareUtils.isEqual(tableStyleBean.getColPosition(), "left");
        }
        Map<String, WidgetBean> widgetBeanMap = applyForDefaultPropertiesInControllerWidget(getWidgetBeanIdValueMap(), bean);
        this.widgetIdValueMap = translateWidgetBeanMap(widgetBeanMap);
    }

    /**
     * applyForDefaultPropertiesInControllerWidget never returns null, so init always gets a map.
     * Each entry keeps its widget id key and its bean is converted with buildNoAuthFineWidget.
     */
    private Map<String, FineWidget> translateWidgetBeanMap(Map<String, WidgetBean> widgetBeanMap) {
        if (widgetBeanMap == null) {
            return null;
        }
        return widgetBeanMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> FineWidgetUtils.buildNoAuthFineWidget(entry.getValue())));
    }

    /**
     * The theme color is copied only for bean types 1, 2, 4 and 6 with a template table style. Any
     * other case leaves templateThemeColor as it was.
     */
    private void initTemplateThemeColor(T bean) {
        if ((CompareUtils.isEqual(bean.getType(), 2) ||
                CompareUtils.isEqual(bean.getType(), 1) ||
                CompareUtils.isEqual(bean.getType(), 6) ||
                CompareUtils.isEqual(bean.getType(), 4)) && bean.getTemplateStyle() != null && bean.getTemplateStyle().getTable() != null) {
            this.templateThemeColor = bean.getTemplateStyle().getTable().getThemeColor();
        }
    }

    /**
     * Translates the dimension map through DimensionBeanService, then walks the view ids in order.
     * An id found in the map becomes an original target id, and if its bean is used it also goes
     * into useTarget; ids not in the map are dropped. Example: views [a, b, c] with a used, c
     * unused and b absent gives orgTargetIds [a, c] and useTarget [a].
     */
    public void setDefault(T bean) {
        this.dimensionBeanMap = bean.getDimensions();
        this.dids = dimensionBeanMap.keySet();
        this.dimensionBeanService = new DimensionBeanService(bean, orgFields);
        this.tranDimensions = dimensionBeanService.translation(dimensionBeanMap);
        this.views = bean.getView().getViews();
        this.orgTargetIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(views)) {
            for (String view : views) {
                WidgetDimensionBean widgetDimensionBean = dimensionBeanMap.get(view);
                if (widgetDimensionBean != null) {
                    orgTargetIds.add(view);
                    if (widgetDimensionBean.isUsed()) {
                        useTarget.add(view);
                    }
                }
            }
        }
    }

    /**
     * Computed anew on each call from orgDimensionIds against the auth fields. Unlike
     * getAllowedIds, it does not add to noAuthDimensionIds.
     */
    public List<String> getNoAuthDimensionIds() {
        if (CollectionUtils.isNotEmpty(orgDimensionIds)) {
            return recordNoAuthDimensionIds(this.orgDimensionIds);
        }
        return new ArrayList<>();
    }

    /**
     * Row expanders are rebuilt with decrypted text for nodes whose dimension lacks authority,
     * then parsed into FineExpander objects.
     */
    @Override
    public List<FineExpander> getRowExpand() {
        return new ExpanderBeanParser().parse(decryptExpander(getValue().getRowExpand()));
    }

    @Override
    public List<FineExpander> getColExpand() {
        // Same as getRowExpand, but for the column expander tree.
        return new ExpanderBeanParser().parse(decryptExpander(getValue().getColExpand()));
    }

    /**
     * A null list passes through as null, so leaf nodes keep null children rather than an empty
     * list.
     */
    private List<ExpanderBean> decryptExpander(List<ExpanderBean> expanderBeans) {
        if (expanderBeans == null) {
            return null;
        }
        return expanderBeans.stream().map(this::decryptExpander).collect(Collectors.toList());
    }

    public List<WidgetProcessor> getWidgetProcessors() {
        return widgetProcessors;
    }

    public void setWidgetProcessors(List<WidgetProcessor> widgetProcessors) {
        this.widgetProcessors = widgetProcessors;
    }

    /**
     * Recurses depth-first: the children are rebuilt through the list overload first, then the
     * node's own text is decrypted only if its dimension id is in noAuthDimensionIds. The result
     * is the bean from ExpanderBeanBuilder, not the input node.
     */
    private ExpanderBean decryptExpander(ExpanderBean expand) {
        ExpanderBean expanderBean = new ExpanderBeanBuilder(expand).build();
        List<ExpanderBean> children = expand.getChildren();
        expanderBean.setChildren(decryptExpander(children));
        if (noAuthDimensionIds.contains(expand.getdId())) {
            expanderBean.setText(FineAuthEncryptManager.decrypt(expanderBean.getText()));
        }
        return expanderBean;
    }

    /**
     * Scans orgTargetIds with no early exit, so the last target with a usable sort wins. Example:
     * targets t1 with a usable sort, t2 with none and t3 with a usable sort give t3's sort. A
     * found sort is cached; if none is usable, the field stays null and the scan repeats on every
     * call.
     */
    private AbstractDimensionSortBean getDefaultTargetSort() {
        if (defaultTargetSort == null && CollectionUtils.isNotEmpty(orgTargetIds)) {
            for (String targetId : orgTargetIds) {
                if (dimensionBeanMap.containsKey(targetId)) {
                    WidgetDimensionBean bean = dimensionBeanMap.get(targetId);
                    AbstractDimensionSortBean sortBean = getTargetSortBean(bean);
                    if (isUsableSort(sortBean)) {
                        defaultTargetSort = sortBean;
                    }
                }
            }
        }
        return defaultTargetSort;
    }

    /**
     * A sort is usable when it exists and its type is not 3.
     */
    private boolean isUsableSort(AbstractDimensionSortBean sortBean) {
        return Objects.nonNull(sortBean) && !CompareUtils.isEqual(3, sortBean.getType());
    }

    /**
     * orgFields comes from TableWidgetFieldCreator over the bean, and measures is the bean's
     * new-fields list; lookups elsewhere pick between these two lists.
     */
    private void setFieldsInfoFromValue(TableWidgetBean bean) {
        this.orgFields = (new TableWidgetFieldCreator(bean)).getWidgetOriginField();
        this.measures = bean.getNewFields();
    }

    public List<String> getUseTarget() {
        return useTarget;
    }


    /**
     * 设置所有的没有切割权限但是可以使用的维度
     *
     * @param orgDimensionIds 未被切割之前的维度id
     */
    public void setOrgDimensionIds(List<String> orgDimensionIds) {
        // Copies the given list, so a null argument throws NullPointerException. getDimensionIds
        // caches its result, so a change made after its first call does not affect the trimmed
        // ids.
        this.orgDimensionIds = new ArrayList<>(orgDimensionIds);
    }

    /**
     * Appends the extra targets named in the table attributes to orgTargetIds and gives them
     * column indexes after the used targets. It must run before getTargetIds caches its result. An
     * id counts only if the given bean's dimensions contain it, it is used and it has not been
     * added already. Example: useTarget size 3 and extras [x, y, x, z] with z unused give x→3 and
     * y→4, and orgTargetIds gains x and y.
     */
    public void initTargetView(TableWidgetBean bean) {
        Map<String, WidgetDimensionBean> dimensionBeanMap = bean.getDimensions();
        WidgetSettingsBean settingsBean = bean.getSettings();
        if (settingsBean != null) {
            TableAttrBean attr = settingsBean.getTableAttr();
            List<String> targets = new ArrayList<>();
            List<String> extraTargets = TableWidgetUtils.getExtraTargets(attr);
            int i = useTarget.size();
            int offset = 1;
            for (String tId : extraTargets) {
                if (dimensionBeanMap.get(tId) != null && !targets.contains(tId) && dimensionBeanMap.get(tId).isUsed()) {
                    targets.add(tId);
                    this.extraTarget.put(tId, i);
                    i += offset;
                }
            }
            this.orgTargetIds.addAll(targets);
        }

    }

    /**
     * Replaces the cached dimension list; passing null makes getDimensionList rebuild it on the
     * next call.
     */
    public void setDimensions(List<FineDimension> dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Replaces the cached target list; passing null makes getTargetList rebuild it, including data
     * bar expansion, on the next call.
     */
    public void setTargets(List<FineTarget> targets) {
        this.targets = targets;
    }

    @Override
    public String getWidgetName() {
        return widgetName;
    }

    @Override
    public void setWidgetName(String newName) {
        this.widgetName = newName;
    }

    @Override
    public String getWidgetId() {
        return this.getValue().getWid();
    }

    /**
     * 获取经过权限过滤后的维度列表
     */
    @Override
    public List<FineDimension> getDimensionList() {
        // Built once from the authority-trimmed ids, and cached.
        if (dimensions == null) {
            dimensions = getDimensionList(getDimensionIds());
        }
        return dimensions;
    }

    /**
     * Prefers the translated map, falls back to the raw bean dimensions, and returns an empty map
     * when there is no value; getAllowedIds looks up field ids here.
     */
    public Map<String, WidgetDimensionBean> getDimensionBeanList() {
        Map<String, WidgetDimensionBean> dimensionBeanMap = this.tranDimensions;
        if (dimensionBeanMap == null) {
            if (value == null) {
                dimensionBeanMap = new HashMap<>();
            } else {
                dimensionBeanMap = value.getDimensions();
            }
        }
        return dimensionBeanMap;
    }


    /**
     * Keeps the order of the given ids and only beans that DimensionBeanService classifies as
     * dimensions for this widget type. Each dimension loses authority when its id is in
     * noAuthDimensionIds. The translated map is used when present, otherwise the raw bean
     * dimensions.
     */
    protected List<FineDimension> getDimensionList(List<String> dimensionIds) {
        Map<String, WidgetDimensionBean> dimensionBeanMap = this.tranDimensions;
        if (dimensionBeanMap == null) {
            dimensionBeanMap = value.getDimensions();
        }
        List<FineDimension> dimensions = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dimensionIds)) {
            for (String dimensionId : dimensionIds) {
                WidgetDimensionBean dimensionBean = dimensionBeanMap.get(dimensionId);
                if (DimensionBeanService.isDimension(dimensionBean, getType())) {
                    FineDimension dimension = dimensionBeanToDimension(dimensionBean, dimensionId);
                    dimension.setAuthority(!noAuthDimensionIds.contains(dimensionId));
                    dimensions.add(dimension);
                }
            }
        }
        return dimensions;
    }

    /**
     * Needs a non-null group. Example: widget w1, field f2 and group type 3 give "w1_f2_3".
     */
    public String makeDimensionGroupId(WidgetDimensionBean dimensionBean) {
        return getWidgetId() + SEPARATOR + dimensionBean.getFieldId() + SEPARATOR + dimensionBean.getGroup().getType();
    }

    /**
     * Assembles a dimension in a fixed order: identity and names, type, field, group, sort,
     * filter, missing-time flag, drill and used flag, then paddingDimension. The default target
     * sort, when any target has one, replaces the dimension's own sort. A target-based sort is
     * resolved against this dimension's id through selectDimensionOrTarget.
     */
    public FineDimension dimensionBeanToDimension(WidgetDimensionBean dimensionBean, String did) {
        String fieldId = dimensionBean.getFieldId();
        FineDimensionImpl dimension = new FineDimensionImpl();
        dimension.setType(dimensionBean.getType());
        customWidgetDimension(dimension, dimensionBean, did, fieldId);
        // A formula-derived bean is forced to type 9 whatever its configured type, which also
        // makes paddingDimension consider it.
        if (FormulaFieldHelper.isFromFormula(dimensionBean)) {
            dimension.setType(9);
        } else {
            dimension.setType(dimensionBean.getType());
        }
        // The field is looked up in measures only, so a field found only in orgFields leaves the
        // dimension without a WidgetBeanField.
        dimension.setWidgetBeanField(getWidgetBeanField(fieldId));
        //分组信息
        AbstractDimensionGroupBean groupBean = measuresService.getDimensionCustomGroupBean(dimensionBean);
        if (groupBean != null) {
            DimensionGroupBeanToGroupVisitor groupVisitor = new DimensionGroupBeanToGroupVisitor(dimensionBean);
            FineDimensionGroup group = groupBean.accept(groupVisitor);
            dimension.setGroup(group);
        }
        //处理排序逻辑
        AbstractDimensionSortBean sortBean = getSortBean(dimensionBean);
        if (sortBean != null) {
            // A target-based sort may name a dimension group, a field or an id no longer in the
            // widget, so it is rewritten before conversion.
            if (sortBean instanceof DimensionTargetSortBean) {
                sortBean = this.selectDimensionOrTarget((DimensionTargetSortBean) sortBean, dimensionBean.getId());
            }
            DimensionSortBeanToDimensionSortVisitor visitor = new DimensionSortBeanToDimensionSortVisitor();
            FineDimensionSort sort = sortBean.accept(visitor);
            dimension.setSort(sort);
        }
        setDimensionFilters(dimensionBean, dimension);
        //补充剔除缺失时间
        dimension.setShowMissingTime(isShowMissingTime(dimensionBean));
        //增加维度的下钻信息，包括下钻序列，值等。
        List<DrillSequence> sequences = dimensionBean.getDrillSequence();
        // Null when the bean has no drill sequence.
        FineDimensionDrill dimensionDrill = getDimensionDrillFrom(sequences);
        dimension.setDimensionDrill(dimensionDrill);
        dimension.setUsed(dimensionBean.isUsed());
        return paddingDimension(dimension);
    }

    /**
     * The filter is passed through TargetFilterBeanCheckVisitor with this widget before being
     * wrapped, and at most one filter is added per dimension.
     */
    protected void setDimensionFilters(WidgetDimensionBean dimensionBean, FineDimensionImpl dimension) {
        FilterBean filterBean = getFilterBean(dimensionBean);
        if (filterBean != null) {
            TargetFilterBeanCheckVisitor checkVisitor = new TargetFilterBeanCheckVisitor(dimensionBean, this);
            filterBean = filterBean.accept(checkVisitor);
            dimension.addFilter(new FineFilter(filterBean));
        }
    }

    /**
     * Sets the dimension's identity and naming. The text falls back through field names, while the
     * display name is only the configured name and may be empty.
     */
    public void customWidgetDimension(FineDimensionImpl dimension, WidgetDimensionBean dimensionBean, String did, String fieldId) {
        dimension.setValue(dimensionBean);
        dimension.setId(did);
        dimension.setFieldId(fieldId);
        dimension.setType(dimension.getType());
        dimension.setText(getDimensionTextName(dimensionBean, fieldId));
        dimension.setDisplayName(getDimensionDisplayName(dimensionBean));
        dimension.setDimensionSettingsBean(getMeasuresService().getDimensionSettingsBean(dimensionBean));
    }

    /**
     * 获取维度的名称，按照优先级顺序有：维度的配置里面显示的名称、其引用字段所配置的汉化名称
     *
     * @param dimensionBean 维度
     */
    protected String getDimensionTextName(WidgetDimensionBean dimensionBean, String fieldId) {
        // Example: with no configured name, a new field whose transfer name is empty is skipped,
        // and the original field's transfer name, or else its name, is used.
        String showName = getDimensionDisplayName(dimensionBean);
        if (StringUtils.isNotEmpty(showName)) {
            return showName;
        }
        WidgetBeanField widgetBeanField = getField(fieldId, this.getValue().getNewFields());
        if (widgetBeanField != null && StringUtils.isNotEmpty(widgetBeanField.getTransferName())) {
            return widgetBeanField.getTransferName();
        } else {
            WidgetBeanField field = getField(fieldId, this.orgFields);
            // Returns "" when no original field matches the id.
            return field != null ? CollectionUtils.firstNotNull(new String[]{field.getTransferName(), field.getName()}) : "";
        }
    }

    protected String getDimensionDisplayName(WidgetDimensionBean dimensionBean) {
        return this.measuresService.getDimensionName(dimensionBean);
    }

    /**
     * Unlike dimensions, the field is found through getFieldByFieldId, which searches the new
     * fields first and then the original fields.
     */
    private void customWidgetTarget(AbstractDimensionAndTarget target, String tid, WidgetDimensionBean dimensionBean) {
        target.setFieldId(dimensionBean.getFieldId());
        target.setId(tid);
        target.setValue(dimensionBean);
        target.setType(dimensionBean.getType());
        String fieldId = dimensionBean.getFieldId();
        target.setWidgetBeanField(getFieldByFieldId(fieldId));
        target.setDimensionSettingsBean(measuresService.getTargetDimensionSettingsBean(dimensionBean));
    }

    /**
     * The base class never shows missing time; subclasses override this to enable it per
     * dimension.
     */
    public boolean isShowMissingTime(WidgetDimensionBean dimensionBean) {
        return false;
    }

    /**
     * Only for types 6 and 9 whose group has type 26, cast to NumberDimensionIntervalGroup. When
     * the interval bean has no value yet, a custom group value is built from the field's maximum
     * and minimum and stored on the bean, so later reads see the filled value.
     */
    private FineDimension paddingDimension(FineDimension dimension) {
        //补充分组信息
        if (6 == dimension.getType() || 9 == dimension.getType()) {
            FineDimensionImpl toTargetDimension = (FineDimensionImpl) dimension;
            FineDimensionGroup group = toTargetDimension.getGroup();
            if (group != null && CompareUtils.isEqual(group.getType(), 26)) {
                NumberDimensionIntervalGroup numberDimensionIntervalGroup = (NumberDimensionIntervalGroup) group;
                NumberIntervalGroupBean numberIntervalGroupBean = numberDimensionIntervalGroup.getValue();
                if (numberIntervalGroupBean != null) {
                    Object value = numberIntervalGroupBean.getValue();
                    if (value == null) {
                        NumberCustomGroupBean customGroupBean = new NumberCustomGroupBean();
                        NumberMaxAndMinValueBean maxAndMinValue = getFieldMaxAndMinValueByFieldId(dimension);
                        NumberCustomGroupValueBean customGroupValueBean = FineDimensionHelper.getNumberCustomGroupBean(maxAndMinValue);
                        customGroupBean.setGroupValue(customGroupValueBean);
                        numberIntervalGroupBean.setValue(customGroupBean);
                    }
                }
            }
        }
        return dimension;
    }

    /**
     * Any exception or an empty Optional gives an empty NumberMaxAndMinValueBean, so a failing
     * query does not stop the dimension from being built. This widget is passed to the executor as
     * context.
     */
    private NumberMaxAndMinValueBean getFieldMaxAndMinValueByFieldId(FineDimension dimension) {
        try {
            Optional<NumberMaxAndMinValueBean> fieldMaxAndMinValueByFieldId = DashboardCellCreator.widgetExecutor().getFieldMaxAndMinValueByFieldId(dimension.getFieldId(), this);
            return fieldMaxAndMinValueByFieldId.orElse(new NumberMaxAndMinValueBean());
        } catch (Exception e) {
            return new NumberMaxAndMinValueBean();
        }
    }

    /**
     * Hook for subclasses; the base class reads the dimension-level filter from the measures
     * service.
     */
    protected FilterBean getFilterBean(WidgetDimensionBean dimensionBean) {
        return getDimensionFilterBean(dimensionBean);
    }

    protected FilterBean getDimensionFilterBean(WidgetDimensionBean dimensionBean) {
        return measuresService.getDimensionFilterBean(dimensionBean);
    }

    protected FilterBean getTargetFilterBean(WidgetDimensionBean dimensionBean) {
        return measuresService.getTargetFilterBean(dimensionBean);
    }


    public DimensionSettingsBean getTargetSettingsBean(WidgetDimensionBean dimensionBean) {
        return measuresService.getTargetSettingsBean(dimensionBean);
    }

    public DimensionSettingsBean getDimensionSettingsBean(WidgetDimensionBean dimensionBean) {
        return measuresService.getDimensionSettingsBean(dimensionBean);
    }

    /**
     * Whenever any target has a usable sort, it wins over every dimension's own sort.
     */
    protected AbstractDimensionSortBean getSortBean(WidgetDimensionBean dimensionBean) {
        if (getDefaultTargetSort() != null) {
            return getDefaultTargetSort();
        }
        return getDimensionSortBean(dimensionBean);
    }

    protected AbstractDimensionSortBean getDimensionSortBean(WidgetDimensionBean dimensionBean) {
        return measuresService.getDimensionSortBean(dimensionBean);
    }

    protected AbstractDimensionSortBean getTargetSortBean(WidgetDimensionBean dimensionBean) {
        return measuresService.getTargetSortBean(dimensionBean);
    }


    /**
     * Only the last drill step supplies the drill value and the source dimension, while the whole
     * sequence is stored. An empty or null list gives null.
     */
    private FineDimensionDrill getDimensionDrillFrom(List<DrillSequence> sequences) {
        if (CollectionUtils.isNotEmpty(sequences)) {
            DrillSequence sequence = sequences.get(sequences.size() - 1);
            FineDimensionDrill dimensionDrill = new FineDimensionDrillImpl();
            dimensionDrill.setValue(sequence.getValue());
            String fromFieldId = sequence.getFrom();
            FineDimension dimension = getDimensionByFieldId(fromFieldId);
            dimensionDrill.setFromDimension(dimension);
            dimensionDrill.setDrillSequence(sequences);
            return dimensionDrill;
        } else {
            return null;
        }
    }

    /**
     * Returns a placeholder dimension holding only the given field id, whether or not such a field
     * exists.
     */
    private FineDimension getDimensionByFieldId(String fieldId) {
        WidgetBeanField field = getFieldByFieldId(fieldId);
        String source = fieldId;
        if (field != null) {
            field.getType();
        }
        FineDimensionImpl dimension = new FineDimensionImpl();
        dimension.setFieldId(source);
        return dimension;
    }

    /**
     * The bean's new fields win over the original fields when both contain the id; null when
     * neither does.
     */
    public WidgetBeanField getFieldByFieldId(String fieldId) {
        WidgetBeanField field = getField(fieldId, this.getValue().getNewFields());
        if (field == null) {
            field = getField(fieldId, this.orgFields);
        }
        return field;
    }

    /**
     * Searches measures only.
     */
    public WidgetBeanField getWidgetBeanField(String id) {
        return getField(id, measures);
    }

    /**
     * Opposite order to getFieldByFieldId: the original fields win, and measures are searched only
     * as a fallback.
     */
    public WidgetBeanField getWidgetBeanOrgField(String id) {
        WidgetBeanField field = getField(id, this.orgFields);
        WidgetBeanField newFields = getField(id, measures);
        return Objects.isNull(field) ? newFields : field;
    }

    /**
     * Linear search that returns the first match; a null or empty list gives null.
     */
    private WidgetBeanField getField(String id, List<WidgetBeanField> fields) {
        if (CollectionUtils.isNotEmpty(fields)) {
            for (WidgetBeanField field : fields) {
                if (CompareUtils.isEqual(field.getId(), id)) {
                    return field;
                }
            }
        }
        return null;
    }

    public List<WidgetBeanField> widgetBeanFields() {
        return orgFields;
    }

    public List<WidgetBeanField> widgetBeanNewFields() {
        return measures;
    }


    /**
     * 获取维度的字段id
     */
    @Override
    public String getRealFieldId(WidgetDimensionBean dimensionBean) {
        // Returns the bean's field id directly, without following copies as the String overload
        // does.
        return dimensionBean.getFieldId();
    }

    @Override
    public List<FineTarget> getTargetList() {
        // Built once from the authority-trimmed target ids, then extended by data bar expansion,
        // and cached.
        if (targets == null) {
            targets = expandTargetList(getTargetList(getTargetIds()));
        }
        return targets;
    }

    /**
     * The original targets come first and the expansions are appended after them. Targets that are
     * already extra targets are not expanded again. The expander reports each new target through
     * addExtraTarget, which gives it the next column index.
     */
    private List<FineTarget> expandTargetList(List<FineTarget> targetList) {
        if (supportedDataBar() && !CollectionUtils.isEmpty(targetList)) {
            List<FineTarget> allTargetList = new ArrayList<>(targetList);
            DataBarTargetExpander expander = new DataBarTargetExpander(this::addExtraTarget);
            //对指定了数据条的指标进行展开，数据条俩端的指标不需要重新展开
            List<FineTarget> expandTargetList = targetList.stream().filter(t -> !extraTarget.containsKey(t.getId())).map(expander::expand).flatMap(Collection::stream).collect(Collectors.toList());
            CollectionUtils.putAllIfNotNull(allTargetList, expandTargetList);
            return allTargetList;
        }
        return targetList;
    }

    protected boolean supportedDataBar() {
        return true;
    }

    /**
     * The next index is one past the largest index so far, or useTarget.size() when the map is
     * empty. Example: useTarget [a, b] with an empty map gives 2, and a second target then gets 3.
     * The null check covers setExtraTarget(null).
     */
    private void addExtraTarget(FineTarget fineTarget) {
        if (extraTarget == null) {
            extraTarget = new HashMap<>();
        }
        Optional<Integer> optional = extraTarget.values().stream().max(Comparator.comparingInt(Number::intValue));
        Integer index = optional.orElse(useTarget.size() - 1) + 1;
        extraTarget.put(fineTarget.getId(), index);
    }

    /**
     * Reads the raw bean dimensions, not the translated map used for dimensions. Only beans
     * classified as targets for this widget type are kept; each loses authority if its id is in
     * noAuthDimensionIds.
     */
    protected List<FineTarget> getTargetList(List<String> targetIds) {
        List<FineTarget> targets = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(targetIds)) {
            for (String targetId : targetIds) {
                WidgetDimensionBean dimensionBean = value.getDimensions().get(targetId);
                if (DimensionBeanService.isTarget(dimensionBean, getType())) {
                    FineTarget target = targetBeanToTarget(dimensionBean, targetId, 0);
                    target.setAuthority(!noAuthDimensionIds.contains(targetId));
                    targets.add(target);
                }
            }
        }
        return targets;
    }

    /**
     * Builds a target from its bean. It takes the group, the calculation, a checked target filter,
     * a detail filter from the field's own definition, the target's own sort (never the default
     * sort), names, repeat calculation, metric, data bar info and the used flag.
     */
    public FineTarget targetBeanToTarget(WidgetDimensionBean dimensionBean, String tId, int targetType) {
        FineTargetImpl target = new FineTargetImpl();
        String fieldId = dimensionBean.getFieldId();
        customWidgetTarget(target, tId, dimensionBean);
        target.setGroup(getTargetGroup(dimensionBean));
        target.setCalculation(dimensionBean.getCalculation());
        setDimensionFilter(dimensionBean, target);
        setDetailFilter(fieldId, target);
        //设置指标排序
        AbstractDimensionSortBean sortBean = measuresService.getTargetSortBean(dimensionBean);
        if (sortBean != null) {
            DimensionSortBeanToDimensionSortVisitor sortVisitor = new DimensionSortBeanToDimensionSortVisitor();
            FineDimensionSort sort = sortBean.accept(sortVisitor);
            target.setSort(sort);
        }
        target.setText(getTargetTextName(dimensionBean, fieldId));
        target.setDisplayName(getTargetDisplayName(dimensionBean, fieldId));
        boolean repeatCal = measuresService.getTargetRepeatCal(dimensionBean);
        target.setRepeatCal(repeatCal);
        target.setMetric(measuresService.getTargetMetric(dimensionBean));
        target.setDataBarInfo(measuresService.getTargetDataBarInfo(dimensionBean));
        target.setUsed(dimensionBean.isUsed());
        return target;
    }

    /**
     * Adds the filter defined on the field itself, found new-fields first; nothing is added when
     * there is no field or no filter.
     */
    private void setDetailFilter(String fieldId, FineTargetImpl target) {
        WidgetBeanField field = getFieldByFieldId(fieldId);
        if (field != null) {
            FilterBean filterBean = field.getFilter();
            if (filterBean != null) {
                target.addDetailFilter(new FineFilter(filterBean));
            }
        }
    }

    /**
     * Same check-then-wrap as the dimension filters, but it reads the target filter bean.
     */
    private void setDimensionFilter(WidgetDimensionBean dimensionBean, FineDimensionAndTarget target) {
        FilterBean filterBean = getTargetFilterBean(dimensionBean);
        if (filterBean != null) {
            TargetFilterBeanCheckVisitor checkVisitor = new TargetFilterBeanCheckVisitor(dimensionBean, this);
            filterBean = filterBean.accept(checkVisitor);
            target.addFilter(new FineFilter(filterBean));
        }
    }

    /**
     * A bean that TableWidgetUtils reports as coming from a dimension always gets a type group
     * with type 10, which replaces any group converted from the bean.
     */
    private FineDimensionGroup getTargetGroup(WidgetDimensionBean dimensionBean) {
        //设置指标分组
        FineDimensionGroup fineDimensionGroup = null;
        AbstractDimensionGroupBean groupBean = dimensionBean.getGroup();
        if (groupBean != null) {
            DimensionGroupBeanToGroupVisitor groupVisitor = new DimensionGroupBeanToGroupVisitor(dimensionBean);
            fineDimensionGroup = groupBean.accept(groupVisitor);
        }
        if (TableWidgetUtils.isFromDimension(dimensionBean)) {
            DimensionTypeGroup typeGroup = new DimensionTypeGroup();
            TypeGroupBean typeGroupBean = new TypeGroupBean();
            typeGroupBean.setType(10);
            typeGroup.setValue(typeGroupBean);
            fineDimensionGroup = typeGroup;
        }
        return fineDimensionGroup;
    }

    /**
     * Classifies the bean with type 5 rather than this widget's type, then picks the dimension or
     * the target naming rules.
     */
    public String getDimensionName(WidgetDimensionBean bean) {
        boolean isDimension = DimensionBeanService.isDimension(bean, 5);
        return isDimension ? getDimensionTextName(bean, bean.getFieldId()) : getTargetTextName(bean, bean.getFieldId());
    }

    /**
     * The order is the configured target name, then the original field's transfer name or name,
     * then the field found new-fields first. This differs from dimensions, which prefer the new
     * field's transfer name.
     */
    protected String getTargetTextName(WidgetDimensionBean dimensionBean, String fieldId) {
        String showName = this.measuresService.getTargetName(dimensionBean);
        if (StringUtils.isNotEmpty(showName)) {
            return showName;
        }
        WidgetBeanField widgetBeanField = getField(fieldId, this.orgFields);
        if (widgetBeanField != null) {
            return CollectionUtils.firstNotNull(new String[]{widgetBeanField.getTransferName(), widgetBeanField.getName()});
        }
        WidgetBeanField field = getFieldByFieldId(fieldId);
        return field != null ? CollectionUtils.firstNotNull(new String[]{field.getTransferName(), field.getName()}) : "";
    }

    private String getTargetDisplayName(WidgetDimensionBean dimensionBean, String fieldId) {
        return this.measuresService.getTargetName(dimensionBean);
    }

    /**
     * Triggers the lazy target build and returns null when no target has the id.
     */
    public FineTarget getTargetByTargetId(String targetId) throws Exception {
        List<FineTarget> targets = getTargetList();
        if (CollectionUtils.isNotEmpty(targets)) {
            for (FineTarget target : targets) {
                if (CompareUtils.isEqual(target.getId(), targetId)) {
                    return target;
                }
            }
        }
        return null;
    }

    @Override
    public FineDimensionAndTarget getDimensionOrTargetById(String id) throws Exception {
        FineTarget target = getTargetByTargetId(id);
        return target != null ? target : getDimensionByDimensionId(id);
    }

    /**
     * Follows the source chain of copied fields. Example: f3 copied from f2, which is copied from
     * f1, with f1 not copied, resolves to f1. An unknown or non-copied field id is returned as
     * given, and null gives null.
     */
    @Override
    public String getRealFieldId(String fieldId) {
        if (fieldId == null) {
            return null;
        }
        WidgetBeanField field = getFieldByFieldId(fieldId);
        if (field != null && field.isCopied()) {
            if (field.isCopied()) {
                return getRealFieldId(field.getSource());
            }
            if (field.getCalculate() == null) {
                return field.getId();
            }
        }
        return fieldId;
    }


    /**
     * Searches the authority-trimmed dimension list, so a trimmed id returns null.
     */
    public FineDimension getDimensionByDimensionId(String did) {
        List<FineDimension> dimensions = getDimensionList();
        if (CollectionUtils.isNotEmpty(dimensions)) {
            for (FineDimension dimension : dimensions) {
                if (CompareUtils.isEqual(did, dimension.getId())) {
                    return dimension;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new empty WidgetBeanField instead of null when no new field matches, so callers
     * cannot test the result for null.
     */
    public WidgetBeanField getNewFieldByFieldId(String fieldId) {
        TableWidgetBean value = this.getValue();
        List<WidgetBeanField> newFields = value.getNewFields();
        if (newFields != null) {
            int len = newFields.size();
            for (int i = 0; i < len; i++) {
                if (CompareUtils.isEqual(newFields.get(i).getId(), fieldId)) {
                    return newFields.get(i);
                }
            }
        }
        return new WidgetBeanField();
    }

    @Override
    public List<FineFilter> getFilters() {
        // The list is rebuilt whenever it is empty, so an empty list passed to setFilters is
        // replaced by the bean's filter on the next call.
        if (CollectionUtils.isEmpty(filters)) {
            filters = new ArrayList<>();
            FilterBean filterBean = this.getValue().getFilter();
            if (filterBean != null) {
                filters.add(new FineFilter(filterBean));
            }
        }
        return filters;
    }

    @Override
    public List<FineFilter> setFilters(List<FineFilter> filters) {
        this.filters = filters;
        return filters;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Builds dimensions for the given ids without trimming and without caching.
     */
    public List<FineDimension> getDrillDimensionList(List<String> dims) {
        return getDimensionList(dims);
    }

    public FieldMeasuresService getMeasuresService() {
        return measuresService;
    }

    public void setMeasuresService(FieldMeasuresService measuresService) {
        this.measuresService = measuresService;
    }

    public int getPage() {
        return this.getValue().getPage();
    }

    /**
     * False when the settings, table style or metric style is missing. Otherwise row subtotals
     * show only when the metric is shown at position 1 or 3.
     */
    public boolean isShowRowSum() {
        if (getWidgetSettings() == null || getWidgetSettings().getTableStyle() == null || getWidgetSettings().getTableStyle().getMetric() == null) {
            return false;
        }
        FineWidgetTableMetricStyle metric = getWidgetSettings().getTableStyle().getMetric();
        // 是否展示行小计
        return metric.isShow() && (metric.getPosition() == 1 || metric.getPosition() == 3);
    }

    /**
     * Tree form is form code 2.
     */
    public boolean isTreeForm() {
        return CompareUtils.isEqual(form, 2);
    }

    public Map<String, Integer> getExtraTarget() {
        return this.extraTarget;
    }

    public void setExtraTarget(Map<String, Integer> extraTarget) {
        this.extraTarget = extraTarget;
    }

    /**
     * Built once and cached; setParameter replaces the cached container.
     */
    public FineParameterContainer getParameter() {
        if (this.parameterContainer == null) {
            this.parameterContainer = initParameter();
        }
        return this.parameterContainer;
    }

    /**
     * With an explicit parameter map, each entry is translated against the controller widgets and
     * entries that translate to null are dropped. Without one, parameters are derived from the
     * controller widgets through ParameterValueBeanCreator.
     */
    private FineParameterContainer initParameter() {
        if (this.getValue() != null && !CollectionUtils.isEmptyMap(this.getValue().getParameter())) {
            Map<String, WidgetParameterValueBean> parameter = this.getValue().getParameter();
            Map<String, WidgetParameterValueBean> translatedParameterMap = new HashMap<String, WidgetParameterValueBean>();
            for (String key : parameter.keySet()) {
                WidgetParameterValueBean paramBean = parameter.get(key);
                WidgetParameterValueBean translatedParamBean = translateParamBean(key, paramBean);
                if (translatedParamBean != null) {
                    translatedParameterMap.put(key, translatedParamBean);
                }
            }
            return (new WidgetParameterBeanParser()).parse(translatedParameterMap);
        } else {
            Map<String, WidgetParameterValueBean> beanMap = new ParameterValueBeanCreator(this.getWidgetBeanIdValueMap(), this.getWidgetId()).getParameter();
            return new WidgetParameterBeanParser().parse(beanMap);
        }
    }

    /**
     * A null bean maps to null, so initParameter drops its entry.
     */
    private WidgetParameterValueBean translateParamBean(String name, WidgetParameterValueBean bean) {
        return bean == null ? null : bean.accept(new WidgetParameterBeanTranslateVisitor(this.getWidgetBeanIdValueMap(), this.getWidgetId(), name));
    }

    public void setParameter(FineParameterContainer parameterContainer) {
        this.parameterContainer = parameterContainer;
    }

    /**
     * A null argument is ignored. Entries already in the current container are kept, and only new
     * ones are added.
     */
    public void mergeParameter(FineParameterContainer addParameter) {
        if (addParameter == null) {
            return;
        }
        FineParameterContainer currentParameter = this.getParameter();
        if (currentParameter == null) {
            currentParameter = new FineParameterContainer();
        }

        currentParameter.mergeWithoutOverride(addParameter);
    }

    protected Map<String, WidgetBean> getWidgetBeanIdValueMap() {
        // Returns a new empty map when there is no value.
        return getValue() == null ? new HashMap<>() : ((TableWidgetBean) getValue()).getWidgetIdValueMap();
    }

    public Map<String, FineWidget> getWidgetIdValueMap() {
        return widgetIdValueMap;
    }


    /**
     * Stamps each controller bean in place with this table's user id and user name and returns the
     * same map. A null map gives a new empty map.
     */
    private Map<String, WidgetBean> applyForDefaultPropertiesInControllerWidget(Map<String, WidgetBean> oldWidgetIdValueMap, TableWidgetBean tableWidgetBean) {
        if (oldWidgetIdValueMap != null) {
            for (String widgetId : oldWidgetIdValueMap.keySet()) {
                setWidgetDefaultProperties(oldWidgetIdValueMap.get(widgetId), tableWidgetBean);
            }
            return oldWidgetIdValueMap;
        }
        return new HashMap<>();
    }

    private void setWidgetDefaultProperties(WidgetBean controllerBean, TableWidgetBean tableWidgetBean) {
        controllerBean.setUserId(tableWidgetBean.getUserId());
        controllerBean.setUserName(tableWidgetBean.getUserName());
    }

    public boolean isAllData() {
        return ((TableWidgetBean) getValue()).isAllData();
    }

    /**
     * Works on the result of BeanCloneUtils.clone, not on the given bean. When the sort target is
     * a dimension group id, it becomes defaultId if the group contains it, or else a selected
     * group member. When it is a field id, the sort switches to a field sort on the source field.
     * When it matches neither and is not a key of the original dimension map, it falls back to
     * defaultId. Example: group g of {d1, d2} sorting d2 gives d2.
     */
    public DimensionTargetSortBean selectDimensionOrTarget(DimensionTargetSortBean bean, String defaultId) {
        DimensionTargetSortBean sortBean = BeanCloneUtils.clone(bean, DimensionTargetSortBean.class);
        String sortTargetId = sortBean.getSortTarget();
        Map<String, DimensionGroupIdBean> groupIdBeanMap = value.getDimensionGroups();
        if (CollectionUtils.contains(groupIdBeanMap, sortTargetId)) {
            DimensionGroupIdBean idBean = groupIdBeanMap.get(sortTargetId);
            List<String> dimensionIds = idBean.getDimensionIds();
            if (CollectionUtils.contains(dimensionIds, defaultId)) {
                sortBean.setSortTarget(defaultId);
            } else {
                if (CollectionUtils.isNotEmpty(dimensionIds)) {
                    sortBean.setSortTarget(getSortTarget(dimensionIds));
                }
            }
        } else {
            WidgetBeanField field = getFieldByFieldId(sortTargetId);
            if (field != null) {
                sortBean.setSortField(true);
                sortBean.setFieldId(getSourceFieldId(field));
            } else {
                if (dids != null && !containTargetOrDimension(sortTargetId)) {
                    sortBean.setSortTarget(defaultId);
                }
            }
        }

        return sortBean;
    }

    /**
     * The selected ids are the trimmed dimension ids plus the target ids. The first group member
     * that is selected wins, otherwise the group's first member. Example: group [d4, d2] with d2
     * selected gives d2. This call builds the target list as a side effect.
     */
    private String getSortTarget(List<String> dimensionIds) {
        List<String> selectFields = new ListBuilder().addAll(getDimensionIds()).addAll(getTargetList().stream().map(FineDimensionAndTarget::getId).collect(Collectors.toList())).build();
        return dimensionIds.stream().filter(selectFields::contains).findFirst().orElse(CollectionUtils.getFirstElement(dimensionIds));
    }

    /**
     * Resolves only one level of copying, unlike getRealFieldId, which follows the whole chain.
     */
    private String getSourceFieldId(WidgetBeanField field) {
        return StringUtils.isEmpty(field.getSource()) ? field.getId() : field.getSource();
    }

    public boolean containsTargetGroup(String target) {
        Map<String, DimensionGroupIdBean> groupIdBeanMap = value.getDimensionGroups();
        return CollectionUtils.contains(groupIdBeanMap, target);
    }

    public DimensionGroupIdBean getTargetGroup(String target) {
        Map<String, DimensionGroupIdBean> groupIdBeanMap = value.getDimensionGroups();
        return CollectionUtils.contains(groupIdBeanMap, target) ? groupIdBeanMap.get(target) : null;
    }

    /**
     * Returns the member list of the first group in the map's iteration order that contains the
     * dimension, or a new empty list when none does.
     */
    public List<String> getDimensionGroupIds(String dimensionId) {
        Map<String, DimensionGroupIdBean> groupIdBeanMap = this.getValue().getDimensionGroups();
        return groupIdBeanMap.entrySet().stream()
                .filter(entry -> entry.getValue().getDimensionIds().contains(dimensionId))
                .map(Map.Entry::getValue)
                .map(DimensionGroupIdBean::getDimensionIds)
                .findFirst()
                .orElse(new ArrayList<>());
    }

    public boolean containTargetOrDimension(String id) {
        // Checks only the keys of the original dimension map, which hold both dimensions and
        // targets; it needs setDefault to have run.
        return dids.contains(id);
    }

    public boolean isTransmitLinkages() {
        return value.getSettings().isTransmitLinkages();
    }

    @Override
    public List<FineDimension> getFilterDimension() {
        // Result-filter ids whose bean type passes isDimensionType become dimensions. Unlike
        // getDimensionList, no authority flag is set and nothing is cached.
        List<FineDimension> filterDimensions = new ArrayList<>();
        List<String> resultFilter = value.getResultFilter();
        Map<String, WidgetDimensionBean> dimensionBeanMap = value.getDimensions();
        if (CollectionUtils.isNotEmpty(resultFilter)) {
            for (String rf : resultFilter) {
                WidgetDimensionBean db = dimensionBeanMap.get(rf);
                if (db != null && isDimensionType(db.getType())) {
                    FineDimension fineDimension = dimensionBeanToDimension(db, rf);
                    filterDimensions.add(fineDimension);
                }
            }
        }
        return filterDimensions;
    }

    @Override
    public List<FineTarget> getFilterTarget() {
        // Result-filter ids whose bean is not a dimension type and whose field is allowed become
        // targets. Authority comes from membership in authFields. Each call rebuilds the list.
        List<FineTarget> filterDimensions = new ArrayList<>();
        List<String> resultFilters = value.getResultFilter();
        Map<String, WidgetDimensionBean> dimensionBeanMap = value.getDimensions();
        if (CollectionUtils.isNotEmpty(resultFilters)) {
            Set<String> allowedFields = getAllowedFields();
            for (String resultFilter : resultFilters) {
                WidgetDimensionBean dimensionBean = dimensionBeanMap.get(resultFilter);
                if (isAllowedFilterTarget(allowedFields, dimensionBean)) {
                    FineTarget fineDimension = targetBeanToTarget(dimensionBean, dimensionBean.getId(), 0);
                    fineDimension.setAuthority(getAuthFields().contains(dimensionBean.getFieldId()));
                    filterDimensions.add(fineDimension);
                }
            }
        }
        return filterDimensions;
    }

    private boolean isAllowedFilterTarget(Set<String> allowedFields, WidgetDimensionBean db) {
        return db != null && !isDimensionType(db.getType()) && allowedFields.contains(db.getFieldId());
    }

    /**
     * Type codes treated as dimensions for result filters: 1, 3, 6, 9, 12, 13, 14 and 15.
     */
    private boolean isDimensionType(int type) {
        return 3 == type
                || 1 == type
                || 6 == type
                || 9 == type
                || 12 == type
                || 13 == type
                || 14 == type
                || 15 == type;
    }

    public Map<String, WidgetDimensionBean> getTranDimensions() {
        return tranDimensions;
    }

    public Map<String, WidgetDimensionBean> getDimensionBeanMap() {
        return dimensionBeanMap;
    }

    public List<WidgetBeanField> getOrgFields() {
        return orgFields;
    }

    public void setOrgFields(List<WidgetBeanField> orgFields) {
        this.orgFields = orgFields;
    }

    public List<WidgetBeanField> getMeasures() {
        return measures;
    }

    public void setMeasures(List<WidgetBeanField> measures) {
        this.measures = measures;
    }

    public AuthFilterBean getAuthFilterBean() {
        return authFilterBean;
    }

    public void setAuthFilterBean(AuthFilterBean authFilterBean) {
        this.authFilterBean = authFilterBean;
    }

    public Hashtable<String, String[]> getUrlParameter() {
        return urlParameter;
    }

    public void setUrlParameter(Hashtable<String, String[]> urlParameter) {
        this.urlParameter = urlParameter;
    }

    public List<String> getViews() {
        return views;
    }

    public void setViews(List<String> views) {
        this.views = views;
    }

    /**
     * 根据指标的访问权限过滤指标
     */
    public List<String> getTargetIds() {
        // Cached after the first call, so ids that initTargetView adds later are not seen.
        if (this.targetIds == null) {
            this.targetIds = getAllowedIds(this.orgTargetIds);
        }
        return this.targetIds;
    }

    /**
     * 根据指标的访问权限过滤维度
     */
    public List<String> getDimensionIds() {
        // Cached after the first call, so setOrgDimensionIds has no effect afterwards.
        if (this.dimensionIds == null) {
            this.dimensionIds = getAllowedIds(this.orgDimensionIds);
        }
        return this.dimensionIds;
    }

    /**
     * With trimming on, ids lacking authority are recorded first, and then ids are kept when their
     * bean has no field id or an allowed one. Example: d1 (f1 allowed and authorised), d2 (f2
     * allowed only) and d3 (f3 neither) give [d1, d2], and d2 and d3 are recorded. Allowed fields
     * include formula fields, so allowed ids may still lack authority.
     */
    protected List<String> getAllowedIds(List<String> ids) {
        if (ids == null) {
            return new ArrayList<>();
        }
        if (isNeedDimensionTrimming()) {
            Set<String> allowedFields = getAllowedFields();
            this.noAuthDimensionIds.addAll(recordNoAuthDimensionIds(ids));
            return ids.stream().filter(did -> {
                WidgetDimensionBean widgetDimensionBean = getDimensionBeanList().get(did);
                return widgetDimensionBean.getFieldId() == null || allowedFields.contains(widgetDimensionBean.getFieldId());
            }).collect(Collectors.toList());
        }
        return ids;
    }

    /**
     * Counts ids whose bean has a non-null field id outside the auth fields. Ids whose bean has a
     * null field id are never recorded.
     */
    public List<String> recordNoAuthDimensionIds(List<String> ids) {
        return ids.stream().filter(did -> {
            WidgetDimensionBean widgetDimensionBean = getDimensionBeanList().get(did);
            return widgetDimensionBean.getFieldId() != null && !getAuthFields().contains(widgetDimensionBean.getFieldId());
        }).collect(Collectors.toList());
    }

    /**
     * An empty result triggers a new lookup on every call. WidgetBeanAllowedFieldsVisitor chooses
     * between the authorised fields and all table fields without authority checks.
     * MissBaseTargetException is rethrown. Other errors are logged and give an empty set, so
     * trimming then keeps only ids whose bean has no field id.
     */
    private Set<String> getAllowedFields() {
        if (allowedFields == null || CollectionUtils.isEmpty(allowedFields)) {
            try {
                WidgetBeanAuthFieldsGetter authFieldsVisitor = new WidgetBeanAuthFieldsGetter(getAllUsedFieldIds(), getOrgFields(), getAuthorityUser(), this.getWidgetBeanIdValueMap());
                if (getValue().accept(new WidgetBeanAllowedFieldsVisitor())) {
                    allowedFields = authFieldsVisitor.getTableAuthFields(getValue());
                } else {
                    allowedFields = authFieldsVisitor.getTableFieldsWithoutAuth(getValue());
                }
            } catch (MissBaseTargetException e) {
                throw e;
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                allowedFields = new HashSet<>();
            }
        }
        return allowedFields;
    }

    public void setAllowedFields(Set<String> allowedFields) {
        this.allowedFields = allowedFields;
    }

    /**
     * Caches like getAllowedFields but always asks for the authorised table fields; on other
     * errors the empty set marks every id with a field id as lacking authority.
     */
    private Set<String> getAuthFields() {
        if (authFields == null || CollectionUtils.isEmpty(authFields)) {
            try {
                WidgetBeanAuthFieldsGetter authFieldsVisitor = new WidgetBeanAuthFieldsGetter(getAllUsedFieldIds(), getOrgFields(), getAuthorityUser(), this.getWidgetBeanIdValueMap());
                authFields = authFieldsVisitor.getTableAuthFields(getValue());
            } catch (MissBaseTargetException e) {
                throw e;
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                authFields = new HashSet<>();
            }
        }
        return authFields;
    }

    /**
     * Distinct field ids of every dimension bean; a bean without a field id adds null once, and
     * the order is not fixed.
     */
    private List<String> getAllUsedFieldIds() {
        Set<String> fieldIds = new HashSet<>();
        Map<String, WidgetDimensionBean> dimensions = getValue().getDimensions();
        if ((dimensions != null) && !dimensions.isEmpty()) {
            for (WidgetDimensionBean widgetDimensionBean : dimensions.values()) {
                fieldIds.add(widgetDimensionBean.getFieldId());
            }
        }
        return new ArrayList<>(fieldIds);
    }

    /**
     * Any exception leaves authorityUser null without logging, so the next call tries to create
     * the user again.
     */
    public FineAuthorityUser getAuthorityUser() {
        if (this.authorityUser == null) {
            try {
                String userId = ((TableWidgetBean) this.getValue()).getUserId();
                this.authorityUser = AuthorityUserCreator.create(userId);
            } catch (Exception e) {
            }
        }
        return this.authorityUser;
    }

    public FineWidgetSetting getWidgetSettings() {
        return widgetSetting;
    }

    public void setWidgetSetting(FineWidgetSetting widgetSetting) {
        this.widgetSetting = widgetSetting;
    }

    public boolean isNeedDimensionTrimming() {
        return needDimensionTrimming;
    }

    public void setNeedDimensionTrimming(boolean needDimensionTrimming) {
        // Must be set before getDimensionIds or getTargetIds first runs, because their results are
        // cached.
        this.needDimensionTrimming = needDimensionTrimming;
    }

    public boolean isSummaryValueRowOnTop() {
        return summaryValueRowOnTop;
    }

    public void setSummaryValueRowOnTop(boolean summaryValueRowOnTop) {
        this.summaryValueRowOnTop = summaryValueRowOnTop;
    }

    public boolean isSummaryValueRowOnLeft() {
        return summaryValueRowOnLeft;
    }

    public void setSummaryValueRowOnLeft(boolean summaryValueRowOnLeft) {
        this.summaryValueRowOnLeft = summaryValueRowOnLeft;
    }
}
