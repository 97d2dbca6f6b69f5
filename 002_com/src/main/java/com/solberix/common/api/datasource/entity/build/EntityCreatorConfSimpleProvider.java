/*
 * A base for providers that know only a fixed set of tables. Subclasses supply getEntryInfo and
 * getFieldInfo, and every other query answers empty or false. Because the relation and path lists
 * are always empty, builds get no relations or paths to join tables by.
 */
package com.solberix.common.api.datasource.entity.build;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * A configuration of a few given tables without packages or relations: subclasses give the
 * tables and their fields, everything else is empty, and it is not meant for ETL.
 */
public abstract class EntityCreatorConfSimpleProvider implements EntityCreatorConfProvider {

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String entryInfoName) {
        return Optional.empty();
    }

    @Override
    public Optional<FieldInfo> getCommonFieldInfo(String entryInfoId, EntityCreateContext createContext) {
        // Common fields and ordinary fields are not told apart here, so both lookups give the same
        // result for the same id and context.
        return getFieldInfo(entryInfoId, createContext);
    }

    @Override
    public Optional<PackageInfo> getPackageByEntryInfoId(String entryInfoId) {
        return Optional.empty();
    }

    @Override
    public Optional<String> getTableTransferName(String name) {
        return Optional.empty();
    }

    @Override
    public List<Relation> getRelations() {
        // These empty results come from Collections and are immutable, so callers must not add to
        // them.
        return Collections.emptyList();
    }

    @Override
    public List<RelationPath> getPathsBetweenTable(String leftEntryInfoId, String rightEntryInfoId) {
        return Collections.emptyList();
    }

    @Override
    public List<RelationPath> getRelationsBetweenTwoTables(String primaryTableId, String attachTableId, PathVisitor visitor) {
        return Collections.emptyList();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getTableAvailablePath(String tableId) {
        return Collections.emptyMap();
    }

    @Override
    public Set<String> getAuthTableIds(String tableTransferName) {
        return Collections.emptySet();
    }

    @Override
    public boolean isAvailableForEtl() {
        return false;
    }
}
