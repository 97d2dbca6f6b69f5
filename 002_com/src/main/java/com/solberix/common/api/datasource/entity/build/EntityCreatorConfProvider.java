/*
 * A read-only view of the model that an entity build draws on. It gives tables by id or name,
 * their fields under a given create context, the package each table sits in, and the relations and
 * paths that join tables. Every lookup that may miss answers with an Optional, and the relation
 * queries answer with lists.
 */
package com.solberix.common.api.datasource.entity.build;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * The configuration an entity build reads: tables, fields, packages and relations.
 */
public interface EntityCreatorConfProvider {

    Optional<EntryInfo> getEntryInfo(String entryInfoId);

    Optional<EntryInfo> getEntryInfoByName(String entryInfoName);

    /**
     * The create context is passed in, so the fields returned may differ from one build to
     * another.
     */
    Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext);

    Optional<FieldInfo> getCommonFieldInfo(String entryInfoId, EntityCreateContext createContext);

    Optional<PackageInfo> getPackageByEntryInfoId(String entryInfoId);

    Optional<String> getTableTransferName(String name);

    List<Relation> getRelations();

    List<RelationPath> getPathsBetweenTable(String leftEntryInfoId, String rightEntryInfoId);

    List<RelationPath> getRelationsBetweenTwoTables(String primaryTableId, String attachTableId, PathVisitor visitor);

    Map<PathInfo, List<RelationPath>> getTableAvailablePath(String tableId);

    /**
     * Expects the transfer name, as getTableTransferName gives it, rather than a table id.
     */
    Set<String> getAuthTableIds(String tableTransferName);

    boolean isAvailableForEtl();
}
