/*
 * Memoizes per-entry field lookups and the auth table id set in front of another
 * EntityCreatorConfProvider, and every other method passes straight through to the delegate. Field
 * info and common field info each have their own map keyed only by entry id, so the context given
 * on the first lookup for an id decides the answer for all later lookups of that id. The cached
 * answers live only as long as this wrapper, and the helper builds a fresh wrapper on each
 * createForAnalysis call.
 */
package com.solberix.common.impl.datasource.entity.build;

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

public class CachedEntityCreatorConfProvider implements EntityCreatorConfProvider {
    private EntityCreatorConfProvider delegate;
    /**
     * Optional.empty() results are stored too, so an id the delegate could not resolve is not
     * asked again. The containsKey check is what makes a cached empty count as a hit.
     */
    private Map<String, Optional<FieldInfo>> fieldInfoMap = new HashMap<>();
    private Map<String, Optional<FieldInfo>> commonFieldInfoMap = new HashMap<>();
    /**
     * Stays null until the first getAuthTableIds call fills it; see that method.
     */
    private Set<String> authTableIds;

    CachedEntityCreatorConfProvider(EntityCreatorConfProvider delegate) {
        this.delegate = delegate;
    }

    public static CachedEntityCreatorConfProvider create(EntityCreatorConfProvider delegate) {
        return new CachedEntityCreatorConfProvider(delegate);
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
        return delegate.getEntryInfo(entryInfoId);
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext) {
        if (fieldInfoMap.containsKey(entryInfoId)) {
            return fieldInfoMap.get(entryInfoId);
        }
        // On a miss the delegate is asked once, and its answer, empty or not, is stored under
        // entryInfoId alone; createContext is not part of the key.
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
        // Same memoizing as getFieldInfo but in a separate map, so a field lookup and a common
        // field lookup for one id never share a result.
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
        // The set is filled from the first call's tableTransferName and is returned for every
        // later call, whatever name is passed. If the delegate returns null the field stays null
        // and the next call asks again.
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
