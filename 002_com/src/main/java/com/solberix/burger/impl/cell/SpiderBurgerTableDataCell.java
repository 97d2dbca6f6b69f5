/*
 * Spider-side data cell that carries out the abstract cell's table-data operations, with no state
 * of its own: every override builds what it needs and returns it. Entity-create contexts are built
 * from a limit, user parameters, row authority and an auth-derived conf provider, and queries go
 * straight to CalculateEngineExecutor. Table translation, field parsing, circulate floors and SQL
 * preview or check are all sent to a DataSourceDriver, which DataSourceDriverFactory picks by
 * driver type or entry. Entities are built by a complex creator that wraps a single-table creator,
 * and the table-entity variants limit the conf provider to one entry/field pair.
 */
package com.solberix.burger.impl.cell;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.base.spider.api.CalculateEngineExecutor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.base.tuple.Pair;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.SpiderTableTypeTranslator;
import com.solberix.common.api.datasource.conf.CircleFloorsDriver;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.EntityCreators;
import com.solberix.common.api.datasource.sql.SqlPreviewDriver;
import com.solberix.common.api.datasource.sql.SqlPreviewTableData;
import com.solberix.common.api.vo.etl.operator.basic.CirculateOneFieldVO;
import com.solberix.common.api.vo.etl.operator.basic.FloorInfoVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.impl.authority.DefaultAuthConfigProvider;
import com.solberix.common.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.common.impl.cell.AbstractBurgerTableDataCell;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.common.impl.datasource.visitor.ConfAnalysisTranslationVisitor;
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

public class SpiderBurgerTableDataCell extends AbstractBurgerTableDataCell {
    /**
     * A new DefaultAuthConfigProvider is built on each call, so callers never share provider state
     * through this cell.
     */
    @Override
    protected AuthConfigProvider getAuthConfigProvider() {
        return new DefaultAuthConfigProvider();
    }

    /**
     * Mirrors getAuthConfigProvider but returns the analysis flavour of the provider.
     */
    @Override
    protected AuthConfigProvider getAuthConfigProviderForAnalysis() {
        return new DefaultAuthConfigProviderForAnalysis();
    }

    @Override
    protected EntityCreateContext createContext() {
        return new EntityCreateContextBuilder().build();
    }

    /**
     * Only the row limit is set; parameters, row authority and conf provider keep whatever
     * defaults EntityCreateContextBuilder gives.
     */
    @Override
    protected EntityCreateContext createContext(int limit) {
        return new EntityCreateContextBuilder().setLimit(limit).build();
    }

    /**
     * The AuthConfigProvider is not stored as is: EntityCreatorConfProviderHelper turns it into
     * the conf provider the entity creators read.
     */
    @Override
    protected EntityCreateContext createContext(int limit, AuthConfigProvider level, UserRowAuthority userRowAuthority, ParameterContext userParamContext) {
        return new EntityCreateContextBuilder().setLimit(limit).setParam(userParamContext).setRowAuth(userRowAuthority)
                .setConfProvider(EntityCreatorConfProviderHelper.getProviderFromAuthConfigProvider(level)).build();
    }

    @Override
    protected EntityCreateContext createContext(int limit, ParameterContext userParamContext) {
        return new EntityCreateContextBuilder().setLimit(limit).setParam(userParamContext).build();
    }

    @Override
    protected BaseCriteria expandBaseCriteria(BaseCriteria baseCriteria, Pair<EntryInfo, FieldInfo>... pairs) {
        // Each pair adds one table, as its entry and field info, to the adaptor property; with no
        // pairs the criteria are still passed through baseCriteriaAdapt, just with no extra
        // tables.
        CriteriaAdaptorProperty criteriaAdaptorProperty = CriteriaAdaptorProperty.create();
        if (CollectionUtils.isNotEmptyArray(pairs)) {
            for (Pair<EntryInfo, FieldInfo> pair : pairs) {
                criteriaAdaptorProperty.addTable(pair.getFirst(), pair.getSecond());
            }
        }
        return CriteriaAdaptors.baseCriteriaAdapt(baseCriteria, criteriaAdaptorProperty);
    }

    @Override
    protected DataModel getNoCacheQueryDataModel(BaseCriteria baseCriteria) throws FineUnknownEngineException {
        // A basic engine query with no caching step here, while getDataPrepareDataModel sends the
        // same criteria to the data-prepare query.
        return CalculateEngineExecutor.basicQuery(baseCriteria);
    }

    @Override
    protected DataModel getDataPrepareDataModel(BaseCriteria baseCriteria) throws FineUnknownEngineException {
        return CalculateEngineExecutor.dataPrepareQuery(baseCriteria);
    }

    @Override
    protected EntryInfo translateTable(FineBusinessTable table) {
        // The driver type comes from the business table itself, and the adapter of that type's
        // driver builds the EntryInfo.
        DriverType type = SpiderTableTypeTranslator.getDriverType(table);
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(type);
        return driver.getAdapter().createEntryInfo(table);
    }

    @Override
    protected OperatorFieldHolder parseOperatorFields(EntryInfo newEntryInfo, EntityCreateContext createContext) {
        // The driver is looked up by the entry's type string, so operator fields are parsed by the
        // driver that owns this kind of entry.
        return DataSourceDriverFactory.getInstance().getDriver(newEntryInfo.getType()).getFieldInfoCreator().createOperatorFields(newEntryInfo, createContext);
    }

