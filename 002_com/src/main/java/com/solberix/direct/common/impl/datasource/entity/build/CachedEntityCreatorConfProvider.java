/*
 * Caching decorator over another entity-creator configuration provider. Field info and common
 * field info are memoised per entry id in two maps and the auth table ids in one field, while
 * every other lookup goes straight to the delegate each time. Entries are never evicted, so a
 * cached value lives as long as the instance.
 */
package com.solberix.direct.common.impl.datasource.entity.build;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * 带缓存的代理类
 */
public class CachedEntityCreatorConfProvider implements EntityCreatorConfProvider {

    /**
     * Keyed by entry id only; holds empty Optionals too, so an entry with no field info is not
     * asked for again.
     */
    private Map<String, Optional<FieldInfo>> fieldInfoMap = new HashMap<>();

    /**
     * Same scheme as fieldInfoMap, but for getCommonFieldInfo results.
     */
    private Map<String, Optional<FieldInfo>> commonFieldInfoMap = new HashMap<>();

    /**
     * Null until the first getAuthTableIds call gets a non-null set from the delegate.
     */
    private Set<String> authTableIds;

    private EntityCreatorConfProvider delegate;

    CachedEntityCreatorConfProvider(EntityCreatorConfProvider delegate) {
        this.delegate = delegate;
    }

    /**
     * Static factory equivalent to the package-private constructor, usable from outside this
     * package.
     */
    public static CachedEntityCreatorConfProvider create(EntityCreatorConfProvider delegate) {
        return new CachedEntityCreatorConfProvider(delegate);
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
        return delegate.getEntryInfo(entryInfoId);
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext) {
        // containsKey rather than a null check on get, so a cached empty Optional counts as a hit.
        if (fieldInfoMap.containsKey(entryInfoId)) {
            return fieldInfoMap.get(entryInfoId);
        }
        // The createContext is not part of the key: after a first call for entry "t1", later calls
        // for "t1" return that result whatever context they pass.
        Optional<FieldInfo> fieldInfo = delegate.getFieldInfo(entryInfoId, createContext);
        fieldInfoMap.put(entryInfoId, fieldInfo);
        return fieldInfo;
    }

    @Override
    public List<RelationPath> getPathsBetweenTable(String leftEntryInfoId, String rightEntryInfoId) {
        return delegate.getPathsBetweenTable(leftEntryInfoId, rightEntryInfoId);
    }

    @Override
    public List<Relation> getRelations() {
        return delegate.getRelations();
    }

    @Override
    public List<RelationPath> getRelationsBetweenTwoTables(String primaryTableId, String attachTableId, PathVisitor visitor) {
        return delegate.getRelationsBetweenTwoTables(primaryTableId, attachTableId, visitor);
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getTableAvailablePath(String tableId) {
        return delegate.getTableAvailablePath(tableId);
    }

    @Override
    public Optional<FieldInfo> getCommonFieldInfo(String entryInfoId, EntityCreateContext createContext) {
        if (commonFieldInfoMap.containsKey(entryInfoId)) {
            return commonFieldInfoMap.get(entryInfoId);
        }
        Optional<FieldInfo> fieldInfo = delegate.getCommonFieldInfo(entryInfoId, createContext);
        commonFieldInfoMap.put(entryInfoId, fieldInfo);
        return fieldInfo;
    }

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String entryInfoName) {
        return delegate.getEntryInfoByName(entryInfoName);
    }

    @Override
    public Optional<String> getTableTransferName(String name) {
        return delegate.getTableTransferName(name);
    }

    @Override
    public Optional<PackageInfo> getPackageByEntryInfoId(String entryInfoId) {
        return delegate.getPackageByEntryInfoId(entryInfoId);
    }

    @Override
    public Set<String> getAuthTableIds(String tableTransferName) {
        // The first tableTransferName decides the result; a later call with another name still
        // returns the set fetched for the first. If the delegate returns null, the next call asks
        // it again.
        if (authTableIds == null) {
            authTableIds = delegate.getAuthTableIds(tableTransferName);
        }
        return authTableIds;
    }

    @Override
    public boolean isAvailableForEtl() {
        return delegate.isAvailableForEtl();
    }


}
