/*
 * Offers the analysis view of configuration over the ConfigBundle taken from UpdateConfManager
 * rather than over ConfManager's static accessors. Most methods mirror the analysis implementation
 * one for one through the "ForAnalysis" calls. The bundle is captured when the instance is
 * created, so every method works against that same bundle. Name-based lookup is added on top, and
 * isTableExist is built on getEntryInfoByName.
 */
package com.solberix.update.core.impl.config;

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
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.api.config.TransitionAnalysisConfig;
import com.solberix.update.core.impl.config.context.UpdateConfManager;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class TransitionAnalysisConfigImpl implements TransitionAnalysisConfig, BundleProvider {
    /**
     * Read once at construction. A bundle set in UpdateConfManager afterwards is not picked up by
     * this instance.
     */
    private ConfigBundle configBundle = UpdateConfManager.configBundle();

    @Override
    public RelationConfigWrapper getRelationConfiguration() {
        return null;
    }

    @Override
    public List<Relation> getAllRelations() {
        return configBundle.relations().getAllRelationsForAnalysis();
    }

    @Override
    public List<Relation> getUpRelationByTableId(String tableId) {
        // Up relations are the table's one-to-N relations in the analysis config of this bundle.
        return configBundle.relations().tableRelationsBO(tableId).getOneToNRelationsOfTableForAnalysis();
    }

    @Override
    public List<Relation> getDownRelationByTableId(String tableId) {
        // Down relations are the table's N-to-one relations in the analysis config of this bundle.
        return configBundle.relations().tableRelationsBO(tableId).getNtoOneRelationsOfTableForAnalysis();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getRelationsOfChosenMultiPath() {
        return configBundle.paths().getRelationsOfChosenMultiPathForAnalysis();
    }

    @Override
    public void deleteRelation(String tableId) {
        return;
    }

    @Override
    public void saveFieldInfo(FieldInfo fieldInfo) {
        configBundle.fields().tableFields(fieldInfo).saveToAnalysis();
    }

    @Override
    public void saveEntryInfo(EntryInfo entryInfo) {
        // The entry is added only when the table has a package. Unlike the common config,
        // exceptions from addToForAnalysis reach the caller.
        Optional<PackageBO> optional = configBundle.table(entryInfo).getPackageBO();
        optional.ifPresent(packageBO -> {
            configBundle.table(entryInfo).addToForAnalysis(packageBO);
        });
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String tableId, LoadContext loadContext) {
        // The loadContext argument is not used; field info comes from the table's analysis config
        // alone.
        return FieldInfoHelper.getFieldInfoForAnalysis(configBundle.table(tableId));
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String tableId) {
        return configBundle.table(tableId).getEntryInfoForAnalysis();
    }

    @Override
    public Map<String, EntryInfo> getAllEntryInfo() {
        return configBundle.tables().getEntryInfoMapForAnalysis();
    }

    @Override
    public void saveValidStatus(String tableId, ValidStatus validStatus) {
        configBundle.table(tableId).saveValidStatusToAnalysis(validStatus);
    }

    @Override
    public List<String> getAllTableIdsInPackage(String packId) {
        // Table ids follow the order of the package's analysis table list.
        return configBundle.pack(packId).getTableBOListForAnalysis().stream().map(TableBO::getTableId).collect(Collectors.toList());
    }

    @Override
    public void updateMassNToOneRelations(Map<String, List<Relation>> updateMap) throws OneToOneRelationAbsentException {
        configBundle.relations().updateMassNToOneRelationsForAnalysis(updateMap);
    }

    @Override
    public void updateNToOneRelation(String primaryId, List<Relation> relations) throws OneToOneRelationAbsentException {
        // The relations list is passed as given, whereas AnalysisConfigImpl hands over a copy.
        configBundle.relations().tableRelationsBO(primaryId).updateNToOneRelationForAnalysis(relations);
    }

    @Override
    public void replaceMultiPath(Map<PathInfo, List<RelationPath>> pathMap) {
        configBundle.paths().replaceMultiPathForAnalysis(pathMap);
    }

    @Override
    public boolean isTableExist(String tableName) {
        try {
            // Any exception during the lookup is logged at debug level and treated as absence, so
            // false means either no such table or a failed lookup.
            Optional<EntryInfo> info = getEntryInfoByName(tableName);
            return info.isPresent();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String tableName) {
        // Finds the table by name in this bundle and returns its analysis entry info.
        return configBundle.tables().getTableBOByName(tableName).getEntryInfoForAnalysis();
    }
}
