/*
 * Serves the common (non-analysis) configuration view used by update tasks. Most methods forward
 * to ConfManager's table, tables, pack, relations and paths accessors without the analysis
 * variants. A few go through the cell provider instead, to refresh tables or to resolve user
 * names. Relation reads go through getRelationConfiguration, which reads the checked config of the
 * common relation session, and getExtractRelationConfig builds on the bundle from updateBundle()
 * to prune relations down to extracted tables.
 */
package com.solberix.update.core.impl.config;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.update.DefaultLoadContext;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigUpdater;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.api.config.CommonConfig;
import com.solberix.update.core.impl.config.context.UpdateConfManager;
import com.solberix.update.core.impl.config.provider.ConfigBundleEntityCreatorConfProvider;
import com.solberix.update.core.impl.exception.RefreshDbFieldsFailException;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class CommonConfigImpl implements CommonConfig, BundleProvider {
    @Override
    public Optional<PackageInfo> packageInfo(String tableId) {
        // An empty result covers two cases: the table has no package, or the package has no
        // package info.
        Optional<PackageBO> packageBoOptional = ConfManager.table(tableId).getPackageBO();
        if (packageBoOptional.isPresent()) {
            return packageBoOptional.get().getPackageInfo();
        }
        return Optional.empty();
    }

    @Override
    public Optional<PackageInfo> getPackageInfoForPackageId(String packageId) {
        return ConfManager.pack(packageId).getPackageInfo();
    }

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String tableName) {
        return ConfManager.tables().getTableBOByName(tableName).getEntryInfo();
    }

    @Override
    public List<String> getAllTableId() {
        return ConfManager.tables().getAllTableBO().stream().map(TableBO::getTableId).collect(Collectors.toList());
    }

    @Override
    public List<String> getTableIdInPackage(String packageId) {
        return ConfManager.pack(packageId).getTableBOList().stream().map(TableBO::getTableId).collect(Collectors.toList());
    }

    @Override
    public boolean refreshTable(EntryInfo entryInfo) {
        // A refresh is attempted only for ConfAnalysisEntryInfo instances whose DB fields
        // CollectionUtils.isNotEmpty does not report as non-empty. Any other entry info returns
        // false without touching the table cell.
        if (entryInfo instanceof ConfAnalysisEntryInfo && !CollectionUtils.isNotEmpty(((ConfAnalysisEntryInfo) entryInfo).getDBFields())) {
            TableCell tableCell = SpiderCellCreator.getCellProvider().tableCell();
            try {
                // The table is looked up by the entry's alias without an authority check.
                Optional<FineBusinessTable> optional = tableCell.getSingleTableWithoutAuth(entryInfo.getAlias());
                if (optional.isPresent()) {
                    // The update runs with the super authority, so the current user's permissions
                    // do not limit it.
                    tableCell.updateTables(CollectionUtils.list(optional.get()),
                            SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority()
                    );

                }
                // True means a refresh was attempted, not that the table was found. An alias with
                // no matching table updates nothing and still returns true.
                return true;
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("refreshTable error.", e);
                // Any failure is logged and rethrown as RefreshDbFieldsFailException, so callers
                // see failure through the exception rather than a false result.
                throw new RefreshDbFieldsFailException();
            }
        }
        return false;

    }

    @Override
    public boolean isExtract(String tableId) {
        return ConfManager.table(tableId).isExtractData();
    }

    @Override
    public Optional<String> getTableIdByName(String tableName) {
        return ConfManager.tables().getTableIdByTableName(tableName);
    }

    @Override
    public boolean isTableConfigExist(String tableId) {
        return ConfManager.table(tableId).isConfigExist();
    }

    @Override
    public boolean isExistInDB(String tableId) {
        return ConfManager.table(tableId).isExistInDB();
    }

    @Override
    public boolean isAnalysisTable(String tableId) {
        return ConfManager.table(tableId).isAnalysisTable();
    }

    @Override
    public ValidStatus getValidStatus(String tableId) {
        return ConfManager.table(tableId).getValidStatus();
    }

    @Override
    public long getConfigUpdateTime(String tableId) {
        return ConfManager.table(tableId).getConfigUpdateTime();
    }

    @Override
    public boolean isUnExtractBaseTableConfigModified(String tableId) {
        return ConfManager.table(tableId).isUnExtractBaseTableConfigModified();
    }

    @Override
    public String getTransferName(String tableId) {
        return ConfManager.table(tableId).getTransferName();
    }

    @Override
    public boolean isAnalysisDataProcessTable(String tableId) {
        return ConfManager.table(tableId).isAnalysisDataProcessTable();
    }


    @Override
    public Set<EntryInfo> getBaseTablesEntryInfo(String tableId) {
        // Base tables without an entry info are dropped. Collecting into a Set makes entry infos
        // that are equal collapse into one.
        return ConfManager.table(tableId).getBaseTablesBO().stream().map(TableBO::getEntryInfo).filter(Optional::isPresent).map(Optional::get).collect(Collectors.toSet());
    }

    @Override
    public boolean isConfigModified(String tableId) {
        return ConfManager.table(tableId).isConfigModified();
    }

    @Override
    public boolean isAnalysisDataAnalysisTable(String tableId) {
        return ConfManager.table(tableId).isAnalysisDataAnalysisTable();
    }

    @Override
    public String getCreatorId(String tableId) {
        return ConfManager.table(tableId).getCreatorId();
    }

    @Override
    public String getCreateUserName(String tableId) {
        // The creator id from getCreatorId is passed through the user cell, and the user name is
        // read from the orUnknown result of its optional.
        return SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(getCreatorId(tableId)).getOptional().orUnknown().getUserName();
    }

    @Override
    public String getTableName(String tableId) {
        return ConfManager.table(tableId).getTableName();
    }

    @Override
    public Optional<FieldInfo> getFieldInfoWithConfig(String tableId) {
        return ConfManager.table(tableId).getTableFieldsBO().getFieldInfo();
    }

    @Override
    public void setTableExtract(String entryInfoID, boolean extract) throws ConfigException {
        ConfManager.setTableExtract(entryInfoID, extract);
    }

    @Override
    public boolean isComplexTable(String tableId) {
        return ConfManager.table(tableId).isComplexTable();
    }

    @Override
    public boolean isDBFileExist(String tableId) {
        return ConfManager.table(tableId).isDBFileExist();
    }

    @Override
    public RelationConfigWrapper getExtractRelationConfig() {
        // Starts from the common relation config obtained through the update bundle and wraps it
        // in an updater so tables can be removed from it.
        RelationConfigWrapper wrapper = updateBundle().common().getRelationConfiguration();
        RelationConfigUpdater relationUpdateConfig = RelationConfigUpdater.create(wrapper);
        Set<String> allTables = wrapper.getAllTables();
        //将未抽取的表从关联配置中移除
        Set<String> deleteTables = new HashSet<>();
        for (String relationTable : allTables) {
            // Each table named in the relation config is checked through its TaskBO. For tables A,
            // B and C where only B is extracted, A and C end up in deleteTables.
            TaskBO taskBO = updateBundle().bo().task(relationTable);
            boolean extracted = taskBO.isExtract();
            if (extracted) {
                continue;
            }
            deleteTables.add(relationTable);
        }
        // The tables are collected first and deleted in one call after the loop. This keeps the
        // updater unchanged while allTables, taken from the same wrapper, is being iterated.
        relationUpdateConfig.deleteTables(deleteTables);
        // The pruned wrapper comes from the updater, not from the wrapper read at the start.
        return relationUpdateConfig.getConfigWrapper();
    }

    @Override
    public Map<String, EntryInfo> getAllEntryInfo() {
        return ConfManager.tables().getEntryInfoMap();
    }

    @Override
    public void saveValidStatus(String tableId, ValidStatus validStatus) {
        ConfManager.table(tableId).saveValidStatus(validStatus);
    }

    @Override
    public List<String> getAllTableIdsInPackage(String packId) {
        return ConfManager.pack(packId).getTableBOList().stream().map(TableBO::getTableId).collect(Collectors.toList());
    }

    @Override
    public void updateMassNToOneRelations(Map<String, List<Relation>> updateMap) throws OneToOneRelationAbsentException {
        // Mass updates are not supported on the common config, and callers get
        // UnsupportedOperationException. The per-table updateNToOneRelation below does work.
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateNToOneRelation(String primaryId, List<Relation> relations) throws OneToOneRelationAbsentException {
        ConfManager.relations().tableRelationsBO(primaryId).updateNToOneRelation(relations);
    }

    @Override
    public void replaceMultiPath(Map<PathInfo, List<RelationPath>> pathMap) {
        ConfManager.paths().replaceMultiPath(pathMap);
    }

    @Override
    public RelationConfigWrapper getRelationConfiguration() {
        return ((SessionConfigBundle) ConfManager.configBundle()).getManagerBundle().getCommon().getRelationConfigurationSession().getCheckedConfig();
    }

    @Override
    public List<Relation> getAllRelations() {
        // Relation reads here come from the checked session config, unlike the analysis side,
        // which asks ConfManager.relations().
        return getRelationConfiguration().getRelations();
    }

    @Override
    public List<Relation> getUpRelationByTableId(String tableId) {
        return getRelationConfiguration().getUpRelationsByTableId(tableId);
    }

    @Override
    public List<Relation> getDownRelationByTableId(String tableId) {
        return getRelationConfiguration().getDownRelationsByTableId(tableId);
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getRelationsOfChosenMultiPath() {
        return ConfManager.paths().getRelationsOfChosenMultiPath();
    }

    @Override
    public void deleteRelation(String tableId) {
        // Removes every relation of the table through its relations BO.
        ConfManager.relations().tableRelationsBO(tableId).deleteTableRelations();
    }

    @Override
    public void saveFieldInfo(FieldInfo fieldInfo) {
        // Field info is saved through ConfManager.addFieldInfo directly, not through a table's
        // field BO.
        ConfManager.addFieldInfo(fieldInfo);
    }

    @Override
    public void saveEntryInfo(EntryInfo entryInfo) {
        // As on the analysis side, the entry is added only when a package exists. Here, though, a
        // failure from addTo is swallowed, so the caller cannot tell whether the entry was added.
        Optional<PackageBO> optional = ConfManager.table(entryInfo).getPackageBO();
        optional.ifPresent(packageBO -> {
            try {
                ConfManager.table(entryInfo).addTo(packageBO);
            } catch (Exception ignore) {
                //添加失败时忽略
            }
        });
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String tableId, LoadContext loadContext) {
        // A new creation context is built for each call, with a conf provider cached over
        // UpdateConfManager's bundle. A null loadContext is replaced by a DefaultLoadContext, so
        // callers may pass null.
        EntityCreateContext build = new EntityCreateContextBuilder().setConfProvider(ConfigBundleEntityCreatorConfProvider.createCached(UpdateConfManager.configBundle())).setLoadContext(loadContext == null ? new DefaultLoadContext() : loadContext).build();
        return FieldInfoHelper.getFieldInfo(ConfManager.table(tableId), build);
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String tableId) {
        return ConfManager.table(tableId).getEntryInfo();
    }


}
