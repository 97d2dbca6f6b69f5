/*
 * Static factories for EntityCreatorConfProvider instances, plus a swappable source for the
 * analysis provider. confProviderSupplier is static state shared by every caller:
 * setConfProviderSupplier changes what every later createForAnalysis returns, including calls made
 * through getETLAvailableContext, and clear restores the default. The simple providers are
 * anonymous EntityCreatorConfSimpleProvider subclasses that override only the lookups they need.
 */
package com.solberix.direct.common.impl.datasource.entity.build;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfSimpleProvider;
import com.solberix.direct.common.api.datasource.entity.build.EntityBuildException;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class EntityCreatorConfProviderHelper {
    /**
     * The default supplier builds a new DefaultEntityCreatorConfProviderForAnalysis on each call.
     */
    private static Supplier<EntityCreatorConfProvider> confProviderSupplier = DefaultEntityCreatorConfProviderForAnalysis::new;

    /**
     * Takes a fresh delegate on each call and rejects it with EntityBuildException unless it is
     * available for ETL; the accepted delegate is returned wrapped in
     * CachedEntityCreatorConfProvider.
     */
    public static EntityCreatorConfProvider createForAnalysis() {
        EntityCreatorConfProvider delegate = confProviderSupplier.get();
        if (!delegate.isAvailableForEtl()) {
            throw new EntityBuildException("entity creator confProvider is not available for etl");
        }
        return new CachedEntityCreatorConfProvider(delegate);
    }

    public static EntityCreatorConfProvider createUnsupported() {
        // Every entry or field lookup throws UnsupportedEngineException; all other methods keep
        // the base class behaviour.
        return new EntityCreatorConfSimpleProvider() {
            @Override
            public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext) {
                throw new UnsupportedEngineException();
            }
        };
    }

    /**
     * The id is ignored, so any id returns the same entry and field. A null argument gives an
     * empty Optional, which makes createSingleTableEntity throw its "table not found" error.
     */
    public static EntityCreatorConfProvider getSingleProvider(EntryInfo entryInfo, FieldInfo fieldInfo) {
        return new EntityCreatorConfSimpleProvider() {
            @Override
            public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
                return Optional.ofNullable(entryInfo);
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext) {
                return Optional.ofNullable(fieldInfo);
            }
        };
    }

    /**
     * Entry, field and relation lookups go to authConfigProvider; the create context passed to
     * getFieldInfo is not used.
     */
    public static EntityCreatorConfProvider getProviderFromAuthConfigProvider(AuthConfigProvider authConfigProvider) {
        return new EntityCreatorConfSimpleProvider() {
            @Override
            public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
                return authConfigProvider.getEntryInfo(entryInfoId);
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext) {
                return authConfigProvider.getFieldInfo(entryInfoId);
            }

            @Override
            public List<RelationPath> getPathsBetweenTable(String leftEntryInfoId, String rightEntryInfoId) {
                RelationConfigWrapper relationConfig = getRelationConfig();
                List<RelationPath> unusedPaths = (List) relationConfig.getUnusedMultipath().getOrDefault(new PathInfo(leftEntryInfoId, rightEntryInfoId), Collections.emptyList());
                List<RelationPath> allPath = (List) relationConfig.getAllRelatePath().getOrDefault(new PathInfo(leftEntryInfoId, rightEntryInfoId), Collections.emptyList());
                if (CollectionUtils.isNotEmpty(unusedPaths)) {
                    allPath.removeAll(unusedPaths);
                }
                return allPath;
            }

            private RelationConfigWrapper getRelationConfig() {
                return authConfigProvider.getRelationConfig();
            }
        };
    }

    public static EntityCreateContext getETLAvailableContext(EntityCreateContext createContext) {
        // An ETL-capable context is returned as is. Otherwise a new context copies the given one
        // and swaps in an analysis provider, which throws if that provider is not ETL-capable
        // either.
        if (createContext.getEntityCreatorConfProvider().isAvailableForEtl()) {
            return createContext;
        } else {
            return new EntityCreateContextBuilder()
                    .setVariable(createContext)
                    .setConfProvider(createForAnalysis())
                    .build();
        }
    }

    /**
     * The new supplier applies to every later createForAnalysis call until clear or another set
     * replaces it.
     */
    public static void setConfProviderSupplier(Supplier<EntityCreatorConfProvider> confProviderSupplier) {
        EntityCreatorConfProviderHelper.confProviderSupplier = confProviderSupplier;
    }

    public static void clear() {
        EntityCreatorConfProviderHelper.confProviderSupplier = DefaultEntityCreatorConfProviderForAnalysis::new;
    }
}
