/*
 * Gives the update core the analysis-side view of table, field, relation and path configuration.
 * Each call is forwarded to the static ConfManager entry points, using their "ForAnalysis"
 * variants or the analysis session of the session config bundle. No state is kept here, so every
 * read reflects what ConfManager holds at call time. The batch sync method ties the two save
 * methods together, saving a pair's entry info before its field info.
 */
package com.solberix.update.core.impl.config;

import com.solberix.base.tuple.Pair;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.api.config.AnalysisConfig;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class AnalysisConfigImpl implements AnalysisConfig, BundleProvider {
    @Override
    public boolean removeRelations(List<Relation> relations) {
        return ConfManager.relations().removeRelationsForAnalysis(relations);
    }

    @Override
    public boolean batchSyncEntryInfoAndField(List<Pair<EntryInfo, FieldInfo>> pairs) {
        // The result starts as true and turns false on the first failing pair. A failure does not
        // stop the loop, so later pairs are still saved: with three pairs where the second throws,
        // the first and third are saved and false is returned.
        boolean result = true;
        for (Pair<EntryInfo, FieldInfo> pair : pairs) {
            try {
                // Either half of a pair may be null, and a null half is skipped. The entry info is
                // saved before the field info, so a pair carrying both writes its fields only
                // after the entry has been added to its package.
                if (!Objects.isNull(pair.getFirst())) {
                    saveEntryInfo(pair.getFirst());
                }
                if (!Objects.isNull(pair.getSecond())) {
                    saveFieldInfo(pair.getSecond());
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("batchSyncEntryInfoAndField error .", e);
                result = false;
            }
        }
        return result;
    }

    @Override
    public RelationConfigWrapper getRelationConfiguration() {
        // The cast requires ConfManager.configBundle() to be a SessionConfigBundle, or a
        // ClassCastException is thrown. The wrapper is the checked config of the analysis relation
        // session.
        return ((SessionConfigBundle) ConfManager.configBundle()).getManagerBundle().getAnalysis().getRelationConfigurationSession().getCheckedConfig();
    }

    @Override
    public List<Relation> getAllRelations() {
        return ConfManager.relations().getAllRelationsForAnalysis();
    }

    @Override
    public List<Relation> getUpRelationByTableId(String tableId) {
        // Up relations are the table's one-to-N relations in the analysis config.
        return ConfManager.relations().tableRelationsBO(tableId).getOneToNRelationsOfTableForAnalysis();
    }

    @Override
    public List<Relation> getDownRelationByTableId(String tableId) {
        // Down relations are the table's N-to-one relations in the analysis config.
        return ConfManager.relations().tableRelationsBO(tableId).getNtoOneRelationsOfTableForAnalysis();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getRelationsOfChosenMultiPath() {
        return ConfManager.paths().getRelationsOfChosenMultiPathForAnalysis();
    }

    @Override
    public void deleteRelation(String tableId) {
        // Unlike the other relation methods, this goes straight to AnalysisConfigManager's
        // relation session and deletes by table id.
        AnalysisConfigManager.getRelationConfigurationSession().delete(tableId);
    }

    @Override
    public void saveFieldInfo(FieldInfo fieldInfo) {
        ConfManager.fields().tableFields(fieldInfo).saveToAnalysis();
    }

    @Override
    public void saveEntryInfo(EntryInfo entryInfo) {
        // The entry is added only when the table already has a package. If getPackageBO is empty,
        // nothing is saved and no error is raised.
        Optional<PackageBO> optional = ConfManager.table(entryInfo).getPackageBO();
        optional.ifPresent(packageBO -> ConfManager.table(entryInfo).addToForAnalysis(packageBO));
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String tableId, LoadContext loadContext) {
        // The loadContext argument is not used; the analysis field info is derived from the table
        // alone.
        return FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(tableId));
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String tableId) {
        return ConfManager.table(tableId).getEntryInfoForAnalysis();
    }

    @Override
    public Map<String, EntryInfo> getAllEntryInfo() {
        return ConfManager.tables().getEntryInfoMapForAnalysis();
    }

    @Override
    public void saveValidStatus(String tableId, ValidStatus validStatus) {
        ConfManager.table(tableId).saveValidStatusToAnalysis(validStatus);
    }

    @Override
    public List<String> getAllTableIdsInPackage(String packId) {
        // Each table BO in the package's analysis list is mapped to its id, keeping the list
        // order.
        return ConfManager.pack(packId).getTableBOListForAnalysis().stream().map(TableBO::getTableId).collect(Collectors.toList());
    }

    @Override
    public void updateMassNToOneRelations(Map<String, List<Relation>> updateMap) throws OneToOneRelationAbsentException {
        ConfManager.relations().updateMassNToOneRelationsForAnalysis(updateMap);
    }

    @Override
    public void updateNToOneRelation(String primaryId, List<Relation> relations) throws OneToOneRelationAbsentException {
        // A fresh ArrayList built from the given relations is handed over, so changes the callee
        // makes to its list do not reach the caller's list.
        ConfManager.relations().tableRelationsBO(primaryId).updateNToOneRelationForAnalysis(new ArrayList<>(relations));
    }

    @Override
    public void replaceMultiPath(Map<PathInfo, List<RelationPath>> pathMap) {
        ConfManager.paths().replaceMultiPathForAnalysis(pathMap);
    }
}
