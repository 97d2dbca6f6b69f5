package com.solberix.update.core.impl.config.provider;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.impl.authority.AuthFilterUtils;
import com.solberix.common.impl.datasource.entity.build.CachedEntityCreatorConfProvider;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Entity-creation configuration read from one bundle through its analysis views;
 * getCommonFieldInfo is the one lookup using the non-analysis field path.
 */
public class ConfigBundleEntityCreatorConfProvider implements EntityCreatorConfProvider {
    private ConfigBundle configBundle;

    private ConfigBundleEntityCreatorConfProvider(ConfigBundle configBundle) {
        this.configBundle = configBundle;
    }

    /**
     * Uncached; createCached wraps the same provider in CachedEntityCreatorConfProvider.
     */
    public static EntityCreatorConfProvider create(ConfigBundle configBundle) {
        return new ConfigBundleEntityCreatorConfProvider(configBundle);
    }

    public static EntityCreatorConfProvider createCached(ConfigBundle configBundle) {
        return CachedEntityCreatorConfProvider.create(new ConfigBundleEntityCreatorConfProvider(configBundle));
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String tableId) {
        return configBundle.table(tableId).getEntryInfoForAnalysis();
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String fieldId,
                                            EntityCreateContext createContext) {
        return FieldInfoHelper.getFieldInfoForAnalysis(configBundle.table(fieldId), createContext);
    }

    @Override
    public List<RelationPath> getPathsBetweenTable(String leftTableId, String rightTableId) {
        // Paths not chosen for this exact left/right pair; looked up by a new PathInfo key.
        List<RelationPath> unusedPaths = configBundle.paths().getRelationsOfUnChosenMultiPathForAnalysis().get(new PathInfo(leftTableId, rightTableId));
        // This list is mutated below, so it must be modifiable.
        List<RelationPath> allPath = configBundle.paths().getRelationPathsFromRootToTablesForAnalysis(leftTableId, Collections.singletonList(rightTableId));
        if (CollectionUtils.isNotEmpty(unusedPaths)) {
            // Drops unchosen paths by equality, e.g. three paths with one unchosen leaves two.
            allPath.removeAll(unusedPaths);
        }
        return allPath;
    }

    @Override
    public List<Relation> getRelations() {
        return configBundle.relations().getAllRelationsForAnalysis();
    }


    @Override
    public List<RelationPath> getRelationsBetweenTwoTables(String startTableId,
                                                           String endTableId,
                                                           PathVisitor pathVisitor) {
        return configBundle.paths().getRelationsBetweenTwoTablesForAnalysis(startTableId, endTableId, pathVisitor);
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getTableAvailablePath(String tableId) {
        // Passes the table object found for tableId, not the id.
        return configBundle.paths().getTableAvailablePathForAnalysis(configBundle.table(tableId));
    }

    @Override
    public Optional<FieldInfo> getCommonFieldInfo(String fieldId,
                                                  EntityCreateContext createContext) {
        return FieldInfoHelper.getFieldInfo(configBundle.table(fieldId), createContext);
    }

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String name) {
        return configBundle.tables().getTableBOByName(name).getEntryInfoForAnalysis();
    }

    @Override
    public Optional<String> getTableTransferName(String tableId) {
        // Any exception while resolving the name is reported as empty, the same as a null name.
        try {
            return Optional.ofNullable(configBundle.tables().getTableTransferName(tableId));
        } catch (Exception ignore) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<PackageInfo> getPackageByEntryInfoId(String tableId) {
        Optional<PackageBO> optional = configBundle.table(tableId).getPackageBO();
        return optional.flatMap(PackageBO::getPackageInfoForAnalysis);
    }

    @Override
    public Set<String> getAuthTableIds(String tableTransferName) {
        // Not limited to tableTransferName: every row filter is scanned, and the name only appears
        // in the error log.
        return calculateAuthTableIds(tableTransferName);
    }

    @Override
    public boolean isAvailableForEtl() {
        // Always true for this provider.
        return true;
    }

    /**
     * Maps each row-filter field to its table: field name to real field id via the translator,
     * then to table id. Two filter fields of one table give one id.
     */
    private Set<String> calculateAuthTableIds(String tableTransferName) {
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        return getAllRowAuthFilterFields(tableTransferName).stream().map(f -> {
            String fieldId = idNameTranslator.getRealFieldId(f);
            return FieldIdUtils.getTableIdByFieldID(fieldId);
        }).collect(Collectors.toSet());
    }

    /**
     * On any failure logs and returns an empty set, so the auth table ids come back empty instead
     * of throwing.
     */
    private Set<String> getAllRowAuthFilterFields(String tableTransferName) {
        Set<String> allFilterFields = new HashSet<>();
        try {
            Set<String> fieldsByRowFilter = AuthFilterUtils.getFineFieldIdsInAuthFilters(SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getContext().allRowFilters());
            allFilterFields.addAll(fieldsByRowFilter);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get all rowAuthFilter fields error for {}!", tableTransferName);
        }
        return allFilterFields;
    }
}
