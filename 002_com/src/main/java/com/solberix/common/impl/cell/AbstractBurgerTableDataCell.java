/*
 * Serves table data to the configuration pages: previews of a table, previews and real data under
 * a user's row permissions, total row counts, pages of distinct column values, SQL and Excel
 * previews, and the fields seen after each configured operator. Every table query follows the same
 * path. The business table is translated to an EntryInfo, and a context is made with or without
 * the user's row authority and parameters. The context yields a field info and an entity, and
 * prepareWithAuth bundles these with the permission conditions in a QueryParts. A BaseCriteria of
 * projections, conditions and an optional limit is then built, passed through expandBaseCriteria,
 * and run by the no-cache hook or the data-prepare hook. Subclasses supply every engine-specific
 * step through the abstract hooks.
 */
package com.solberix.common.impl.cell;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.base.tuple.Pair;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.AuthParser;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.condition.PermissionConditionUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.sql.SqlPreviewTableData;
import com.solberix.common.api.vo.etl.FloorPreviewItemVO;
import com.solberix.common.api.vo.etl.operator.basic.CirculateOneFieldVO;
import com.solberix.common.api.vo.etl.operator.basic.FloorInfoVO;
import com.solberix.common.api.vo.table.BasicTableConfDataInfo;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.excel.ExcelAttachStructureVO;
import com.solberix.common.api.vo.table.excel.ExcelPreviewQueryVO;
import com.solberix.common.api.vo.table.excel.ExcelPreviewResultVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.cell.table.ExcelDataPreviewHelper;
import com.solberix.common.impl.cell.table.ExcelStructurePreviewHelper;
import com.solberix.common.impl.helper.data.BurgerTablePreviewResult;
import com.solberix.common.impl.helper.field.FineFieldConstructHandler;
import com.solberix.common.impl.helper.parameter.ParameterBeanConvertHelper;
import com.solberix.common.impl.helper.parameter.SqlParseHelper;
import com.solberix.common.impl.structure.value.ContextCreator;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.StringControlResult;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.datasource.field.OperatorFieldHolder;
import com.solberix.spider.common.api.datasource.field.OperatorFieldInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Data of business tables for the configuration pages. Engine-specific work (contexts, entities,
 * queries, drivers) goes through the hooks; this class builds the criteria.
 * <ul>
 * <li>Preview from the data source: the table's own data, no permissions, through the no-cache
 * query.</li>
 * <li>Configuration preview with permissions: the table's data with the user's row permissions
 * and user parameters, through the no-cache query.</li>
 * <li>Real data: the data prepared for analysis, with the user's row permissions, through the
 * data-prepare query.</li>
 * </ul>
 * Results are paged with the limit info's page info. Value lists come 100 per page, distinct and
 * in query order.
 */
public abstract class AbstractBurgerTableDataCell implements BurgerTableDataCell {
    /**
     * Page size of stringValues; one extra value beyond the requested pages is fetched to tell
     * whether a next page exists.
     */
    protected static final int VALUE_PAGE_SIZE = 100;
    /**
     * Row cap of the distinct-value query in getConfColumnData.
     */
    protected static final int COLUMN_DATA_LIMIT = 5000;

    // ------------------------------------------------------------------ hooks

    protected abstract AuthConfigProvider getAuthConfigProvider();

    /**
     * Used when real is true, for real data and its row count; getAuthConfigProvider serves the
     * configuration side, table lookups and isTableExist.
     */
    protected abstract AuthConfigProvider getAuthConfigProviderForAnalysis();

    protected abstract EntityCreateContext createContext();

    /**
     * Called with -1 when no limit info is given; rowCount maps a null ConfLimitInfo to -1.
     */
    protected abstract EntityCreateContext createContext(int limit);

    /**
     * Used only when a user is given; level is the provider picked by the real flag.
     */
    protected abstract EntityCreateContext createContext(int limit, AuthConfigProvider level, UserRowAuthority userRowAuthority, ParameterContext userParamContext);

    protected abstract EntityCreateContext createContext(int limit, ParameterContext userParamContext);

    /**
     * Every criteria built here goes through this before it reaches a query hook, with the table's
     * entry and field info as the pair.
     */
    @SuppressWarnings("unchecked")
    protected abstract BaseCriteria expandBaseCriteria(BaseCriteria baseCriteria, Pair<EntryInfo, FieldInfo>... pairs);

