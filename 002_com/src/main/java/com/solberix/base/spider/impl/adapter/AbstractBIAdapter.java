/*
 * Turns a widget into a BICriteria query. getCriteria first prepares table-id generators and
 * builds the widget's entity, which is a single table or a join over every table the filters,
 * dimensions and targets expand into, and then registers generators. It then fills page info and
 * runs each generator to populate the dimension, target, projection, group, order, condition and
 * BI lists held as fields. Those fields are shared state between the parse steps and
 * getOriginCriteria, which packs them into a BaseCriteria wrapped by a BICriteria. Subclasses
 * supply the widget and registerGenerators, and can override the custom-group, limit and expander
 * hooks.
 */
package com.solberix.base.spider.impl.adapter;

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
import com.solberix.base.spider.api.property.CriteriaProperty;
import com.solberix.base.spider.impl.generator.BaseFilterTableGenerator;
import com.solberix.base.spider.impl.generator.FieldTableIdGenerator;
import com.solberix.base.spider.impl.generator.Generators;
import com.solberix.base.spider.impl.generator.ProjectionGenerator;
import com.solberix.base.spider.impl.generator.TableIdGenerators;
import com.solberix.base.spider.impl.generator.entity.WidgetJoinEntityBuilder;
import com.solberix.base.spider.impl.parser.projection.DefaultProjectionParser;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.expander.EmptyExpander;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class AbstractBIAdapter implements BIAdapter {
    private List<BIDimension> dimensions = new ArrayList<BIDimension>();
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
     * Starts null, while yExpander defaults to an EmptyExpander; parseExpander is the hook where
     * subclasses can set either one.
     */
    protected Expander xExpander;
    protected Expander yExpander = new EmptyExpander();
    /**
     * When still null at getCriteria time, both page infos are replaced by a NullPageInfo in
     * parsePageInfo.
     */
    protected PageInfo xPageInfo;
    protected PageInfo yPageInfo;
    protected BITableKey biTableKey;


    protected WidgetTable widgetTable;
    protected Limit limit;
    private List<Order> orders;
    protected EntityGenerator entityGenerator;
    protected Generators generators;
    /**
     * Holds the table-id generators whose combined expand tables decide whether the entity is a
     * single table or a join, and which tables getTables reports.
     */
    protected TableIdGenerators tableIdGenerators = new TableIdGenerators();

    private ProjectionParser projectionParser;

    public AbstractBIAdapter(EntityGenerator entityGenerator) {
        this.entityGenerator = entityGenerator;
    }

    @Override
    public BICriteria getCriteria() {
        // Order matters: prepare creates widgetTable and generators, which every parse step and
        // getOriginCriteria read, so parsing first would hit a null generators field.
        prepare();
        parsePageInfo();
        parseTableWidget();
        BICriteria originCriteria = getOriginCriteria();

        return getCriteriaWithPermission(originCriteria);
    }

    private void prepare() {

        initTableIdGenerators();
        createEntity();
        initGenerators();
    }

    /**
     * Registers one generator over the widget filters and one over its dimensions and targets;
     * createEntity and getTables later ask these for the tables to expand into.
     */
    protected void initTableIdGenerators() {
        tableIdGenerators.add(new BaseFilterTableGenerator(getWidget().getFilters()));
        tableIdGenerators.add(new FieldTableIdGenerator()
                .addDimensions(getWidget().getDimensions())
                .addTargets(getWidget().getTargets()));
    }

    @Override
    public Generators getGenerators() {
        // Lazily runs the same preparation as getCriteria, so the generator registry is available
        // without building a full criteria.
        if (NullUtils.isNull(generators)) {
            prepare();
        }
        return generators;
    }

    private void initGenerators() {
        this.generators = new Generators();
        registerGenerators();
    }

    protected abstract void registerGenerators();

    /**
     * The widget's own table is added to the expand set, so a size of 1 means nothing else is
     * referenced and a plain entity is enough; otherwise relation info for all tables is fetched
     * and joined onto the base entity. For example, a filter on table B for a widget on table A
     * gives {A, B}, size 2, and takes the join path.
     */
    protected void createEntity() {
        Set<String> expandTables = tableIdGenerators.getExpandTables();
        String tableId = getWidget().getTableId();
        expandTables.add(tableId);
        EntityGeneratorProperty property = new EntityGeneratorProperty().setLimit(getEntityLimit()).setPreview(false);
        if (expandTables.size() == 1) {
            widgetTable = entityGenerator.createEntity(tableId, property);
        } else {
            WidgetRelationInfo relationInfo = entityGenerator.getRelationInfo(getWidget().getTableId(), new ArrayList<String>(expandTables), property);
            WidgetJoinEntityBuilder widgetJoinEntityBuilder =
                    new WidgetJoinEntityBuilder(relationInfo.getJoinEntityRelations(), entityGenerator.createEntity(tableId, property), relationInfo);
            widgetTable = widgetJoinEntityBuilder.build();
        }
    }

    private Limit getEntityLimit() {
        // No row cap is applied when the widget asks for all data or real data; otherwise the
        // entity is limited to 10000 rows.
        return getWidget().isAllData() || getWidget().isRealData() ? null : BaseRestrictions.limit(10000);
    }


    private BICriteria getCriteriaWithPermission(BICriteria originCriteria) {
        return originCriteria;
    }

    private BICriteria getOriginCriteria() {
        // Reads the fields filled by parseTableWidget; limit stays null unless a parseLimit
        // override sets it.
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
     * Dimensions and targets are parsed before projections, groups and orders, and each step
     * replaces its field with a generator's output, so rerunning overwrites rather than appends.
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
        // The raw List cast turns the generator's output into the typed field without a check, and
        // the same pattern is used by each parse step below.
        biConditions = (List) generators.getBIFilterGenerator().generate();
    }

    private void parseXDimension() {
        xDimensions = (List) generators.getXDimensionGenerator().generate();
    }

    private void parseYDimension() {
        yDimensions = (List) generators.getYDimensionGenerator().generate();
    }

    private void parseBIOrders() {
        biOrders = (List) generators.getBIOrderGenerator().generate();
    }

    private void parseBaseOrders() {
        orders = (List) generators.getBaseOrderGenerator().generate();
    }

    private void parseBaseConditions() {
        baseConditions = (List) generators.getFilterGenerator().generate();
    }

    private void parseGroups() {
        groups = (List) generators.getGroupAdaptor().generate();
    }

    private void createBaseProjections() {
        projections = getProjections();
    }

    /**
     * The default does nothing, leaving customGroupInfo null; AbstractGroupAdapter overrides it.
     */
    protected void parseCustomGroup() {

    }

    protected void parseLimit() {

    }

    protected void parseExpander() {

    }

    @Override
    public List<String> getTables() {
        // Lists the expand tables followed by the widget's own table id; getCriteriaProperty
        // passes this list to CircleContextCreator.
        Set<String> expandTables = tableIdGenerators.getExpandTables();
        return new ListBuilder()
                .addAll(new ArrayList<String>(expandTables))
                .add(getWidget().getTableId())
                .build();
    }


    protected List<Projection> getProjections() {
        // Concatenates the projections of each registered projection generator, in the order the
        // registry returns them.
        List<Projection> projections = new ArrayList<Projection>();
        List<ProjectionGenerator> projectionGenerators = generators.getProjectionGenerators();
        for (ProjectionGenerator projectionGenerator : projectionGenerators) {
            CollectionUtils.putAllIfNotNull(projections, projectionGenerator.getProjections());
        }
        return projections;
    }

    private void parseTargets() {
        targets = (List) generators.getTargetGenerator().generate();
    }

    private void parseDimensions() {
        dimensions = (List) generators.getDimensionGenerator().generate();
    }

    protected void parsePageInfo() {
        // Each side is filled independently with a NullPageInfo keyed by the session's table key,
        // so a page info already set by a caller is kept.
        if (yPageInfo == null) {
            yPageInfo = new NullPageInfo(getDirectSession().getBiTableKey());
        }
        if (xPageInfo == null) {
            xPageInfo = new NullPageInfo(getDirectSession().getBiTableKey());
        }
    }


    @Override
    public Session getDirectSession() {
        return getWidget().getSession();
    }

    @Override
    public CriteriaProperty getCriteriaProperty() {
        return new CriteriaProperty.Builder()
                .setCircleContextMap(new CircleContextCreator().create(getTables(), entityGenerator))
                .build();
    }

    public void setyPageInfo(PageInfo yPageInfo) {
        this.yPageInfo = yPageInfo;
        // Clearing x makes the next getCriteria replace it with a NullPageInfo, so setting y
        // paging resets x paging.
        xPageInfo = null;
    }

    protected ProjectionParser getProjectionParser() {
        // Built once from widgetTable and cached, so the first request must come after
        // createEntity has run; a later rebuild of the entity is not reflected here.
        if (Objects.isNull(projectionParser)) {
            projectionParser = new DefaultProjectionParser(widgetTable);
        }
        return projectionParser;
    }
}
