/*
 * Base contract for update metadata: relation queries and edits, field and entry info storage,
 * valid status, package table ids, N-to-one relations and multi-path relations. Being Serializable
 * and a BundleProvider, every config shares the update bundle. Only updateDataTime has a body; it
 * builds a changed entry info through the data source driver.
 */
package com.solberix.update.core.api.config;

import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.impl.exception.ConfigAbsentException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface UpdateConfig extends BundleProvider, Serializable {

    RelationConfigWrapper getRelationConfiguration();

    List<Relation> getAllRelations();

    List<Relation> getUpRelationByTableId(String tableId);

    List<Relation> getDownRelationByTableId(String tableId);

    Map<PathInfo, List<RelationPath>> getRelationsOfChosenMultiPath();

    void deleteRelation(String tableId);

    void saveFieldInfo(FieldInfo fieldInfo);

    void saveEntryInfo(EntryInfo entryInfo);

    Optional<FieldInfo> getFieldInfo(String tableId, LoadContext context);

    Optional<EntryInfo> getEntryInfo(String tableId);

    Map<String, EntryInfo> getAllEntryInfo();

    /**
     * Asks the driver that matches the entry info for a modifier, sets the data update time, and
     * returns the result of getModified. A null info throws ConfigAbsentException before any
     * driver lookup. The method saves nothing itself, so persisting the result needs a separate
     * saveEntryInfo call.
     */
    default EntryInfo updateDataTime(final EntryInfo info, long dataUpdateTime) {
        if (info == null) {
            throw new ConfigAbsentException();
        }

        return DataSourceDriverFactory.getInstance()
                .getDriver(info)
                .getEntryInfoModifier(info)
                .setDataUpdateTime(dataUpdateTime)
                .getModified();
    }

    void saveValidStatus(String tableId, ValidStatus status);

    List<String> getAllTableIdsInPackage(String packageId);

    /**
     * The bulk variant takes a map from table id to that table's N-to-one relations, while the
     * next method takes one table's list; both throw checked exceptions.
     */
    void updateMassNToOneRelations(Map<String, List<Relation>> nToOneRelations) throws Exception;

    void updateNToOneRelation(String tableId, List<Relation> nToOneRelations) throws Exception;

    void replaceMultiPath(Map<PathInfo, List<RelationPath>> multiPath) ;
}
