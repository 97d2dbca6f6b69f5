/*
 * Builds a BICriteria query description for one widget through a fixed pipeline. First it collects
 * the tables that the widget's filters pull in, builds the entity those tables form and registers
 * generators. It then asks each generator for dimensions, targets, projections, groups, orders,
 * conditions and paging. Subclasses supply the widget and register the concrete generators, and
 * the hook methods parseCustomGroup and parseExpander let them add custom grouping and expanders.
 * Results sit in instance fields between steps, so prepare must run before the parse steps, and
 * widgetTable must exist before the base criteria reads its entity.
 */
package com.solberix.base.direct.impl.adapter;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.NullPageInfo;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.BITableKey;
import com.solberix.base.api.Session;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.generator.impl.entity.WidgetMultipleEntityBuilder;
import com.solberix.base.direct.impl.generator.BaseFilterTableGenerator;
import com.solberix.base.direct.impl.generator.Generators;
import com.solberix.base.direct.impl.generator.ProjectionGenerator;
import com.solberix.base.direct.impl.generator.TableIdGenerators;
import com.solberix.base.direct.impl.generator.entity.WidgetRelationGenerator;
import com.solberix.base.direct.impl.parser.projection.DefaultProjectionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.config.SystemConfigManager;
import com.solberix.impl.bicriteria.expander.EmptyExpander;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class AbstractBIAdapter implements BIAdapter {

    /**
     * 维度相关
     * */
    private List<BIDimension> dimensions = new ArrayList<BIDimension>();

    /**
     * Axis-specific dimensions, each filled by its own generator separately from the plain
     * dimension list.
     */
    private List<BIDimension> xDimensions = new ArrayList<BIDimension>();

    private List<BIDimension> yDimensions = new ArrayList<BIDimension>();

    private List<BITarget> targets = new ArrayList<BITarget>();

    private List<Projection> projections = new ArrayList<Projection>();

    private List<Condition> baseConditions = new ArrayList<Condition>();

    private List<BICondition> biConditions = new ArrayList<BICondition>();

    private List<Group> groups = new ArrayList<Group>();

    protected CustomGroupInfo customGroupInfo;

    private List<BIOrder> biOrders = new ArrayList<BIOrder>();

    /**
     * Stays null unless a subclass sets it in parseExpander, while the y side starts as an empty
     * expander.
     */
    protected Expander xExpander;

    protected Expander yExpander = new EmptyExpander();

    /**
     * Both sides stay null until set, and parsePageInfo replaces a null side with a NullPageInfo
     * keyed by the session's table key.
     */
    protected PageInfo xPageInfo;

    protected PageInfo yPageInfo;

    /**
     * 表信息
     */

    protected BITableKey biTableKey;

    /**
     * Entity相关
     */

    protected WidgetTable widgetTable;

    /**
     * Once this is set, parseLimit keeps it rather than computing the default edit limit.
     */
    protected Limit limit;

    private List<Order> orders;

    /**
     * Generator相关
     */
    protected EntityGenerator entityGenerator;

    protected Generators generators;

    /**
     * Collects generators that name extra tables, and its expand tables decide whether
     * createEntity builds a single entity or a joined one.
     */
    protected TableIdGenerators tableIdGenerators = new TableIdGenerators();

    protected WidgetRelationGenerator widgetRelationGenerator;


    /**
     * Built lazily from widgetTable on first request and reused afterwards.
     */
    private ProjectionParser projectionParser;

    public AbstractBIAdapter(EntityGenerator entityGenerator) {
        this.entityGenerator = entityGenerator;
    }

    /**
     * Each call reruns prepare and every parse step, overwriting the fields built by the previous
     * call.
     */
    @Override
    public BICriteria getCriteria() {
        //1.为生成本次查询所需的一切信息作准备
        prepare();
        //2.分页信息解析
        parsePageInfo();
        //3.解析组件的维度、指标、过滤、排序等
        parseTableWidget();
        //4.生成所有原生Criteria
        BICriteria originCriteria = getOriginCriteria();
        //5.应用权限（目前直接返回原始Criteria）
        return getCriteriaWithPermission(originCriteria);
    }

    private void prepare() {
        initTableIdGenerators();
        createEntity();
        initGenerators();
    }

    /**
     * Registers the widget's filters as a source of extra tables; subclasses can override this to
     * add more sources before createEntity reads them.
     */
    protected void initTableIdGenerators() {
        tableIdGenerators.add(new BaseFilterTableGenerator(getWidget().getFilters()));
    }

    /**
     * Runs prepare lazily when generators have not been built yet, so callers get registered
     * generators without a full getCriteria.
     */
    @Override
    public Generators getGenerators() {
        if (NullUtils.isNull(generators)) {
            prepare();
        }
        return generators;
    }

    /**
     * A new Generators container is created before registerGenerators, so registration fills a
     * fresh one.
     */
    private void initGenerators() {
        generators = new Generators();
        registerGenerators();
    }

    /**
     * Called after createEntity inside prepare, so implementations can already use widgetTable.
     */
    protected abstract void registerGenerators();

    protected void createEntity() {
            // The widget's own table is added to the expand set, so the set's size shows whether
            // any other table is involved.
            Set<String> expandTables = tableIdGenerators.getExpandTables();
            String tableId = getWidget().getTableId();
            expandTables.add(tableId);

            // The limit follows the same rules as parseLimit but ignores any limit already
            // assigned, and preview is switched off.
            EntityGeneratorProperty property = new EntityGeneratorProperty().setLimit(getBaseLimit()).setPreview(false);
        // Example: filters that reference no other table leave the set as just tableId, with size
        // 1, so a single entity is created. One extra table makes the size 2, and the relation
        // path builds a joined entity from the base entity and the join relations.
        if (expandTables.size() == 1) {
            widgetTable = entityGenerator.createEntity(tableId, property);
        } else {
            WidgetRelationInfo relationInfo = entityGenerator.getRelationInfo(getWidget().getTableId(), new ArrayList<String>(expandTables),property);
            WidgetMultipleEntityBuilder widgetMultipleEntityBuilder = new WidgetMultipleEntityBuilder(relationInfo.getJoinEntityRelations(), entityGenerator.createEntity(tableId, property),relationInfo);
            widgetTable = widgetMultipleEntityBuilder.build();
        }
    }

    private BICriteria getCriteriaWithPermission(BICriteria originCriteria) {
        return originCriteria;
    }

    /**
     * Assembles the base query from entity, projections, conditions, orders, limit, custom
     * grouping and groups, then wraps it with the BI-level dimensions, targets, filters, orders,
     * expanders and paging. Every input must have been set by the earlier steps.
     */
    private BICriteria getOriginCriteria() {
        BaseCriteria baseCriteria = new BaseCriteriaBuilder()
                .setEntity(widgetTable.getEntity())
                .setProjections(projections)
                .setConditions(baseConditions)
                .setOrders(orders)
                .setLimit(limit)
                .setCustomGroupInfo(customGroupInfo)
                .setGroups(groups)
                .build();
        return new BICriteriaBuilder()
                .setBaseCriteria(baseCriteria)
                .setBIDimensions(dimensions)
                .setBIXDimensions(xDimensions)
                .setBIYDimensions(yDimensions)
                .setBITargets(targets)
                .setBIConditions(biConditions)
                .setBIOrders(biOrders)
                .setXExpander(xExpander)
                .setYExpander(yExpander)
                .setXPageInfo(xPageInfo)
                .setYPageInfo(yPageInfo)
                .build();
    }

    /**
     * Each step replaces one field with its generator's fresh output, and parseLimit and
     * parseExpander run last, after all generator-based fields are filled.
     */
    private void parseTableWidget() {
        parseDimensions();
        parseTargets();
        parseXDimension();
        parseYDimension();
        createBaseProjections();
        parseGroups();
        parseBaseOrders();
        parseCustomGroup();
        parseBaseConditions();
        parseBIConditions();
        parseBIOrders();
        parseLimit();
        parseExpander();
    }

    private void parseBIConditions() {
        biConditions = generators.getBIFilterGenerator().generate();
    }

    private void parseXDimension() {
        xDimensions = generators.getXDimensionGenerator().generate();
    }

    private void parseYDimension() {
        yDimensions = generators.getYDimensionGenerator().generate();
    }

    private void parseBIOrders() {
        biOrders = generators.getBIOrderGenerator().generate();
    }

    private void parseBaseOrders() {
        orders = generators.getBaseOrderGenerator().generate();
    }

    private void parseBaseConditions() {
        this.baseConditions = generators.getFilterGenerator().generate();
    }

    private void parseGroups() {
        groups = generators.getGroupAdaptor().generate();
    }

    private void createBaseProjections() {
        projections = getProjections();
    }

    /**
     * Hook for subclasses; the default leaves customGroupInfo unchanged.
     */
    protected void parseCustomGroup() {
    }


    /**
     * Example: a widget that is neither real data nor all data gets the dashboard edit limit. An
     * all-data widget gets it only when direct use of all data is disabled. A real-data widget, or
     * an all-data widget with that switch on, keeps a null limit.
     */
    protected void parseLimit() {
        if(limit != null){
            return;
        }
        if (getWidget().isRealData()) {
            return;
        }
        if (!getWidget().isAllData()) {
            limit = BaseRestrictions.limit(SystemConfigManager.getSystemConfig().getDashboardEditLimit());
        }
        if (getWidget().isAllData() && !SystemConfigManager.getSystemConfig().getDirectUseAllData()) {
            limit = BaseRestrictions.limit(SystemConfigManager.getSystemConfig().getDashboardEditLimit());
        }
    }

    /**
     * Hook for subclasses to set xExpander or yExpander; the default keeps the initial values.
     */
    protected void parseExpander() {
    }

    /**
     * Lists the extra tables in the set's iteration order, followed by the widget's own table.
     */
    @Override
    public List<String> getTables() {
        Set<String> expandTables = tableIdGenerators.getExpandTables();
        return new ListBuilder<String>()
                .addAll(new ArrayList<String>(expandTables))
                .add(getWidget().getTableId())
                .build();
    }

    /**
     * Concatenates the projections of each registered projection generator in list order, passing
     * each generator's list through CollectionUtils.putAllIfNotNull.
     */
    protected List<Projection> getProjections() {
        List<Projection> projections = new ArrayList<Projection>();
        List<ProjectionGenerator> projectionGenerators = generators.getProjectionGenerators();
        for (ProjectionGenerator generator : projectionGenerators) {
            CollectionUtils.putAllIfNotNull(projections, generator.getProjections());
        }
        return projections;
    }

    private void parseTargets() {
        targets = generators.getTargetGenerator().generate();
    }

    private void parseDimensions() {
        dimensions = generators.getDimensionGenerator().generate();
    }

    /**
     * Fills only the missing sides, so page info set beforehand survives.
     */
    protected void parsePageInfo() {
        if(yPageInfo == null){
            yPageInfo = new NullPageInfo(getDirectSession().getBiTableKey());
        }
        if(xPageInfo == null) {
            xPageInfo = new NullPageInfo(getDirectSession().getBiTableKey());
        }
    }

    @Override
    public Session getDirectSession() {
        return getWidget().getSession();
    }

    /**
     * The default property carries nothing extra, and subclasses extend it.
     */
    @Override
    public CriteriaProperty getCriteriaProperty() {
        return new CriteriaProperty.Builder().build();
    }

    /**
     * Clearing the x side means the next parsePageInfo gives x a NullPageInfo instead of keeping
     * an older x page.
     */
    public void setyPageInfo(PageInfo yPageInfo) {
        this.yPageInfo = yPageInfo;
        xPageInfo = null;
    }

    /**
     * Call this only after createEntity has set widgetTable, since the first parser built is
     * cached and reused.
     */
    protected ProjectionParser getProjectionParser(){
        if(Objects.isNull(projectionParser)){
            projectionParser = new DefaultProjectionParser(widgetTable);
        }
        return projectionParser;
    }

    /**
     * Applies parseLimit's rules to a local value so that createEntity can pass a limit to entity
     * creation before parseLimit runs.
     */
    private Limit getBaseLimit() {
        Limit limit = null;
        if (getWidget().isRealData()) {
            return limit;
        }
        if (!getWidget().isAllData()) {
            limit = BaseRestrictions.limit(SystemConfigManager.getSystemConfig().getDashboardEditLimit());
        }
        if (getWidget().isAllData() && !SystemConfigManager.getSystemConfig().getDirectUseAllData()) {
            limit = BaseRestrictions.limit(SystemConfigManager.getSystemConfig().getDashboardEditLimit());
        }
        return limit;
    }
}
