/*
 * Turns a table widget's dashboard definition into engine-side summary widget settings: targets,
 * dimensions, expanders, paging, data mode, drill filters and filter controls. Most derived values
 * are computed lazily on first request and cached in fields, so later changes to the wrapped
 * widget are not seen by the same creator. Each step of a dimension's drill sequence becomes a
 * single-value belong filter on the drilled field. Attached conditions on other dimensions add
 * more such filters. The update method pushes all of this onto the engine widget after the parent
 * update has merged the filters.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.FilterDimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.targets.FilterTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.impl.utils.ExistDimensionCreatorVisitor;
import com.solberix.common.exception.FineEngineException;
import com.solberix.constant.Constants;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequenceAttachedBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.FineDimensionDrill;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.dimension.FineDimensionImpl;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parser.field.dimension.translator.FineDimensionTranslator;
import com.solberix.dashboard.impl.widget.parser.field.helper.DirectWidgetHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.parser.field.targets.translator.FineTargetTranslator;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.dashboard.impl.widget.utils.FineIdCreatorFactory;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractSummaryWidgetCreator<BEAN extends TableWidgetBean, E extends AbstractTableWidget<BEAN>> extends AbstractComponentWidgetCreator<BEAN, E> {
    /**
     * Cached direct targets. Null means they are not yet built, and setDirectTargets can replace
     * or reset them.
     */
    private List<Target> directTargets;
    private Map<String, SingleDateSlotValue> dateSlotValueMap;
    private Expander rowExpander;
    private Expander colExpander;
    /**
     * Starts at the null int sentinel so getPageType knows to load it from the widget.
     */
    private int pageType = Constants.Null.INT;
    /**
     * Passed as the global auto flag when translating targets. Nothing in this class changes it
     * from false.
     */
    private boolean globleAuto = false;
    private List<Filter> drillFilters;
    private List<AbstractSummaryWidget> resultFilterWidgetList;

    public AbstractSummaryWidgetCreator(E fineWidget) {
        super(fineWidget);
    }

    protected List<WidgetBeanField> getNewWidgetBeanFields() {
        return DirectWidgetHelper.getWidgetBeanFields(fineWidget);
    }

    @Override
    public List<Target> getDirectTargets() {
        if (directTargets == null) {
            List<FineTarget> targets = getTargets();
            // When there are no targets, a new empty list is cached instead of running the
            // translator.
            if (CollectionUtils.isNotEmpty(targets)) {
                directTargets = parseFineTargetList(getTargets());
            } else {
                directTargets = new ArrayList<>();
            }
        }
        return directTargets;
    }

    public void setDirectTargets(List<Target> directTargets) {
        this.directTargets = directTargets;
    }

    protected List<Target> parseFineTargetList(List<FineTarget> fineTargetList) {
        // Each call builds a fresh WidgetContext. The date slot map comes from its cache, but the
        // bean fields and the controller widget map are recomputed every time.
        return new FineTargetTranslator(fineTargetList,
                new WidgetContext()
                        .setWidgetBeanFields(getNewWidgetBeanFields())
                        .setTableId(getTableId())
                        .setTableName(getTableName())
                        .setWidgetCellProvider(widgetCellProvider)
                        .setDateSlotValueMap(this.getDateSlotValueMap())
                        .setControllerWidgetMap(getWidgetIdValueMapFromWidget())
                        .setGlobalAuto(globleAuto)).getDirectTargets();

    }

    protected Expander getRowExpander() {
        if (rowExpander == null) {
            rowExpander = createRowExpander();
        }
        return rowExpander;
    }

    /**
     * Returns null unless a subclass overrides it. A null result is not cached, so the getter
     * calls this again on every request.
     */
    protected Expander createRowExpander() {
        return null;
    }

    protected Expander createColExpander() {
        return null;
    }

    public Expander getColExpander() {
        if (colExpander == null) {
            colExpander = createColExpander();
        }
        return colExpander;
    }

    protected boolean isRealData() {
        return fineWidget.getValue().isRealData();
    }

    @Override
    public List<Dimension> createDimensions() {
        // Uses the inherited directDimensions cache. parseDrillFilter also relies on that cache to
        // map drill dimensions onto existing ones.
        if (directDimensions == null) {
            directDimensions = new ArrayList<>();
            CollectionUtils.putAllIfNotNull(directDimensions, this.parseFineDimensionList(getDimensions()));
        }
        return directDimensions;
    }

    /**
     * Unlike target translation, this context sets no global auto flag.
     */
    protected List<Dimension> parseFineDimensionList(List<FineDimension> fineDimensionList) {
        return new FineDimensionTranslator(fineDimensionList,
                new WidgetContext()
                        .setDateSlotValueMap(getDateSlotValueMap())
                        .setTableId(getTableId())
                        .setTableName(getTableName())
                        .setWidgetCellProvider(widgetCellProvider)
                        .setWidgetBeanFields(this.getNewWidgetBeanFields())
                        .setControllerWidgetMap(this.getWidgetIdValueMapFromWidget()))
                .getDimensions();
    }

    /**
     * 这里添加钻取用到的筛选器。
     *
     * @see AbstractComponentWidgetCreator
     */
    @Override
    public List<Filter> getDrillFilters() {
        // Drill filters are built once and reused by every later update call on this creator.
        if (drillFilters == null) {
            drillFilters = initDrillInfo();
        }
        return drillFilters;
    }

    /**
     * 初始化钻取的Filters
     */
    private List<Filter> initDrillInfo() {
        List<Filter> drillFilters = new ArrayList<>();
        List<FineDimension> dimensionList = getAllFineDimensions();
        // Only dimensions with a drill object contribute. Filters accumulate in dimension order,
        // and within a dimension in drill sequence order.
        for (FineDimension dimension : dimensionList) {
            if (this.hasDrill(dimension)) {
                drillFilters.addAll(this.createDrillFilter(dimension.getId(), dimension.getDimensionDrill()));
            }
        }
        return drillFilters;
    }

    protected List<FineDimension> getAllFineDimensions() {
        // Returns a new list, so callers can change it without touching the widget's own dimension
        // list. Subclasses may add more dimensions here.
        List<FineDimension> dimensionList = new ArrayList<>();
        CollectionUtils.putAllIfNotNull(dimensionList, getDimensions());
        return dimensionList;
    }

    @Override
    protected FineParameterContainer getParameter() {
        return fineWidget.getParameter();
    }

    /**
     * 把钻取序列中的所有钻取条件通过dimension转变成过滤条件
     *
     * @param did 维度id
     */
    private List<Filter> createDrillFilter(String did, FineDimensionDrill fineDimensionDrill) {
        List<Filter> filterList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(fineDimensionDrill.getDrillSequence())) {
            // Each drill step adds the filter for its own drilled value, then filters for attached
            // conditions. A step whose dimension cannot be resolved adds nothing for its own
            // value, but its attached conditions are still processed.
            for (DrillSequence drillSequence : fineDimensionDrill.getDrillSequence()) {
                String fineFieldId = drillSequence.getFrom();
                // The step's from field is resolved against the dimension being drilled,
                // identified by did.
                Dimension drillDimension = this.switchDrillDimension(did, fineFieldId);
                CollectionUtils.putIfNotNull(filterList, this.parseDrillFilter(drillDimension, drillSequence.getValue()));
                CollectionUtils.putAllIfNotNull(filterList, this.parseDrillWithFilter(did, drillSequence.getAttachedFilters()));
            }
        }
        return filterList;
    }

    private List<Filter> parseDrillWithFilter(String did, List<DrillSequenceAttachedBean> attachedBeans) {
        List<Filter> filterList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(attachedBeans)) {
            for (DrillSequenceAttachedBean attachedBean : attachedBeans) {
                // Attached conditions whose target id equals the drilled dimension id are skipped.
                if (!CompareUtils.isEqual(attachedBean.getTargetId(), did)) {
                    Dimension attachedDimension = this.getAttachFilterDimension(attachedBean.getTargetId(), attachedBean.getFieldId());
                    CollectionUtils.putIfNotNull(filterList, this.parseDrillFilter(attachedDimension, attachedBean.getValue()));
                }
            }
        }
        return filterList;
    }

    /**
     * 获取钻取附带过滤对应的维度
     *
     * @param targetId 其他控件id
     * @param fieldId  对应条件的filedid
     * @return 找不到对应维度时返回null
     */
    private Dimension getAttachFilterDimension(String targetId, String fieldId) {
        Dimension directDimension = null;
        // The target id is matched through its dimension group ids rather than directly by
        // dimension id. The method returns null when none of this widget's dimensions belong to
        // that group.
        Optional<FineDimension> fineDimension = this.findDimensionByDimensionGroup(targetId);

        if (fineDimension.isPresent()) {
            directDimension = this.getDirectDimension(targetId, fieldId, fineDimension.get());
        }
        return directDimension;
    }

    private Filter parseDrillFilter(Dimension dimension, String value) {
        if (dimension != null) {
            // The drill dimension is mapped onto an existing dimension of this widget through the
            // visitor over createDimensions. The filter then accepts only the single drill value;
            // for example, value East gives a belong filter on the list [East].
            FilterSource filterSource = new ExistDimensionFilterSource(dimension.accept(new ExistDimensionCreatorVisitor(this.createDimensions())), getTableId());
            return new StringBelongFilter(filterSource, CollectionUtils.toArrayList(new String[]{value}), 1);
        }
        // A null result makes putIfNotNull skip this condition.
        return null;
    }

    public Dimension switchDrillDimension(String did, String fieldId) {
        Dimension directDimension = null;
        Optional<FineDimension> fineDimension = findDimensionByDid(did);
        if (fineDimension.isPresent()) {
            directDimension = this.getDirectDimension(did, fieldId, fineDimension.get());
        }
        return directDimension;
    }

    @Nullable
    private Dimension getDirectDimension(String did, String fieldId, FineDimension fineDimension) {
        // Only a FineDimensionImpl can be swapped for the drilled field's dimension. Otherwise the
        // original dimension is translated unchanged. The same happens when no bean matches, or
        // when the lookup throws, in which case the error is logged.
        if (fineDimension instanceof FineDimensionImpl) {
            try {
                FineDimensionImpl fineDimensionImpl = (FineDimensionImpl) fineDimension;
                DimensionBeanService service = new DimensionBeanService(fineWidget.getValue(), fineWidget.getOrgFields());
                WidgetDimensionBean bean = service.getDrillWidgetDimensionByFieldId(fieldId, fineDimensionImpl.getValue());
                if (bean != null) {
                    fineDimension = fineWidget.dimensionBeanToDimension(bean, did);
                    // The replacement gets a freshly created id so it does not share the original
                    // dimension's id.
                    fineDimension.setId(FineIdCreatorFactory.getFineIdCreator().create());
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        // Translates the single dimension and returns the first result, which is null if the
        // translator yields nothing.
        List<FineDimension> drillDimensionList = new ListBuilder().add(fineDimension).build();
        List<Dimension> directDimensionList = this.parseFineDimensionList(drillDimensionList);
        return CollectionUtils.getFirstElement(directDimensionList);
    }

    private Optional<FineDimension> findDimensionByDid(String did) {
        List<FineDimension> allFineDimensions = this.getAllFineDimensions();
        // Picks the first dimension whose id equals did, or an empty result when none match.
        return allFineDimensions.stream()
                .filter(fineDimension -> CompareUtils.isEqual(fineDimension.getId(), did))
                .findFirst();
    }

    private Optional<FineDimension> findDimensionByDimensionGroup(String did) {
        List<String> ids = fineWidget.getDimensionGroupIds(did);
        List<FineDimension> allFineDimensions = this.getAllFineDimensions();
        return allFineDimensions.stream()
                .filter(fineDimension -> CollectionUtils.contains(ids, fineDimension.getId()))
                .findFirst();
    }

    /**
     * A dimension takes part in drilling only when its drill object is non-null.
     */
    private boolean hasDrill(FineDimension dimension) {
        return !NullUtils.isNull(dimension.getDimensionDrill());
    }

    public boolean isAllData() {
        return DirectWidgetHelper.isAllData(fineWidget);
    }

    public int getPageType() {
        // The widget's page value is read on the first call. If the widget itself returns the
        // sentinel, it is read again on the next call.
        if (NullUtils.isNull(pageType)) {
            pageType = fineWidget.getPage();
        }
        return pageType;
    }

    public int getPageRowSize() {
        WidgetSettingsBean settings = fineWidget.getValue().getSettings();
        // Missing settings or table style gives the null int sentinel. getPageColumnSize returns 0
        // in the same case.
        if (settings != null && settings.getTableStyle() != null) {
            return settings.getTableStyle().getRowCounts();
        } else {
            return Constants.Null.INT;
        }
    }

    protected Map<String, SingleDateSlotValue> getDateSlotValueMap() {
        if (dateSlotValueMap == null) {
            // The date slot map is built once from the widget id map and shared by both target and
            // dimension translation.
            dateSlotValueMap = WidgetFieldTranslatorHelper.getDateSlotValueMap(getWidgetIdValueMap());
        }
        return dateSlotValueMap;
    }

    protected Map<String, FineWidget> getWidgetIdValueMap() {
        return DirectWidgetHelper.getWidgetIdValueMap(fineWidget);
    }


    public int getPageColumnSize() {
        WidgetSettingsBean settings = fineWidget.getValue().getSettings();
        if (Objects.isNull(settings) || settings.getTableStyle() == null) {
            return 0;
        }
        return settings.getTableStyle().getColCounts();
    }

    public boolean isTransmitLinkages() {
        return fineWidget.isTransmitLinkages();
    }

    public void update(AbstractSummaryWidget widget) throws FineEngineException {
        // The parent update merges the drill, jump, link and schedule filters first. Targets and
        // expanders then come from their caches, so repeated updates reuse the same objects.
        super.update(widget);
        widget.setTargets(this.getDirectTargets());
        widget.setRowExpander(getRowExpander());
        widget.setColExpander(getColExpander());
        widget.setPageType(getPageType());
        widget.setPageRowSize(getPageRowSize());
        widget.setRealData(isRealData());
        widget.setAllData(isAllData());
        // 创建维度和指标过滤控件
        widget.setFilterDimensions(createFilterDimensions());
        widget.setFilterTargets(createFilterTargets());
    }


    /**
     * 创建一个指标过滤控件
     */
    private List<FilterTarget> createFilterTargets() {
        List<FineTarget> filterTarget = fineWidget.getFilterTarget();
        // Builds one FilterTarget per filter target, each holding the translation of that target
        // alone.
        return filterTarget.stream()
                .map(fineTarget -> new FilterTarget(this.parseFineTargetList(CollectionUtils.list(fineTarget))))
                .collect(Collectors.toList());
    }

    /**
     * 创建一个维度过滤控件
     */
    private List<FilterDimension> createFilterDimensions() {
        List<FineDimension> filterDimension = fineWidget.getFilterDimension();
        // Builds one FilterDimension per filter dimension, each translated on its own through
        // parseFineDimensionList.
        return filterDimension.stream()
                .map(fineDimension -> new FilterDimension(this.parseFineDimensionList(CollectionUtils.list(fineDimension))))
                .collect(Collectors.toList());
    }

}
