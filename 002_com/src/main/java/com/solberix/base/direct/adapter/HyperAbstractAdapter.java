/*
 * Builds a HyperCriteria query description from a widget by running a fixed sequence of steps over
 * shared fields. getCriteria first prepares the entity: it registers table-id generators, builds
 * widgetTable from the widget's table and any tables its filters reach, and lets the subclass
 * register its generators. It then runs every registered generator, and each result fills a field.
 * The fields go into a HyperCriteriaBuilder. widgetTable must exist before registerTranslator
 * runs, because subclasses read it directly and through getProjectionParser.
 */
package com.solberix.base.direct.adapter;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.NullPageInfo;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.criterion.Table;
import com.solberix.base.api.Session;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.generator.HyperGenerators;
import com.solberix.base.direct.generator.impl.entity.WidgetMultipleEntityBuilder;
import com.solberix.base.direct.impl.generator.AbstractGenerator;
import com.solberix.base.direct.impl.generator.BaseFilterTableGenerator;
import com.solberix.base.direct.impl.generator.TableIdGenerators;
import com.solberix.base.direct.impl.parser.projection.DefaultProjectionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.MeasureCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.impl.bicriteria.expander.EmptyExpander;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class HyperAbstractAdapter implements HyperAdapter {
    private List<Dimension> dimensions = new ArrayList<Dimension>();
    private List<Dimension> xDimensions = new ArrayList<Dimension>();
    private List<Dimension> yDimensions = new ArrayList<Dimension>();
    private List<HyperSummary> summaries = new ArrayList<HyperSummary>();
    private List<DimensionCondition> dimensionConditions = new ArrayList<DimensionCondition>();
    private List<MeasureCondition> measureConditions = new ArrayList<MeasureCondition>();
    private List<Condition> entityCondition = new ArrayList<Condition>();
    private List<HyperOrder> orders = new ArrayList<HyperOrder>();
    /**
     * Protected so subclasses may set it before getCriteria; getLimit computes a value only while
     * this is still null.
     */
    protected Limit limit;
    private Table table;
    protected Expander xExpander;
    /**
     * yExpander starts as an EmptyExpander, while xExpander stays null unless a parseExpander
     * override assigns it.
     */
    protected Expander yExpander = new EmptyExpander();
    protected PageInfo xPageInfo;
    protected PageInfo yPageInfo;
    protected WidgetTable widgetTable;

    protected TableIdGenerators tableIdGenerators = new TableIdGenerators();

    protected EntityGenerator entityGenerator;
    protected HyperGenerators generators = new HyperGenerators();

    /**
     * Created lazily and bound to whatever widgetTable holds at the first call, so it must not be
     * requested before createEntity.
     */
    private ProjectionParser projectionParser;

    public HyperAbstractAdapter(EntityGenerator entityGenerator) {
        this.entityGenerator = entityGenerator;
    }

    @Override
    public HyperCriteria getCriteria() {
        // Order matters: prepare registers the generators that translateWidget runs, and the
        // builder reads the fields translateWidget fills.
        prepare();
        translateWidget();
        return getOriginCriteria();
    }

    private void translateWidget() {
        // Each generator lookup is optional, so a generator the subclass never registered yields
        // an empty list rather than null.
        dimensions = generators.getGroupDirectGenerator().map(AbstractGenerator::generate).orElse(new ArrayList<>());
        xDimensions = generators.getXGroupDirectGenerator().map(AbstractGenerator::generate).orElse(new ArrayList<>());
        yDimensions = generators.getYGroupDirectGenerator().map(AbstractGenerator::generate).orElse(new ArrayList<>());
        summaries = generators.getSummaryGenerator().map(AbstractGenerator::generate).orElse(new ArrayList<>());
        dimensionConditions = generators.getDimensionConditionGenerator().map(AbstractGenerator::generate).orElse(new ArrayList<>());
        measureConditions = generators.getMeasureConditionGenerator().map(AbstractGenerator::generate).orElse(new ArrayList<>());
        entityCondition = generators.getEntityConditionGenerator().map(AbstractGenerator::generate).orElse(new ArrayList<>());
        orders = generators.getOrderDirectGenetor().map(AbstractGenerator::generate).orElse(new ArrayList<>());
        // The entity built by createEntity, either single or joined.
        table = widgetTable.getEntity();
        // Keeps a limit already present and computes one only when the field is null.
        limit = getLimit();
        // The expander hook runs before page info is defaulted, so an override that sets page info
        // is not overwritten.
        parseExpander();
        parsePageInfo();
    }

    /**
     * Leaves limit unchanged for real-data widgets. For example, a widget that is neither real
     * data nor all data gets the dashboard edit limit, and an all-data widget gets the same limit
     * only when direct all-data use is switched off in the system config.
     */
    protected void generateLimit() {
        if (getWidget().isRealData()) {
            return;
        }
        if (!getWidget().isAllData()) {
            limit = BaseDimRestrictions.limit(SystemConfigManager.getSystemConfig().getDashboardEditLimit());
        }
        if (getWidget().isAllData() && !SystemConfigManager.getSystemConfig().getDirectUseAllData()) {
            limit = BaseDimRestrictions.limit(SystemConfigManager.getSystemConfig().getDashboardEditLimit());
        }
    }

    /**
     * Same decision as generateLimit, but the limit is returned instead of stored; null means no
     * limit, as for real-data widgets or all-data widgets where the config allows all data.
     */
    private Limit generateBaseLimit() {
        Limit limit = null;
        if (getWidget().isRealData()) {
            return limit;
        }
        if (!getWidget().isAllData()) {
            limit = BaseDimRestrictions.limit(SystemConfigManager.getSystemConfig().getDashboardEditLimit());
        }
        if (getWidget().isAllData() && !SystemConfigManager.getSystemConfig().getDirectUseAllData()) {
            limit = BaseDimRestrictions.limit(SystemConfigManager.getSystemConfig().getDashboardEditLimit());
        }
        return limit;
    }

    /**
     * Replaces missing page info on either axis with a NullPageInfo keyed by the session's table
     * key, so the builder never receives null page info.
     */
    protected void parsePageInfo() {
        if (yPageInfo == null) {
            yPageInfo = new NullPageInfo(getDirectSession().getBiTableKey());
        }
        if (xPageInfo == null) {
            xPageInfo = new NullPageInfo(getDirectSession().getBiTableKey());
        }
    }

    /**
     * Hook with no default behaviour; subclasses override it to assign xExpander or yExpander.
     */
    protected void parseExpander() {
    }

    /**
     * Reads the fields as they stand after translateWidget, including the protected ones a
     * subclass may have changed.
     */
    private HyperCriteria getOriginCriteria() {
        return new HyperCriteriaBuilder()
                .setDimensions(dimensions)
                .setXDimensions(xDimensions)
                .setYDimensions(yDimensions)
                .setSummaries(summaries)
                .setDimensionConditions(dimensionConditions)
                .setMeasureCondition(measureConditions)
                .setEntityConditions(entityCondition)
                .setOrders(orders)
                .setLimit(limit)
                .setTable(table)
                .setXExpander(xExpander)
                .setYExpander(yExpander)
                .setXPageInfo(xPageInfo)
                .setYPageInfo(yPageInfo)
                .build();
    }

    protected void prepare() {
        // Table-id generators come first because createEntity reads their expand tables; the
        // entity comes before registerTranslator because subclasses use widgetTable there.
        initTableIdGenerators();
        createEntity();
        registerTranslator();
    }

    protected void initTableIdGenerators() {
        // Derives extra tables from the widget's filters; these become the expand tables that
        // createEntity joins.
        tableIdGenerators.add(new BaseFilterTableGenerator(getWidget().getFilters()));
    }

    abstract protected void registerTranslator();

    /**
     * Adds the widget's own table id to the expand-table set. If that id is the only entry, a
     * single entity is built. Otherwise relation info is fetched and a multiple-entity builder
     * joins the extra tables to the base entity; for example, with a widget on table A and a
     * filter on table B, the set {A, B} has size 2 and a join is built. The entity uses the base
     * limit and preview set to false.
     */
    protected void createEntity() {
        Set<String> expandTables = tableIdGenerators.getExpandTables();
        String tableId = getWidget().getTableId();
        expandTables.add(tableId);
        EntityGeneratorProperty property = new EntityGeneratorProperty().setLimit(generateBaseLimit()).setPreview(false);
        if (expandTables.size() == 1) {
            widgetTable = entityGenerator.createEntity(tableId, property);
        } else {
            WidgetRelationInfo relationInfo = entityGenerator.getRelationInfo(
                    getWidget().getTableId(),
                    new ArrayList<>(expandTables),
                    property);

            WidgetMultipleEntityBuilder widgetMultipleEntityBuilder = new WidgetMultipleEntityBuilder(
                    relationInfo.getJoinEntityRelations(),
                    entityGenerator.createEntity(tableId, property),
                    relationInfo);
            widgetTable = widgetMultipleEntityBuilder.build();
        }
    }

    private Limit getLimit() {
        if (limit == null) {
            generateLimit();
        }
        return limit;
    }

    protected ProjectionParser getProjectionParser() {
        // Lazy creation; later calls reuse the first parser even if widgetTable changes.
        if (Objects.isNull(projectionParser)) {
            projectionParser = new DefaultProjectionParser(widgetTable);
        }
        return projectionParser;
    }

    @Override
    public Session getDirectSession() {
        return getWidget().getSession();
    }

    @Override
    public List<String> getTables() {
        // Returns the expand tables followed by the widget's own table id.
        Set<String> expandTables = tableIdGenerators.getExpandTables();
        return new ListBuilder().addAll(new ArrayList<>(expandTables)).add(getWidget().getTableId()).build();
    }

    @Override
    public CriteriaProperty getCriteriaProperty() {
        // Default: an empty property built with no settings.
        return new CriteriaProperty.Builder().build();
    }
}
