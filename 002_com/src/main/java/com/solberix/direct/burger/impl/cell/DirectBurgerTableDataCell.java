/*
 * Plugs direct-connection services into the abstract table data cell. Providers, contexts and
 * handlers are new objects on each call, and the class has no fields. A FineBusinessTable becomes
 * an EntryInfo through the driver for its DriverType. Field info and operator fields then come
 * from DataSourceDriverFactory, keyed by that entry. Queries go to CalculateEngineExecutor. Every
 * entity-creation method goes through the complex creator, with a single-table creator underneath.
 * The analysis variant uses the extract-data creator instead. Context variants differ only in
 * which of limit, parameters, row authority and conf provider they set on
 * EntityCreateContextBuilder.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.base.direct.api.CalculateEngineExecutor;
import com.solberix.base.direct.generator.impl.condition.entity.permission.PermissionConditionHandler;
import com.solberix.base.tuple.Pair;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.sql.SqlPreviewTableData;
import com.solberix.common.api.vo.etl.operator.basic.CirculateOneFieldVO;
import com.solberix.common.api.vo.etl.operator.basic.FloorInfoVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.impl.cell.AbstractBurgerTableDataCell;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.DirectTableTypeTranslator;
import com.solberix.direct.common.api.datasource.conf.CircleFloorsDriver;
import com.solberix.direct.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.direct.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.direct.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreators;
import com.solberix.direct.common.api.datasource.sql.SqlPreviewDriver;
import com.solberix.direct.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.direct.common.impl.datasource.visitor.ConfAnalysisTranslationVisitor;
import com.solberix.direct.impl.authority.DefaultAuthConfigProvider;
import com.solberix.direct.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.spider.common.api.datasource.field.OperatorFieldHolder;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DirectBurgerTableDataCell extends AbstractBurgerTableDataCell {
    @Override
    protected AuthConfigProvider getAuthConfigProvider() {
        return new DefaultAuthConfigProvider();
    }

    @Override
    protected AuthConfigProvider getAuthConfigProviderForAnalysis() {
        return new DefaultAuthConfigProviderForAnalysis();
    }

    @Override
    protected EntityCreateContext createContext() {
        // Sets nothing on the builder, so limit, parameters, row authority and conf provider all
        // keep the builder's defaults.
        return new EntityCreateContextBuilder().build();
    }

    @Override
    protected EntityCreateContext createContext(int limit) {
        return new EntityCreateContextBuilder()
                .setLimit(limit)
                .build();
    }

    @Override
    protected EntityCreateContext createContext(int limit, AuthConfigProvider level, UserRowAuthority userRowAuthority,
                                                ParameterContext userParamContext) {
        // The AuthConfigProvider is not stored directly. The helper converts it to an
        // entity-creator conf provider, and the user's row authority and parameters are attached
        // beside it.
        return new EntityCreateContextBuilder()
                .setLimit(limit)
                .setParam(userParamContext)
                .setRowAuth(userRowAuthority)
                .setConfProvider(EntityCreatorConfProviderHelper.getProviderFromAuthConfigProvider(level))
                .build();
    }

    @Override
    protected EntityCreateContext createContext(int limit, ParameterContext userParamContext) {
        // Like the limited variant but with parameters, and with no row authority or conf provider
        // set.
        return new EntityCreateContextBuilder()
                .setLimit(limit)
                .setParam(userParamContext)
                .build();
    }

    @Override
    protected BaseCriteria expandBaseCriteria(BaseCriteria baseCriteria, Pair<EntryInfo, FieldInfo>... pairs) {
        // Starts an empty adaptor property that collects the extra tables to merge into the
        // criteria.
        CriteriaAdaptorProperty criteriaAdaptorProperty = CriteriaAdaptorProperty.create();
        // Varargs may be null or empty. In that case no table is added, and the criteria are still
        // adapted with the empty property.
        if (CollectionUtils.isNotEmptyArray(pairs)) {
            for (Pair<EntryInfo, FieldInfo> pair : pairs) {
                // Each pair registers one table with its fields, in argument order, so two pairs
                // give two addTable calls.
                criteriaAdaptorProperty.addTable(pair.getFirst(), pair.getSecond());
            }
        }
        return CriteriaAdaptors.baseCriteriaAdapt(baseCriteria, criteriaAdaptorProperty);
    }

    @Override
    protected DataModel getNoCacheQueryDataModel(BaseCriteria baseCriteria) throws FineUnknownEngineException {
        // Runs the plain query path, the one without cache; the data-prepare variant below differs
        // only in calling dataPrepareQuery.
        return CalculateEngineExecutor.basicQuery(baseCriteria);
    }

    @Override
    protected DataModel getDataPrepareDataModel(BaseCriteria baseCriteria) throws FineUnknownEngineException {
        return CalculateEngineExecutor.dataPrepareQuery(baseCriteria);
    }

    @Override
    protected EntryInfo translateTable(FineBusinessTable table) {
        // The driver type is derived from the business table itself, and that driver's adapter
        // builds the EntryInfo.
        DriverType type = DirectTableTypeTranslator.getDriverType(table);
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(type);
        return driver.getAdapter().createEntryInfo(table);
    }

    @Override
    protected OperatorFieldHolder parseOperatorFields(EntryInfo newEntryInfo, EntityCreateContext createContext) {
        // Looks the driver up by the entry's type, while createFieldInfo below passes the whole
        // EntryInfo to a different getDriver overload.
        return DataSourceDriverFactory.getInstance().getDriver(newEntryInfo.getType()).getFieldInfoCreator().createOperatorFields(newEntryInfo, createContext);
    }

    @Override
    protected FieldInfo createFieldInfo(EntryInfo entryInfo, EntityCreateContext createContext) {
        DataSourceDriver directDriver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        return directDriver.getFieldInfoCreator().create(entryInfo, createContext);
    }

    @Override
    protected List<FloorInfoVO> getFloorInfoVOS(CirculateOneFieldVO circleConfBean, EntryInfo entryInfo) {
        // The CONF_ANALYSIS driver must implement CircleFloorsDriver, otherwise this cast throws
        // ClassCastException.
        CircleFloorsDriver circleFloorsDriver = (CircleFloorsDriver) DataSourceDriverFactory
                .getInstance().getDriver(DefaultDriverTypes.CONF_ANALYSIS);
        return circleFloorsDriver.getCircleFloors(entryInfo, circleConfBean);
    }

    @Override
    protected SqlPreviewTableData getSqlPreviewData(String connectionName, String sql) {
        // The SQL driver must implement SqlPreviewDriver. The check method below relies on the
        // same cast.
        SqlPreviewDriver driver = (SqlPreviewDriver) DataSourceDriverFactory.getInstance().getDriver(DefaultDriverTypes.SQL);
        return driver.getSqlPreviewData(connectionName, sql);
    }

    @Override
    protected SqlPreviewTableData getSqlCheckData(String connectionName, String sql) {
        SqlPreviewDriver driver = (SqlPreviewDriver) DataSourceDriverFactory.getInstance().getDriver(DefaultDriverTypes.SQL);
        return driver.getSqlCheckData(connectionName, sql);
    }

    @Override
    protected EntityCreation createTableEntity(EntryInfo entryInfo, FieldInfo fieldInfo, EntityCreateContext variable) {
        // The caller's context is nested as the variable. A single-table conf provider for this
        // entry and its fields is added so the creator sees only this table.
        EntityCreateContext entityCreateContext = new EntityCreateContextBuilder().setVariable(variable).setConfProvider(
                EntityCreatorConfProviderHelper.getSingleProvider(entryInfo, fieldInfo)
        ).build();
        // Preview is true here; the method without limit differs only by passing false.
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setTableEntityCreator(EntityCreators.singleCreator())
                .setRootTable(entryInfo.getId())
                .setPreview(true)
                .setVariable(entityCreateContext)
                .build());
    }

    @Override
    protected EntityCreation createTableEntityWithoutLimit(EntryInfo entryInfo, FieldInfo fieldInfo, EntityCreateContext variable) {
        EntityCreateContext entityCreateContext = new EntityCreateContextBuilder().setVariable(variable).setConfProvider(
                EntityCreatorConfProviderHelper.getSingleProvider(entryInfo, fieldInfo)
        ).build();
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setTableEntityCreator(EntityCreators.singleCreator())
                .setRootTable(entryInfo.getId())
                .setPreview(false)
                .setVariable(entityCreateContext)
                .build());
    }

    @Override
    protected EntityCreation createEntity(String rootTable, Set<String> expandTables, EntityCreateContext entityCreateContext) {
        // Tables in expandTables are passed as unpathed entry ids. No preview flag is set, so the
        // builder's default applies.
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setRootTable(rootTable)
                .setTableEntityCreator(EntityCreators.singleCreator())
                .setVariable(entityCreateContext)
                .setUnPathedEntryInfoIds(expandTables)
                .build());
    }

    @Override
    protected EntityCreation createEntityForAnalysis(String rootTable, Set<String> expandTables, EntityCreateContext entityCreateContext) {
        // Same as createEntity except the single-table creator is the extract-data one.
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setRootTable(rootTable)
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator())
                .setVariable(entityCreateContext)
                .setUnPathedEntryInfoIds(expandTables)
                .build());
    }

    @Override
    protected Map<String, String> initEscapeMap(String tableId, List<OperatorBean> operatorList, Map<String, String> escapeMap) {
        // A null or empty operator list returns a new empty map, not the escapeMap passed in.
        if (CollectionUtils.isEmpty(operatorList)) {
            return new HashMap<>();
        }
        // The visitor starts from the given escapeMap for this table. Null operators are skipped,
        // and each remaining operator is visited in list order before the visitor's map is
        // returned.
        ConfAnalysisTranslationVisitor visitor = new ConfAnalysisTranslationVisitor(tableId, escapeMap);
        operatorList.stream().filter(Objects::nonNull).forEach(fineOperator -> fineOperator.accept(visitor));
        return visitor.getEscapeMap();
    }

    @NotNull
    @Override
    protected List<Condition> getPermConditions(Entity entity, EngineFilter authFilter) {
        // A new handler turns the engine filter into permission conditions on the given entity.
        return new PermissionConditionHandler().parseCondition(authFilter, entity);
    }
}
