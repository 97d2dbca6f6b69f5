/*
 * Exposes the snapshot session of the session config bundle as a mostly read-only config. Entry
 * infos can be read and a table's whole configuration deleted. Valid-status, package and relation
 * updates are rejected with UnsupportedOperationException, and multi-path replacement is ignored.
 * The session manager is fetched once, when the instance is created, and reused by every call.
 */
package com.solberix.update.core.impl.config;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.ConfSessionManager;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.api.config.SnapshotConfig;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SnapshotConfigImpl implements SnapshotConfig, BundleProvider {
    /**
     * The cast requires a SessionConfigBundle. The manager is captured at construction, so a
     * different bundle set in ConfManager later is not seen by this instance.
     */
    private final ConfSessionManager snapshotConfManager = ((SessionConfigBundle) ConfManager.configBundle()).getManagerBundle().getSnapshot();

    @Override
    public Optional<EntryInfo> getEntryInfo(String tableId) {
        // A null from find becomes an empty Optional.
        return Optional.ofNullable(snapshotConfManager.getEntryInfoSession().find(tableId));
    }

    @Override
    public Map<String, EntryInfo> getAllEntryInfo() {
        return snapshotConfManager.getEntryInfoSession().getAll();
    }

    @Override
    public void saveValidStatus(String tableId, ValidStatus validStatus) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getAllTableIdsInPackage(String packId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateMassNToOneRelations(Map<String, List<Relation>> updateMap) throws OneToOneRelationAbsentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateNToOneRelation(String primaryId, List<Relation> relations) throws OneToOneRelationAbsentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void replaceMultiPath(Map<PathInfo, List<RelationPath>> pathMap) {
        // 快照配置不做多路径替换
    }

    @Override
    public void deleteEntryInfo(TaskBO taskBO) {
        // 删除该表的表配置、字段和关联配置
        snapshotConfManager.getEntryInfoSession().delete(taskBO.tableId());
        // Field and relation settings are removed by the same table id, so all three snapshot
        // sessions drop this table together.
        snapshotConfManager.getFieldSession().delete(taskBO.tableId());
        snapshotConfManager.getRelationConfigurationSession().delete(taskBO.tableId());
    }
}
