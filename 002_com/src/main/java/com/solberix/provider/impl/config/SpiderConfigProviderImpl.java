/*
 * Implements the configuration contract on top of ConfManager lookups, the cell provider's user,
 * table and package cells, and the calculate engine. A user id is first turned into a
 * UserAuthority by getAuthUser, which falls back to the null authority on any failure. That
 * authority filters tables, packages and fields, and it feeds the row authority used by
 * getAuthCondition, getExpandTables and getEntity. Table names are translated to ids before row
 * permissions are parsed. Query results are copied into row lists by SpiderConfigProviderUtils,
 * and grouped queries are sorted only after grouping.
 */
package com.solberix.provider.impl.config;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.base.spider.api.CalculateEngineExecutor;
import com.solberix.common.api.authority.AuthParser;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.filter.condition.PermissionConditionUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreators;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.common.impl.helper.PackageInfoDelegate;
import com.solberix.impl.procedure.operation.SortOperation;
import com.solberix.provider.api.bean.PackageInfo;
import com.solberix.provider.api.conf.SpiderConfigProvider;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.utils.FieldUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Tables are resolved by name through ConfManager. Most lookups turn failures into empty lists or
 * null instead of throwing. The exceptions are getPackageInfoByTableName, getFields,
 * getAuthCondition and getExpandTables.
 */
public class SpiderConfigProviderImpl implements SpiderConfigProvider {

    @Override
    public List<String> getAllTables(String userId) {
        try {
            UserAuthority authUser = getAuthUser(userId);
            // Tables are fetched without their fields; only the names are kept, in the order the
            // cell returns them.
            List<FineBusinessTable> allTables = SpiderCellCreator.getCellProvider().tableCell().getAllTableWithoutField(authUser);
            return allTables.stream().map(FineBusinessTable::getName).collect(Collectors.toList());
        } catch (FineEngineException e) {
            // An engine failure gives the same empty list as a user who can see no tables.
            return Collections.emptyList();
        }
    }