    protected abstract DataModel getNoCacheQueryDataModel(BaseCriteria baseCriteria) throws FineUnknownEngineException;

    protected abstract DataModel getDataPrepareDataModel(BaseCriteria baseCriteria) throws FineUnknownEngineException;

    protected abstract EntryInfo translateTable(FineBusinessTable table);

    protected abstract OperatorFieldHolder parseOperatorFields(EntryInfo newEntryInfo, EntityCreateContext createContext);

    protected abstract FieldInfo createFieldInfo(EntryInfo entryInfo, EntityCreateContext createContext);

    protected abstract List<FloorInfoVO> getFloorInfoVOS(CirculateOneFieldVO circleConfBean, EntryInfo entryInfo);

    protected abstract SqlPreviewTableData getSqlPreviewData(String connectionName, String sql);

    protected abstract SqlPreviewTableData getSqlCheckData(String connectionName, String sql);

    protected abstract EntityCreation createTableEntity(EntryInfo entryInfo, FieldInfo fieldInfo, EntityCreateContext variableContext);

    protected abstract EntityCreation createTableEntityWithoutLimit(EntryInfo entryInfo, FieldInfo fieldInfo, EntityCreateContext variableContext);

    protected abstract EntityCreation createEntity(String rootTable, Set<String> expandTables, EntityCreateContext entityCreateContext);

    protected abstract EntityCreation createEntityForAnalysis(String rootTable, Set<String> expandTables, EntityCreateContext entityCreateContext);

    /**
     * Receives the stored table's escape map and the edited operator list; the returned map
     * replaces the edited entry's escape map in buildConfInfo.
     */
    protected abstract Map<String, String> initEscapeMap(String tableId, List<OperatorBean> operatorList, Map<String, String> escapeMap);

    /**
     * The query conditions of a permission filter on the entity.
     */
    protected List<Condition> getPermConditions(Entity entity, EngineFilter authFilter) {
        // Overridable so an engine can build its own conditions; prepareWithAuth calls it with the
        // entity the query runs on.
        return PermissionConditionUtils.getPermConditions(authFilter, entity);
    }

