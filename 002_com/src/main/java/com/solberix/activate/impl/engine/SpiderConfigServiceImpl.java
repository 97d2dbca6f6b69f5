/*
 * Answers configuration and query requests for the analysis engine, filtering tables, packages and
 * fields by the named user's authority. Most methods first resolve a UserAuthority through
 * getAuthUser, which falls back to the null authority when the lookup fails. They then either
 * filter configuration lists against it or turn it into row-level authority. Table names are
 * translated to engine table ids before row filters, expand tables or entities are built. Detail
 * and group queries run the criteria through the calculation engine and flatten the resulting
 * model into row lists.
 */
package com.solberix.activate.impl.engine;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.base.spider.api.CalculateEngineExecutor;
import com.solberix.common.api.authority.AuthParser;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreators;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.dashboard.api.service.SpiderConfigService;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class SpiderConfigServiceImpl implements SpiderConfigService {

    @Override
    public List<EntryInfo> getAllTables(String userName) {
        // Tables are indexed by alias, and the first entry is kept when two entries share an
        // alias. The alias set is wrapped as table nodes and filtered by the user's authority, and
        // the surviving node ids are mapped back to entries. An empty map yields an empty list.
        Map<String, EntryInfo> entryInfoMap = ConfManager.tables().getEntryInfoMap();
        if (CollectionUtils.isNotEmptyMap(entryInfoMap)) {
            Collection<EntryInfo> entryInfos = entryInfoMap.values();
            Map<String, EntryInfo> entryInfoNameMap = entryInfos.stream().collect(Collectors.toMap(EntryInfo::getAlias, i -> i, (v1, v2) -> v1));
            Set<String> availableTables = getAuthUser(userName).getAvailableTables(entryInfoNameMap.keySet().stream().map(TableNode::table).collect(Collectors.toSet()))
                    .stream().map(TableNode::getId).collect(Collectors.toSet());
            return availableTables.stream().map(entryInfoNameMap::get).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public List<PackageInfo> getAllPackages(String userName) {
        // A package is kept only if its id is among the group packs the user may see. Each kept
        // package passes through dealPackage with the server locale, so shared analysis packages
        // receive a localized name.
        List<PackageInfo> allPackageInfo = ConfManager.packs().getAllPackageInfo();
        if (CollectionUtils.isNotEmpty(allPackageInfo)) {
            UserAuthority authUser = getAuthUser(userName);
            Locale serverLocale = ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
            Set<String> availablePacks = authUser.getAvailableGroupPacks(allPackageInfo.stream().map(PackageInfo::getId).map(GroupPackNode::pack).collect(Collectors.toSet()))
                    .stream().map(GroupPackNode::getId).collect(Collectors.toSet());
            return allPackageInfo.stream().filter(i -> availablePacks.contains(i.getId())).map(i -> SpiderConfigServiceUtils.dealPackage(i, serverLocale)).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public EntryInfo getTable(String tableName) {
        // Looks the name up in the analysis entry-info session, not in the table map that
        // getAllTables uses.
        return AnalysisConfigManager.getEntryInfoSession().findByName(tableName);
    }

    @Override
    public FieldInfo getFields(String tableName, String userName) throws FineEngineException {
        // Throws when the table or its field info is absent. Otherwise it returns a new field info
        // with the same entry id that holds only the fields the user may see.
        FieldInfo fieldInfo = getFieldInfo(tableName);
        UserAuthority authUser = getAuthUser(userName);
        Field[] fields = SpiderConfigServiceUtils.getAuthFields(fieldInfo.getFields(), authUser);
        return FieldInfoImpl.create(fieldInfo.getEntryId(), fields);
    }

    private FieldInfo getFieldInfo(String tableName) throws FineEngineException {
        // An absent table throws FineTableAbsentException, and a table without analysis field info
        // throws FineFieldAbsentException.
        Optional<TableBO> tableBO = ConfManager.tableOfName(tableName);
        if (tableBO.isPresent()) {
            return FieldInfoHelper.getFieldInfoForAnalysis(tableBO.get()).orElseThrow(() -> new FineFieldAbsentException("field is absent"));
        }
        throw new FineTableAbsentException("table is absent");
    }

    private UserAuthority getAuthUser(String userName) {
        UserCellProvider userCellProvider = SpiderCellCreator.getCellProvider().userCellProvider();
        try {
            // Any exception while building or resolving the user is logged, and the null authority
            // is returned instead, so callers get an authority object rather than the exception.
            return userCellProvider.authorityCell().getUserAuthority(userCellProvider.userCell().constructByUserName(userName));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(" get authority is failed !", e);
            return userCellProvider.authorityCell().getNullAuthority();
        }
    }

    @Override
    public EngineFilter getAuthFilter(String userName, Set<String> tableNames) {
        // Table names are converted to engine ids before the parser combines them with the user's
        // row authority.
        AuthParser userParser = AuthRowUtils.createAuthParser(translateTableIds(tableNames), getUserRowAuthority(userName));
        return userParser.getAuthFilter();
    }

    private Set<String> translateTableIds(Set<String> tableNames) {
        // The ids are collected into a set, so names that translate to the same id count only
        // once.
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
    private UserRowAuthority getUserRowAuthority(String userName) {
        // Row authority is derived from the user authority using the analysis default
        // configuration provider.
        return AuthRowUtils.getUserRowAuthority(getAuthUser(userName), new DefaultAuthConfigProviderForAnalysis());
    }

    @Override
    public Set<String> getExpandTables(String userName, Set<String> tableNames) {
        // Builds the same parser as getAuthFilter but returns the tables that must be expanded
        // alongside the given ones.
        AuthParser authUserParser = AuthRowUtils.createAuthParser(translateTableIds(tableNames),
                getUserRowAuthority(userName));
        return authUserParser.getExpandTables();
    }

    @Override
    public List<List<Object>> queryDetail(BaseCriteria criteria) {
        // Runs a detail query; translateDate then copies the resulting model into row-major lists.
        DataModel dataModel = CalculateEngineExecutor.detail(criteria);
        return SpiderConfigServiceUtils.translateDate(dataModel);
    }

    @Override
    public List<List<Object>> queryGroup(BaseCriteria criteria) {
        // Same flow as queryDetail, but for a grouped query.
        DataModel dataModel = CalculateEngineExecutor.group(criteria);
        return SpiderConfigServiceUtils.translateDate(dataModel);
    }

    @Override
    public Entity getEntity(String tableName, String userName) {
        // The entity context carries the user's row authority and the analysis conf provider.
        EntityCreateContext entityCreateContext = new EntityCreateContextBuilder()
                .setRowAuth(getUserRowAuthority(userName))
                .setConfProvider(EntityCreatorConfProviderHelper.createForAnalysis()).build();
        // Expand tables are computed for this single table and passed as un-pathed entry ids,
        // while the root is the translated table id. Each table entity is built by the
        // extract-data single creator.
        Set<String> expandTables = getExpandTables(userName, Collections.singleton(tableName));
        String tableId = translateTableId(tableName);
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setVariable(entityCreateContext)
                .setRootTable(tableId)
                .setUnPathedEntryInfoIds(expandTables)
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator()).build()).get();
    }
}