    @Override
    public List<PackageInfo> getAllPackages(String userId) {
        try {
            List<FineBusinessPackage> result = SpiderCellCreator.getCellProvider().packageCell().getAllPackage(getAuthUser(userId));
            // Null packages are dropped, and each remaining one becomes a name and id pair.
            return result.stream().filter(Objects::nonNull).map(p -> new PackageInfo(p.getName(), p.getId())).collect(Collectors.toList());
        } catch (FineEngineException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public PackageInfo getPackageInfoByTableName(String tableName) throws FineEngineException {
        Optional<TableBO> tableBO = ConfManager.tableOfName(tableName);
        if (!tableBO.isPresent()) {
            throw new FineTableAbsentException("table is absent");
        }
        // A known table with no package raises the same FineTableAbsentException as an unknown
        // table.
        Optional<PackageBO> packageBO = tableBO.get().getPackageBO();
        if (!packageBO.isPresent()) {
            throw new FineTableAbsentException("table is absent");
        }
        return new PackageInfo(packageBO.get().getName(), packageBO.get().getPackageId());
    }


    @Override
    public Map<String, String> getFieldAliasMap(String tableName) {
        Optional<EntryInfo> entryInfo = getEntryInfo(tableName);
        // Returns null, not an empty map, when the table or its entry info is missing.
        return entryInfo.map(EntryInfo::getEscapeMap).orElse(null);
    }

    @Override
    public String getTableAlias(String tableName) {
        Optional<EntryInfo> entryInfo = getEntryInfo(tableName);
        if (!entryInfo.isPresent()) {
            return null;
        }
        Map<String, String> escapeMap = entryInfo.get().getEscapeMap();
        // The table alias is read from the same escape map under the entry's own id, so the result
        // is null if the table is missing or the map has no such key.
        return escapeMap.get(entryInfo.get().getId());
    }

    @Override
    public String getEntityAlias(String tableName) {
        Optional<EntryInfo> entryInfo = getEntryInfo(tableName);
        // The entity alias is computed from the entry id by FieldUtils, not read from the escape
        // map.
        return entryInfo.map(t -> FieldUtils.createEntityAlias(t.getId())).orElse(null);
    }

    @Override
    public Field[] getFields(String tableName, String userId) throws FineEngineException {
        // This throws if the table or its field info is missing; the user lookup after it cannot
        // fail, because getAuthUser falls back to the null authority.
        FieldInfo fieldInfo = getFieldInfo(tableName);
        UserAuthority authUser = getAuthUser(userId);
        // Only fields the authority marks available are kept, so a user denied every field gets an
        // empty array, not an exception.
        return SpiderConfigProviderUtils.getAuthFields(fieldInfo.getFields(), authUser);
    }

    private FieldInfo getFieldInfo(String tableName) throws FineEngineException {
        Optional<TableBO> tableBO = ConfManager.tableOfName(tableName);
        if (tableBO.isPresent()) {
            // Two failures are kept apart: FineTableAbsentException for an unknown name,
            // FineFieldAbsentException for a table without analysis field info.
            return FieldInfoHelper.getFieldInfoForAnalysis(tableBO.get()).orElseThrow(() -> new FineFieldAbsentException("field is absent"));
        } else {
            throw new FineTableAbsentException("table is absent");
        }
    }


    private UserAuthority getAuthUser(String userId) {
        UserCellProvider userCellProvider = SpiderCellCreator.getCellProvider().userCellProvider();
        try {
            // The userId parameter is used as a user name here.
            User user = userCellProvider.userCell().constructByUserName(userId);
            return userCellProvider.authorityCell().getUserAuthority(user);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(" get authority is failed !", e);
            return userCellProvider.authorityCell().getNullAuthority();
        }
    }

    @Override
    public List<Condition> getAuthCondition(String userId, Set<String> tableNames, Entity entity) {
        try {
            // Any exception is logged and rethrown, so no query runs without its row conditions.
            AuthParser userParser = AuthRowUtils.createAuthParser(translateTableIds(tableNames), getUserRowAuthority(userId));
            return PermissionConditionUtils.getPermConditions(userParser.getAuthFilter(), entity);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "SpiderConfigProviderImpl.getAuthCondition failed");
            throw new IllegalStateException("SpiderConfigProviderImpl.getAuthCondition failed", e);
        }
    }

    private Set<String> translateTableIds(Set<String> tableNames) {
        // A HashSet, so names that translate to the same id collapse into one entry; a null
        // tableNames set fails in the loop below.
        Set<String> spiderTableId = new HashSet<>();
        for (String tableName : tableNames) {
            spiderTableId.add(translateTableId(tableName));
        }
        return spiderTableId;
    }

    private String translateTableId(String tableName) {
        return IdNameTranslatorFactory.getProvider().getTableId(tableName);
    }

    @NotNull
    private UserRowAuthority getUserRowAuthority(String userId) {
        UserAuthority authorityUser = getAuthUser(userId);
        // Row authority combines the user's authority with the default analysis auth config.
        return AuthRowUtils.getUserRowAuthority(authorityUser, new DefaultAuthConfigProviderForAnalysis());
    }

    /**
     * Unlike getAuthCondition, exceptions from parsing are neither logged nor wrapped here.
     */
    @Override
    public Set<String> getExpandTables(String userId, Set<String> tableNames) {
        // Builds the parser exactly as getAuthCondition does and returns its expand-table set.
        AuthParser authUserParser = AuthRowUtils.createAuthParser(translateTableIds(tableNames), getUserRowAuthority(userId));
        return authUserParser.getExpandTables();
    }

    @Override
    public List<List<Object>> queryDetail(BaseCriteria baseCriteria) {
        // Detail queries keep their orders and go straight to the engine.
        DataModel process = CalculateEngineExecutor.detail(baseCriteria);
        return SpiderConfigProviderUtils.translateDate(process);
    }


    @Override
    public List<List<Object>> queryGroup(BaseCriteria baseCriteria) {
        DataModel process = queryWithHandleOrder(baseCriteria, CalculateEngineExecutor::group);
        return SpiderConfigProviderUtils.translateDate(process);
    }

    private DataModel queryWithHandleOrder(BaseCriteria baseCriteria, Function<BaseCriteria, DataModel> queryProcedure) {
        // Copies the criteria with an empty order list, so the engine groups without sorting.
        BaseCriteria noSortCriteria = new BaseCriteriaBuilder(baseCriteria).setOrders(new ArrayList<>()).build();
        DataModel dataModel = queryProcedure.apply(noSortCriteria);
        // SortOperation receives the original criteria, which still carry the orders, and sorts
        // the grouped model.
        return new SortOperation().operate(baseCriteria, dataModel);
    }

    private Optional<EntryInfo> getEntryInfo(String tableName) {
        Optional<TableBO> tableBO = ConfManager.tableOfName(tableName);
        // Flattens the two Optionals, so the result is empty when the table is unknown or has no
        // entry info.
        return tableBO.map(TableBO::getEntryInfo).orElse(Optional.empty());
    }


    @Override
    public Entity getEntity(String tableName, String userId) {
        // The creation context carries the user's row authority and the analysis conf provider.
        EntityCreateContext variable = new EntityCreateContextBuilder()
                .setRowAuth(getUserRowAuthority(userId))
                .setConfProvider(EntityCreatorConfProviderHelper.createForAnalysis())
                .build();
        // The expand tables computed for this one table go to the complex creator as its unpathed
        // entry info ids, with the table's translated id as the root.
        Set<String> expandTables = getExpandTables(userId, Collections.singleton(tableName));
        String tableId = translateTableId(tableName);
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setVariable(variable)
                .setRootTable(tableId)
                .setUnPathedEntryInfoIds(expandTables)
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator())
                .build()).get();
    }

    /**
     * 获取某个用户在一个包中的所有有权限的表的表名
     */
    @Override
    public List<String> getTablesInPackage(String userId, String packageId) {
        // The package is looked up by id; without analysis package info a new, mutable empty list
        // is returned.
        PackageBO packageBO = ConfManager.pack(packageId);
        Optional<com.solberix.spider.common.api.structure.pack.PackageInfo> packageInfo = packageBO.getPackageInfoForAnalysis();
        if (!packageInfo.isPresent()) {
            return new ArrayList<>();
        } else {
            List<String> tableIds = new PackageInfoDelegate().getPackageTableIds(packageInfo.get());
            List<String> tableNameList = new ArrayList<>();
            /*
             * 一个字段都没有权限的表不返回
             * */
            for (String tableId : tableIds) {
                try {
                    // Tables are keyed by id here, and the entry alias serves as the table name
                    // both for getFields and in the result list.
                    Optional<EntryInfo> entryInfo = ConfManager.table(tableId).getEntryInfo();
                    // A table whose fields are all denied gives an empty array from getFields and
                    // is skipped.
                    if (entryInfo.isPresent() && SpiderConfigProviderUtils.hasFieldAuth(this.getFields(entryInfo.get().getAlias(), userId))) {
                        tableNameList.add(entryInfo.get().getAlias());
                    }
                } catch (Exception e) {
                    // A failure on one table, such as missing field info raised by getFields, is
                    // logged and only that table is skipped; the loop continues with the rest.
                    FineLoggerFactory.getLogger().error(e, "table {} in package {} is absent ! ", tableId, packageId);
                }
            }
            return tableNameList;
        }
    }

}