    @Override
    protected FieldInfo createFieldInfo(EntryInfo entryInfo, EntityCreateContext createContext) {
        // Unlike parseOperatorFields, the factory resolves the driver from the whole EntryInfo and
        // not from its type alone.
        DataSourceDriver directDriver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        return directDriver.getFieldInfoCreator().create(entryInfo, createContext);
    }

    @Override
    protected List<FloorInfoVO> getFloorInfoVOS(CirculateOneFieldVO circleConfBean, EntryInfo entryInfo) {
        // The driver registered for CONF_ANALYSIS must also be a CircleFloorsDriver, or this cast
        // throws ClassCastException.
        CircleFloorsDriver circleFloorsDriver = (CircleFloorsDriver) DataSourceDriverFactory.getInstance().getDriver(DefaultDriverTypes.CONF_ANALYSIS);
        return circleFloorsDriver.getCircleFloors(entryInfo, circleConfBean);
    }

    @Override
    protected SqlPreviewTableData getSqlPreviewData(String connectionName, String sql) {
        // The SQL driver must implement SqlPreviewDriver for this cast to work; getSqlCheckData
        // relies on the same cast.
        SqlPreviewDriver driver = (SqlPreviewDriver) DataSourceDriverFactory.getInstance().getDriver(DefaultDriverTypes.SQL);
        return driver.getSqlPreviewData(connectionName, sql);
    }

    @Override
    protected SqlPreviewTableData getSqlCheckData(String connectionName, String sql) {
        SqlPreviewDriver driver = (SqlPreviewDriver) DataSourceDriverFactory.getInstance().getDriver(DefaultDriverTypes.SQL);
        return driver.getSqlCheckData(connectionName, sql);
    }

    @Override
    protected EntityCreation createTableEntity(EntryInfo entryInfo, FieldInfo fieldInfo, EntityCreateContext variableContext) {
        // The caller's context is kept only as the variable of a new context, whose conf provider
        // covers just this entry and field pair, so the creator sees no other table's
        // configuration.
        EntityCreateContext entityCreateContext = new EntityCreateContextBuilder()
                .setVariable(variableContext)
                .setConfProvider(
                        EntityCreatorConfProviderHelper.getSingleProvider(entryInfo, fieldInfo)
                )
                .build();
        // The table's own id is the root, single tables are built by the single creator, and
        // preview is switched on.
        return EntityCreators.complexCreator()
                .create(new ComplexEntityCreatorProperty.Builder()
                        .setTableEntityCreator(
                                EntityCreators.singleCreator()
                        )
                        .setRootTable(entryInfo.getId())
                        .setPreview(true)
                        .setVariable(entityCreateContext)
                        .build()
                );
    }

    /**
     * Built the same way as createTableEntity, step for step; the only difference is
     * setPreview(false).
     */
    @Override
    protected EntityCreation createTableEntityWithoutLimit(EntryInfo entryInfo, FieldInfo fieldInfo, EntityCreateContext variableContext) {
        EntityCreateContext entityCreateContext = new EntityCreateContextBuilder()
            .setVariable(variableContext)
            .setConfProvider(
                EntityCreatorConfProviderHelper.getSingleProvider(entryInfo, fieldInfo)
            )
            .build();
        return EntityCreators.complexCreator()
            .create(new ComplexEntityCreatorProperty.Builder()
                .setTableEntityCreator(
                    EntityCreators.singleCreator()
                )
                .setRootTable(entryInfo.getId())
                .setPreview(false)
                .setVariable(entityCreateContext)
                .build()
            );
    }

    @Override
    protected EntityCreation createEntity(String rootTable, Set<String> expandTables, EntityCreateContext entityCreateContext) {
        // The caller's context is used as given, and expandTables are handed over as un-pathed
        // entry ids next to the root table; no preview flag is set.
        return EntityCreators.complexCreator()
                .create(new ComplexEntityCreatorProperty.Builder()
                        .setRootTable(rootTable)
                        .setTableEntityCreator(EntityCreators.singleCreator())
                        .setVariable(entityCreateContext)
                        .setUnPathedEntryInfoIds(expandTables)
                        .build()
                );
    }

    @Override
    protected EntityCreation createEntityForAnalysis(String rootTable, Set<String> expandTables, EntityCreateContext entityCreateContext) {
        // Same as createEntity except that each table is built by extractDataSingleCreator instead
        // of singleCreator.
        return EntityCreators.complexCreator()
            .create(new ComplexEntityCreatorProperty.Builder()
                .setRootTable(rootTable)
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator())
                .setVariable(entityCreateContext)
                .setUnPathedEntryInfoIds(expandTables)
                .build()
            );
    }

    @Override
    protected Map<String, String> initEscapeMap(String tableId, List<OperatorBean> operatorList, Map<String, String> escapeMap) {
        // With no operators a new empty HashMap is returned, not the escapeMap passed in.
        if (CollectionUtils.isEmpty(operatorList)) {
            return new HashMap<>();
        }
        // The visitor starts from tableId and the given escapeMap, and each non-null operator, in
        // list order, adds to it through accept, so later operators see what earlier ones wrote.
        ConfAnalysisTranslationVisitor visitor = new ConfAnalysisTranslationVisitor(tableId, escapeMap);
        operatorList.stream().filter(Objects::nonNull)
                .forEach(fineOperator -> fineOperator.accept(visitor));
        return visitor.getEscapeMap();
    }

}