    /**
     * The configured business table built from stored configuration. The default goes through
     * the common driver factory; engines with their own drivers override it.
     */
    protected FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getAdapter().createBusinessTable(entryInfo, fieldInfo);
    }

    protected boolean isTableExist(String tableName) {
        // An empty name is rejected before the provider is asked; ExcelDataPreviewHelper receives
        // this check as a method reference.
        return StringUtils.isNotEmpty(tableName) && getAuthConfigProvider().getEntryInfoByName(tableName).isPresent();
    }

    // ------------------------------------------------------------------ previews

    @Override
    public Optional<BIDetailResult> getPreviewDataFromDataSource(FineBusinessTable table, ConfLimitInfo limitInfo) throws FineEngineException {
        // No user is involved, so no row permissions or user parameters apply.
        EntryInfo entryInfo = translateTable(table);
        // The limit goes into the context; queryTable also sets it on the criteria when it is
        // positive.
        EntityCreateContext context = createContext(rowCount(limitInfo));
        FieldInfo fieldInfo = createFieldInfo(entryInfo, context);
        DataModel dataModel = queryTable(entryInfo, fieldInfo, context, rowCount(limitInfo));
        // A null limitInfo gives a null page info, which is passed to pageDataModel as it is.
        return Optional.ofNullable(BurgerTablePreviewResult.pageDataModel(dataModel, null == limitInfo ? null : limitInfo.getConfPageInfo()));
    }

    @Override
    public Optional<BIDetailResult> getConfPreviewDataWithAuth(FineBusinessTable table, ConfLimitInfo limitInfo, UserAuthority authorityUser) throws FineEngineException {
        // False selects getAuthConfigProvider and the no-cache query; the null escape map keeps
        // whatever the translated entry holds.
        DataModel dataModel = queryWithAuth(table, rowCount(limitInfo), authorityUser, false, null);
        return Optional.ofNullable(BurgerTablePreviewResult.pageDataModel(dataModel, null == limitInfo ? null : limitInfo.getConfPageInfo()));
    }

    @Override
    public Optional<BIDetailResult> getRealDataWithAuth(FineBusinessTable table, ConfLimitInfo limitInfo, UserAuthority authorityUser) throws FineEngineException {
        // True selects the analysis provider and the data-prepare query, and the entity always
        // comes from createEntityForAnalysis.
        DataModel dataModel = queryWithAuth(table, rowCount(limitInfo), authorityUser, true, null);
        return Optional.ofNullable(BurgerTablePreviewResult.pageDataModel(dataModel, null == limitInfo ? null : limitInfo.getConfPageInfo()));
    }

    @Override
    public long getRealDataTotalRowSizeWithAuth(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException {
        // Row count -1 puts no limit on the context, so every permitted row is counted.
        QueryParts parts = prepareWithAuth(table, -1, authorityUser, true);
        // Only a count projection is set, so the result is one row with one column.
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(parts.entity)
                .addProjection(BaseProjections.count())
                .setConditions(parts.conditions)
                .build();
        DataModel dataModel = getDataPrepareDataModel(expandBaseCriteria(criteria, Pair.of(parts.entryInfo, parts.fieldInfo)));
        // A null or empty result gives 0; otherwise the count is read from row 0, column 0.
        return null == dataModel || dataModel.getRowSize() == 0 ? 0 : dataModel.getLong(0, 0);
    }

    @Override
    public Optional<StringControlResult> getColumnStringConfValue(FineBusinessTable table, String fieldId, String keyword, int pageCount, UserAuthority authorityUser) throws FineEngineException {
        return Optional.of(stringValues(table, fieldId, keyword, pageCount, authorityUser, false));
    }

    @Override
    public Optional<StringControlResult> getColumnStringRealValue(FineBusinessTable table, String fieldId, String keyword, int pageCount, UserAuthority authorityUser) throws FineEngineException {
        return Optional.of(stringValues(table, fieldId, keyword, pageCount, authorityUser, true));
    }

    /**
     * Page pageCount (from 1) of the distinct values of the field, optionally limited to values
     * containing the keyword.
     */
    private StringControlResult stringValues(FineBusinessTable table, String fieldId, String keyword, int pageCount, UserAuthority authorityUser,
                                             boolean real) throws FineEngineException {
        // A page of 0 or less is treated as page 1.
        int page = Math.max(pageCount, 1);
        // For page 2: 2 * 100 + 1 = 201 values are asked for. The first 200 cover pages 1 and 2,
        // and a 201st value proves that page 3 exists.
        int wanted = page * VALUE_PAGE_SIZE + 1;
        // The field id is decoded to the field name that the entity lookup in projection expects.
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
        List<Object> values = distinctValues(table, fieldName, keyword, wanted, authorityUser, real);
        List<String> pageValues = new ArrayList<>();
        // Page 2 starts at index 100; the loop takes indices 100 to 199, or fewer when fewer
        // values came back.
        int from = (page - 1) * VALUE_PAGE_SIZE;
        for (int i = from; i < values.size() && i < from + VALUE_PAGE_SIZE; i++) {
            // Null values stay null and are not turned into the text "null".
            pageValues.add(null == values.get(i) ? null : String.valueOf(values.get(i)));
        }
        StringControlResult result = new StringControlResult();
        result.setValue(pageValues);
        // With page 2, hasNext is true only when more than 200 values came back, that is, when the
        // extra 201st was found.
        result.setHasNext(values.size() > from + VALUE_PAGE_SIZE);
        return result;
    }

    /**
     * Shared by the value-list and column-data methods; the real flag selects the provider, the
     * entity kind and the query hook.
     */
    private List<Object> distinctValues(FineBusinessTable table, String fieldName, String keyword, int limit, UserAuthority authorityUser,
                                        boolean real) throws FineEngineException {
        // -1 leaves the context unlimited; the row cap comes from the limit set on the criteria
        // instead.
        QueryParts parts = prepareWithAuth(table, -1, authorityUser, real);
        Projection projection = projection(parts.creation, parts.entryInfo, fieldName);
        // A field not found on the entity gives an empty list, and no query is run.
        if (null == projection) {
            return new ArrayList<>();
        }
        // The keyword condition goes on a copy, next to the permission conditions.
        List<Condition> conditions = new ArrayList<>(parts.conditions);
        if (StringUtils.isNotEmpty(keyword)) {
            // The keyword restricts the same projection that is grouped on.
            conditions.add(BaseRestrictions.contains(projection, keyword));
        }
        // Grouping by the single projection makes the values distinct; their order is whatever the
        // query returns.
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(parts.entity)
                .addProjection(projection)
                .addGroup(BaseRestrictions.groupBy(projection))
                .setConditions(conditions)
                .setLimit(BaseRestrictions.limit(limit))
                .build();
        BaseCriteria expanded = expandBaseCriteria(criteria, Pair.of(parts.entryInfo, parts.fieldInfo));
        // Configuration values come from the no-cache query and real values from the data-prepare
        // query, matching the provider chosen in prepareWithAuth.
        DataModel dataModel = real ? getDataPrepareDataModel(expanded) : getNoCacheQueryDataModel(expanded);
        List<Object> values = new ArrayList<>();
        if (null != dataModel) {
            for (int row = 0; row < dataModel.getRowSize(); row++) {
                values.add(dataModel.getObject(row, 0));
            }
        }
        return values;
    }

    // ------------------------------------------------------------------ excel / sql

    @Override
    public List<ExcelAttachStructureVO> getExcelMultiSheetStructure(List<String> attachIds) throws FineEngineException {
        // A null id list is replaced by an empty one before the helper is made.
        return new ExcelStructurePreviewHelper(null == attachIds ? Collections.<String>emptyList() : attachIds).getExcelMultiSheetStructure();
    }

    @Override
    public ExcelPreviewResultVO previewExcelData(ExcelPreviewQueryVO queryVO) throws FineEngineException {
        // isTableExist is handed over as the existence check for table names.
        return new ExcelDataPreviewHelper(queryVO, this::isTableExist).getExcelPreviewResult();
    }

    @Override
    public Optional<SqlPreviewTableData> getSqlPreviewData(String connectionName, String sql, List<ParameterBean> parameters) throws FineEngineException {
        // Parameters are substituted into the SQL text first, then the two-argument hook runs; a
        // null result gives an empty Optional.
        return Optional.ofNullable(getSqlPreviewData(connectionName, parseSql(sql, parameters)));
    }

    @Override
    public Optional<SqlPreviewTableData> getSqlCheckData(String connectionName, String sql, List<ParameterBean> parameters) throws FineEngineException {
        return Optional.ofNullable(getSqlCheckData(connectionName, parseSql(sql, parameters)));
    }

    /**
     * The parameter beans become a map, and SqlParseHelper substitutes them into the SQL text.
     */
    private static String parseSql(String sql, List<ParameterBean> parameters) {
        return SqlParseHelper.parseSqlParameter(sql, ParameterBeanConvertHelper.parseParamMapFromParameterBean(parameters));
    }

    // ------------------------------------------------------------------ configured operators

    @Override
    public Optional<BasicTableConfDataInfo> getBasicTableConfInfo(String tableName, List<OperatorBean> operators, int selected) throws FineEngineException {
        // Only the field information is built; no data query runs.
        return Optional.of(buildConfInfo(tableName, operators).info);
    }

    @Override
    public Optional<BasicTableConfDataInfo> getBasicTableConfDataInfo(String tableName, List<OperatorBean> operators, int selected,
                                                                     ConfLimitInfo limitInfo, UserAuthority authorityUser) throws FineEngineException {
        // confInfo holds the edited table with the full operator list and the entry with the
        // rebuilt escape map.
        ConfInfo confInfo = buildConfInfo(tableName, operators);
        // Keeps the operators up to and including index selected. With 5 operators and selected 2
        // this is subList(0, 3). With selected 9 all 5 are kept, and with selected -1 or less none
        // are.
        List<OperatorBean> applied = null == operators ? new ArrayList<OperatorBean>()
                : new ArrayList<>(operators.subList(0, Math.max(0, Math.min(selected + 1, operators.size()))));
        // The clone keeps confInfo.table holding the full operator list while the step table gets
        // only the applied ones.
        FineBusinessTable stepTable = confInfo.table.clone();
        stepTable.setOperatorBeans(applied);
        // The escape map built for the full operator list is passed on; prepareWithAuth uses it
        // only when the step table's translated entry has none.
        DataModel dataModel = queryWithAuth(stepTable, rowCount(limitInfo), authorityUser, false, confInfo.entryInfo.getEscapeMap());
        confInfo.info.setData(BurgerTablePreviewResult.pageDataModel(dataModel, null == limitInfo ? null : limitInfo.getConfPageInfo()));
        return Optional.of(confInfo.info);
    }

    /**
     * Throws FineTableAbsentException when no stored table has the name; a table with no stored
     * field info is built with a null field info.
     */
    private ConfInfo buildConfInfo(String tableName, List<OperatorBean> operators) throws FineEngineException {
        AuthConfigProvider provider = getAuthConfigProvider();
        Optional<EntryInfo> entryInfo = provider.getEntryInfoByName(tableName);
        if (!entryInfo.isPresent()) {
            throw new FineTableAbsentException("table {} is absent", tableName);
        }
        Optional<FieldInfo> fieldInfo = provider.getFieldInfo(entryInfo.get().getId());
        FineBusinessTable table = fieldInfo.isPresent() ? createBusinessTable(entryInfo.get(), fieldInfo.get())
                : createBusinessTable(entryInfo.get(), null);
        // The clone takes the given operators, so the table built from stored configuration keeps
        // its own operator list.
        FineBusinessTable edited = table.clone();
        List<OperatorBean> operatorList = null == operators ? new ArrayList<OperatorBean>() : new ArrayList<>(operators);
        edited.setOperatorBeans(operatorList);
        EntryInfo newEntryInfo = translateTable(edited);
        // The escape map is rebuilt from the stored table's map and the new operators, keyed by
        // the new entry's id.
        newEntryInfo.setEscapeMap(initEscapeMap(newEntryInfo.getId(), operatorList, entryInfo.get().getEscapeMap()));
        // The context has no limit; the holder gives the fields before any operator and the fields
        // after each operator.
        OperatorFieldHolder holder = parseOperatorFields(newEntryInfo, createContext());

        BasicTableConfDataInfo info = new BasicTableConfDataInfo();
        info.setBasicFields(toBusinessFields(newEntryInfo, holder.getBasicLevelFields()));
        // Configured fields come from the stored field info, or an empty list when there is none.
        info.setConfFields(fieldInfo.isPresent() ? FineFieldConstructHandler.translateFields(entryInfo.get(), fieldInfo.get())
                : new ArrayList<FineBusinessField>());
        Map<Integer, List<FineBusinessField>> operatorFields = new HashMap<>();
        List<OperatorFieldInfo> levels = holder.getLevelFields();
        // Keys are operator indexes, so every level gets an entry; a null or failed level maps to
        // an empty list.
        for (int i = 0; i < levels.size(); i++) {
            OperatorFieldInfo level = levels.get(i);
            if (null == level || level.isError()) {
                // Only a failed level is logged; a null level just gets the empty list.
                if (null != level) {
                    FineLoggerFactory.getLogger().warn("fields after operator {} of table {} can not be read: {}", i, tableName,
                            null == level.getError() ? "" : level.getError().getMessage());
                }
                operatorFields.put(i, new ArrayList<FineBusinessField>());
            } else {
                operatorFields.put(i, toBusinessFields(newEntryInfo, level.getFields()));
            }
        }
        info.setConfOperatorFields(operatorFields);
        return new ConfInfo(edited, newEntryInfo, info);
    }

    /**
     * Fields that translateField cannot translate are skipped; a null array gives an empty list.
     */
    private static List<FineBusinessField> toBusinessFields(EntryInfo entryInfo, Field[] fields) {
        List<FineBusinessField> result = new ArrayList<>();
        if (null != fields) {
            for (Field field : fields) {
                FineFieldConstructHandler.translateField(entryInfo, field).ifPresent(result::add);
            }
        }
        return result;
    }

    @Override
    public List<FloorPreviewItemVO> getConfFloorItems(FineBusinessTable table, CirculateOneFieldVO circulateOneFieldVO) throws FineEngineException {
        List<FloorPreviewItemVO> result = new ArrayList<>();
        // A null floor list or a null floor is skipped; name, data and length are copied for each
        // remaining floor.
        List<FloorInfoVO> floors = getFloorInfoVOS(circulateOneFieldVO, translateTable(table));
        if (null != floors) {
            for (FloorInfoVO floor : floors) {
                if (null == floor) {
                    continue;
                }
                FloorPreviewItemVO item = new FloorPreviewItemVO();
                item.setName(floor.getName());
                item.setData(floor.getData());
                item.setLength(floor.getLength());
                result.add(item);
            }
        }
        return result;
    }

    /**
     * At most COLUMN_DATA_LIMIT distinct values, without permissions.
     */
    @Override
    public List<Object> getConfColumnData(FineBusinessTable table, String fieldId) throws FineEngineException {
        // A null keyword and a null user mean no keyword filter, no row permissions and the
        // no-cache query.
        return distinctValues(table, ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId), null, COLUMN_DATA_LIMIT, null, false);
    }

    // ------------------------------------------------------------------ query helpers

    private static int rowCount(ConfLimitInfo limitInfo) {
        // -1 marks an unknown limit; callers set a limit on the criteria only when the count is
        // positive.
        return null == limitInfo ? -1 : limitInfo.getRowCount();
    }

    /**
     * All fields of the table from a preview entity (the context's limit applies).
     */
    private DataModel queryTable(EntryInfo entryInfo, FieldInfo fieldInfo, EntityCreateContext context, int rowCount) throws FineEngineException {
        // The entity comes from createTableEntity, so the context's limit applies to the entity as
        // well.
        EntityCreation creation = createTableEntity(entryInfo, fieldInfo, context);
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder()
                .setEntity(creation.get())
                .setProjections(projections(creation, entryInfo, fieldInfo));
        // A count of 0 or -1 adds no limit to the criteria.
        if (rowCount > 0) {
            builder.setLimit(BaseRestrictions.limit(rowCount));
        }
        return getNoCacheQueryDataModel(expandBaseCriteria(builder.build(), Pair.of(entryInfo, fieldInfo)));
    }

    /**
     * A null escapeMap leaves the translated entry's own map in place.
     */
    private DataModel queryWithAuth(FineBusinessTable table, int rowCount, UserAuthority authorityUser, boolean real,
                                    Map<String, String> escapeMap) throws FineEngineException {
        QueryParts parts = prepareWithAuth(table, rowCount, authorityUser, real, escapeMap);
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder()
                .setEntity(parts.entity)
                .setProjections(projections(parts.creation, parts.entryInfo, parts.fieldInfo))
                .setConditions(parts.conditions);
        // A count of 0 or -1 adds no limit to the criteria.
        if (rowCount > 0) {
            builder.setLimit(BaseRestrictions.limit(rowCount));
        }
        BaseCriteria criteria = expandBaseCriteria(builder.build(), Pair.of(parts.entryInfo, parts.fieldInfo));
        // The real flag must match the one given to prepareWithAuth, so that the entity and the
        // query come from the same side.
        return real ? getDataPrepareDataModel(criteria) : getNoCacheQueryDataModel(criteria);
    }

    private QueryParts prepareWithAuth(FineBusinessTable table, int rowCount, UserAuthority authorityUser, boolean real) {
        return prepareWithAuth(table, rowCount, authorityUser, real, null);
    }

    /**
     * The entity of the table with the user's row permissions; a null user reads without
     * permissions and parameters. Tables the permissions need are joined to the entity.
     */
    private QueryParts prepareWithAuth(FineBusinessTable table, int rowCount, UserAuthority authorityUser, boolean real,
                                       Map<String, String> escapeMap) {
        EntryInfo entryInfo = translateTable(table);
        // A given escape map only fills a missing one; a map already set on the translated entry
        // wins.
        if (null != escapeMap && null == entryInfo.getEscapeMap()) {
            entryInfo.setEscapeMap(escapeMap);
        }
        AuthConfigProvider level = real ? getAuthConfigProviderForAnalysis() : getAuthConfigProvider();
        EntityCreateContext context;
        EngineFilter authFilter = null;
        Set<String> expandTables = Collections.emptySet();
        if (null != authorityUser) {
            // Row authority is resolved against the chosen provider, so configuration and analysis
            // permissions can differ.
            UserRowAuthority rowAuthority = AuthRowUtils.getUserRowAuthority(authorityUser, level);
            // The user's name fills the parameter context; orUnknown supplies a value when the
            // user is absent.
            ParameterContext paramContext = ContextCreator.createParameterContext(authorityUser.getUser().getOptional().orUnknown().getUserName());
            context = createContext(rowCount, level, rowAuthority, paramContext);
            // The parser sees only this table's id; expandTables lists the other tables its filter
            // needs.
            AuthParser parser = AuthRowUtils.createAuthParser(Collections.singleton(entryInfo.getId()), rowAuthority);
            authFilter = parser.getAuthFilter();
            // A null set from the parser keeps the empty set, which selects the single-table
            // entity below.
            if (null != parser.getExpandTables()) {
                expandTables = parser.getExpandTables();
            }
        } else {
            context = createContext(rowCount);
        }
        FieldInfo fieldInfo = createFieldInfo(entryInfo, context);
        EntityCreation creation;
        // A configuration query on one table uses a table entity, limited when rowCount is above
        // 0. A real query, or one whose permissions need other tables, uses a multi-table entity
        // rooted at this table. For example, real data with no expand tables still takes
        // createEntityForAnalysis.
        if (expandTables.isEmpty() && !real) {
            creation = rowCount > 0 ? createTableEntity(entryInfo, fieldInfo, context) : createTableEntityWithoutLimit(entryInfo, fieldInfo, context);
        } else {
            creation = real ? createEntityForAnalysis(entryInfo.getId(), expandTables, context) : createEntity(entryInfo.getId(), expandTables, context);
        }
        Entity entity = creation.get();
        // Conditions are built against the final entity, so they can refer to joined tables;
        // without a user the list is empty.
        List<Condition> conditions = null == authFilter ? new ArrayList<Condition>() : new ArrayList<>(getPermConditions(entity, authFilter));
        return new QueryParts(entryInfo, fieldInfo, creation, entity, conditions);
    }

    /**
     * Fields not found on the entity are skipped; a null field info or field list gives no
     * projections.
     */
    private static List<Projection> projections(EntityCreation creation, EntryInfo entryInfo, FieldInfo fieldInfo) {
        List<Projection> projections = new ArrayList<>();
        if (null == fieldInfo || null == fieldInfo.getFields()) {
            return projections;
        }
        for (Field field : fieldInfo.getFields()) {
            Projection projection = projection(creation, entryInfo, field.getName());
            if (null != projection) {
                projections.add(projection);
            }
        }
        return projections;
    }

    private static Projection projection(EntityCreation creation, EntryInfo entryInfo, String fieldName) {
        Optional<com.solberix.api.criterion.field.Field> field = creation.getField(entryInfo.getId(), fieldName);
        // The projection uses the entity's field name and type and carries the requested field
        // name; an absent field gives null.
        return field.map(f -> (Projection) BaseProjections.field(f.getName(), f.getType(), fieldName)).orElse(null);
    }

    /**
     * Results of prepareWithAuth: the translated entry, its field info, the entity creation, its
     * entity and a mutable list of permission conditions.
     */
    private static final class QueryParts {
        final EntryInfo entryInfo;
        final FieldInfo fieldInfo;
        final EntityCreation creation;
        final Entity entity;
        final List<Condition> conditions;

        QueryParts(EntryInfo entryInfo, FieldInfo fieldInfo, EntityCreation creation, Entity entity, List<Condition> conditions) {
            this.entryInfo = entryInfo;
            this.fieldInfo = fieldInfo;
            this.creation = creation;
            this.entity = entity;
            this.conditions = conditions;
        }
    }

    /**
     * Results of buildConfInfo: the edited table with the full operator list, its entry with the
     * rebuilt escape map, and the field information sent back.
     */
    private static final class ConfInfo {
        final FineBusinessTable table;
        final EntryInfo entryInfo;
        final BasicTableConfDataInfo info;

        ConfInfo(FineBusinessTable table, EntryInfo entryInfo, BasicTableConfDataInfo info) {
            this.table = table;
            this.entryInfo = entryInfo;
            this.info = info;
        }
    }
}
