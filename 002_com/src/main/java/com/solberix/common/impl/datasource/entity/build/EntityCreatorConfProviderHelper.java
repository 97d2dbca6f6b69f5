/*
 * Static factories for EntityCreatorConfProvider instances. They give a cached analysis provider
 * built from a replaceable global supplier, a provider whose lookups throw, one that returns fixed
 * entry and field info, and one backed by an AuthConfigProvider. getETLAvailableContext swaps in
 * an analysis provider when a context's own provider cannot serve ETL. setConfProviderSupplier
 * changes static state that every later createForAnalysis call uses, until clear restores the
 * default.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.datasource.entity.build.EntityBuildException;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfSimpleProvider;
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
     * Defaults to building the analysis provider. setConfProviderSupplier replaces it, and clear
     * resets it.
     */
    private static Supplier<EntityCreatorConfProvider> confProviderSupplier = DefaultEntityCreatorConfProviderForAnalysis::new;

    public static EntityCreatorConfProvider createForAnalysis() {
        // Each call makes a new delegate and a new cache wrapper, so cached field lookups are
        // never shared between callers.
        EntityCreatorConfProvider delegate = confProviderSupplier.get();
        if (!delegate.isAvailableForEtl()) {
            throw new EntityBuildException("entity creator confProvider is not available for etl");
        }
        return new CachedEntityCreatorConfProvider(delegate);
    }

    public static EntityCreatorConfProvider createUnsupported() {
        // Only these two lookups are overridden to throw UnsupportedEngineException; the remaining
        // methods come from EntityCreatorConfSimpleProvider.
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

    public static EntityCreatorConfProvider getSingleProvider(EntryInfo entryInfo, FieldInfo fieldInfo) {
        return new EntityCreatorConfSimpleProvider() {
            // Every id argument is ignored: any lookup returns the entry and field captured here,
            // and a null one yields Optional.empty().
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

    public static EntityCreatorConfProvider getProviderFromAuthConfigProvider(AuthConfigProvider authConfigProvider) {
        return new EntityCreatorConfSimpleProvider() {

            @Override
            public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
                return authConfigProvider.getEntryInfo(entryInfoId);
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext) {
                // createContext is dropped because the auth config lookup takes only the id.
                return authConfigProvider.getFieldInfo(entryInfoId);
            }

            @Override
            public List<RelationPath> getPathsBetweenTable(String leftEntryInfoId, String rightEntryInfoId) {
                RelationConfigWrapper relationConfig = getRelationConfig();
                // Both maps are read with the same left/right key and default to an empty list, so
                // a pair with no configured relation gives an empty result. The unchosen
                // multipaths are then removed from the full list.
                List<RelationPath> unusedPaths = (List) relationConfig.getUnusedMultipath()
                        .getOrDefault(new PathInfo(leftEntryInfoId, rightEntryInfoId), Collections.emptyList());
                List<RelationPath> allPath = (List) relationConfig.getAllRelatePath()
                        .getOrDefault(new PathInfo(leftEntryInfoId, rightEntryInfoId), Collections.emptyList());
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
        // Returns the same context when its provider already supports ETL. Otherwise it builds a
        // copy of the context's variables with a fresh analysis provider; that step can throw
        // EntityBuildException through createForAnalysis.
        if (createContext.getEntityCreatorConfProvider().isAvailableForEtl()) {
            return createContext;
        }
        return new EntityCreateContextBuilder().setVariable(createContext).setConfProvider(createForAnalysis()).build();
    }

    public static void setConfProviderSupplier(Supplier<EntityCreatorConfProvider> confProviderSupplier) {
        EntityCreatorConfProviderHelper.confProviderSupplier = confProviderSupplier;
    }

    public static void clear() {
        EntityCreatorConfProviderHelper.confProviderSupplier = DefaultEntityCreatorConfProviderForAnalysis::new;
    }
}
