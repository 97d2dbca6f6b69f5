/*
 * Acts as the driver for analysis entry infos. Each entry-info method first narrows the generic
 * EntryInfo to DefaultAnalysisEntryInfo through check, then hands off to a helper for storage,
 * modification, authority bunches, parent lookup or relations. The entity creator it returns
 * builds entities through AnalysisEntityCreator. Before that, it clears the inner limit when the
 * ETL strategy picks the fast engine. Parent table ids come from the table names used by the
 * operator beans, each translated to an id, with names that do not resolve dropped.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.etl.impl.entity.AnalysisEntity;
import com.solberix.burger.etl.impl.helper.AnalysisTableAuthorityHelper;
import com.solberix.burger.etl.impl.strategy.ETLStrategyCalculator;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DataSourceEntityCreator;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.analysis.AnalysisInheritDriver;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.common.impl.datasource.TimeoutFieldInfoCreator;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.constant.ETLEngineType;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.impl.criterion.entity.DefaultLimitEntity;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.EntryInfoStoreHelper;
import com.solberix.spider.common.api.datasource.OperatorBeanUsedTableNameVisitor;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.modify.DefaultAnalysisEntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.fr.stable.StringUtils;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class AnalysisDataSourceDriver implements DataSourceDriver, AnalysisInheritDriver {
    /**
     * Serves both as the getType result and as the expected type named in the exception thrown by
     * check.
     */
    private static final DriverType TYPE = DefaultDriverTypes.ANALYSIS;

    /**
     * This is a shared narrowing step, also called by the adapter and the store helper in this
     * package. It throws instead of returning null, so every caller can use the result without a
     * null check.
     */
    public static DefaultAnalysisEntryInfo check(EntryInfo entryInfo) {
        if (entryInfo instanceof DefaultAnalysisEntryInfo) {
            return (DefaultAnalysisEntryInfo) entryInfo;
        } else {
            throw DataSourceDriverHelper.createTypeException(entryInfo, TYPE);
        }
    }

    @Override
    public EntryInfoStoreHelper getEntryInfoStoreHelper() {
        return new AnalysisEntryInfoStoreHelper();
    }

    @Override
    public EntryInfoModifier getEntryInfoModifier(EntryInfo entryInfo) {
        return new DefaultAnalysisEntryInfoModifier(check(entryInfo));
    }

    @Override
    public DriverFoundationAdapter getAdapter() {
        return new AnalysisDriverFoundationAdapter();
    }

    @Override
    public FieldInfoCreator getFieldInfoCreator() {
        //增加接口计时功能
        return new TimeoutFieldInfoCreator(new DefaultAnalysisFieldInfoCreator());
    }

    public FieldBunchesInfo getFieldBunchesInfo(EntryInfo entryInfo, BunchInfoCreateContext context) {
        DefaultAnalysisEntryInfo check = check(entryInfo);
        // Authority bunch info is built with a conf provider created for analysis tables, on the
        // already-narrowed entry.
        return AnalysisTableAuthorityHelper.getFieldBunchesInfo(check, context, EntityCreatorConfProviderHelper.createForAnalysis());
    }


    public Set<String> getFatherEntryInfoIds(EntryInfo entryInfo) {
        DefaultAnalysisEntryInfo check = check(entryInfo);
        return getDirectBaseTableIds(check);
    }

    /**
     * Distinct table names become ids through the shared translator, and names whose id is null or
     * empty are dropped. Example: father names {a, b} where only a translates to t1 give {t1}. The
     * result is a Set, so two names mapping to one id collapse.
     */
    private Set<String> getDirectBaseTableIds(DefaultAnalysisEntryInfo analysisEntryInfo) {
        Set<String> fatherTableNames = OperatorBeanUsedTableNameVisitor.getFatherTableNames(analysisEntryInfo);
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        return fatherTableNames.stream().map(idNameTranslator::getTableId).filter(Objects::nonNull).filter(StringUtils::isNotEmpty).collect(Collectors.toSet());
    }

    @Override
    public DataSourceEntityCreator getEntityCreator() {
        return new DataSourceEntityCreator() {
            @Override
            public Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
                DefaultAnalysisEntryInfo check = AnalysisDataSourceDriver.check(entryInfo);
                // The context is rebuilt before creation, so a fast-engine entity is created
                // without an inner row limit.
                EntityCreateContext newVariable = updateInnerLimit(variable, check);

                return new AnalysisEntityCreator().create(check, alias, newVariable);
            }

            // The builder starts from a copy of the caller's variable, so outside the fast case
            // the caller's limit and offset pass through unchanged.
            private EntityCreateContext updateInnerLimit(EntityCreateContext variable, DefaultAnalysisEntryInfo entryInfo) {
                EntityCreateContextBuilder builder = new EntityCreateContextBuilder();
                builder.setVariable(variable);
                if (isFast(entryInfo)) {
                    // 如果是快计算，取全量，所以不限制limit
                    builder.setLimit(-1);
                    builder.setOffset(0);
                }
                return builder.build();
            }

            private boolean isFast(DefaultAnalysisEntryInfo entryInfo) {
                return getEtlEngineType(entryInfo) == SpiderETLEngineType.FAST_ETL;
            }

            private ETLEngineType getEtlEngineType(DefaultAnalysisEntryInfo entryInfo) {
                // AnalysisEntityCreator makes the same calculator call, so the limit decision here
                // and the engine stored on the entity agree.
                return new ETLStrategyCalculator(false).getETLEngineType(entryInfo);
            }


            @Override
            public SourceEntity createLimitEntity(Entity entity, EntityCreateContext variable) {
                // Only AnalysisEntity instances are accepted. The limit is passed to
                // DefaultLimitEntity as offset first, then row count.
                if (entity instanceof AnalysisEntity) {
                    AnalysisEntity analysisEntity = (AnalysisEntity) entity;
                    return new DefaultLimitEntity(analysisEntity, variable.getLimit().getOffset(), variable.getLimit().getLimit());
                } else {
                    throw new UnsupportedEngineException("unsupported entity found in self circle Module," + entity.getClass().getName());
                }
            }

            @Override
            public SourceEntity createLimitEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
                // The limit is read from the caller's original variable. Even when createEntity
                // cleared the inner limit for the fast engine, the outer limit entity still
                // applies the requested limit.
                Limit limit = variable.getLimit();
                // The cast relies on createEntity returning the entity built by
                // AnalysisEntityCreator.
                AbstractAnalysisEntity analysisEntity = (AbstractAnalysisEntity) createEntity(entryInfo, fieldInfo, alias, variable);
                return new AnalysisLimitEntity(analysisEntity.getAlias(), analysisEntity.getFields(), analysisEntity.getEtlOperators(), analysisEntity.getEtlEngineType(), limit);
            }
        };
    }

    @Override
    public DriverType getType() {
        return TYPE;
    }

    public List<Relation> getInheritRelations(EntryInfo entryInfo) {
        DefaultAnalysisEntryInfo check = check(entryInfo);
        // Inherited relations come from AnalysisTableRelationHelper's result relations for this
        // entry.
        return new AnalysisTableRelationHelper(check).getResultRelations();
    }
}
