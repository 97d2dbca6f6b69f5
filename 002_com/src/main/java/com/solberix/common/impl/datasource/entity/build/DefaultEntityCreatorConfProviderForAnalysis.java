/*
 * Answers entity-creation configuration queries by reading the analysis view of the global
 * configuration from ConfManager.configBundle() on every call, with no caching of its own; the
 * helper wraps it in CachedEntityCreatorConfProvider for that. Table, relation, path and package
 * lookups go to the matching analysis accessors. getCommonFieldInfo instead uses the plain
 * FieldInfoHelper.getFieldInfo. Row-level authority filters of the current user are turned into a
 * set of table ids, and the provider always reports itself as usable for ETL.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.impl.authority.AuthFilterUtils;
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
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

class DefaultEntityCreatorConfProviderForAnalysis implements EntityCreatorConfProvider {
    @Override
    public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
        return ConfManager.configBundle().table(entryInfoId).getEntryInfoForAnalysis();
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext) {
        return FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.configBundle().table(entryInfoId), createContext);
    }


    @Override
    public List<RelationPath> getPathsBetweenTable(String leftEntryInfoId, String rightEntryInfoId) {
        // Looks up the paths marked as not chosen among several candidates for this exact
        // left/right pair. The map get yields null when the pair has none, and the emptiness check
        // below covers that case.
        List<RelationPath> unusedPaths = (List) ConfManager.configBundle().paths().getRelationsOfUnChosenMultiPathForAnalysis()
                .get(new PathInfo(leftEntryInfoId, rightEntryInfoId));
        // Gets all relation paths from the left table as root to the single right table. The
        // unchosen ones are then removed from this list in place. Example: candidates P1 and P2
        // with P2 unchosen give [P1].
        List<RelationPath> allPath = ConfManager.configBundle().paths().getRelationPathsFromRootToTablesForAnalysis(leftEntryInfoId,
                Collections.singletonList(rightEntryInfoId));
        if (CollectionUtils.isNotEmpty(unusedPaths)) {
            allPath.removeAll(unusedPaths);
        }
        return allPath;
    }

    @Override
    public List<Relation> getRelations() {
        return ConfManager.configBundle().relations().getAllRelationsForAnalysis();
    }

    @Override
    public List<RelationPath> getRelationsBetweenTwoTables(String primaryTableId, String attachTableId, PathVisitor visitor) {
        return ConfManager.configBundle().paths().getRelationsBetweenTwoTablesForAnalysis(primaryTableId, attachTableId, visitor);
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getTableAvailablePath(String tableId) {
        return ConfManager.configBundle().paths().getTableAvailablePathForAnalysis(ConfManager.configBundle().table(tableId));
    }

    @Override
    public Optional<FieldInfo> getCommonFieldInfo(String entryInfoId, EntityCreateContext createContext) {
        // Unlike getFieldInfo above, this uses the non-analysis field lookup, so the two methods
        // can answer differently for the same table.
        return FieldInfoHelper.getFieldInfo(ConfManager.configBundle().table(entryInfoId), createContext);
    }

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String entryInfoName) {
        return ConfManager.configBundle().tables().getTableBOByName(entryInfoName).getEntryInfoForAnalysis();
    }

    @Override
    public Optional<String> getTableTransferName(String name) {
        // Any exception from the name lookup, and a null name, both end as Optional.empty()
        // instead of propagating.
        try {
            return Optional.ofNullable(ConfManager.configBundle().tables().getTableTransferName(name));
        } catch (Exception ignore) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<PackageInfo> getPackageByEntryInfoId(String entryInfoId) {
        Optional<PackageBO> optional = ConfManager.configBundle().table(entryInfoId).getPackageBO();
        // The result is empty when the table has no package object, or when that object yields no
        // analysis package info.
        return optional.flatMap(PackageBO::getPackageInfoForAnalysis);
    }

    @Override
    public Set<String> getAuthTableIds(String tableTransferName) {
        // Each filter field is translated to its real field id and then reduced to the id of the
        // table that owns it. Collecting into a set merges them, so two filter fields on one table
        // give one table id.
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        return getAllRowAuthFilterFields(tableTransferName)
                .stream()
                .map(f -> {
                    String fieldId = idNameTranslator.getRealFieldId(f);
                    return FieldIdUtils.getTableIdByFieldID(fieldId);
                })
                .collect(Collectors.toSet());
    }

    @Override
    public boolean isAvailableForEtl() {
        return true;
    }

    private Set<String> getAllRowAuthFilterFields(String tableTransferName) {
        Set<String> allFilterFields = new HashSet<>();
        try {
            // The row filters come from the current user's authority context, not from the given
            // table. tableTransferName is used only in the error log.
            Collection<AuthFilterBean> filters = SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getContext().allRowFilters();
            Set<String> fieldsByRowFilter = AuthFilterUtils.getFineFieldIdsInAuthFilters(filters);
            allFilterFields.addAll(fieldsByRowFilter);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get all rowAuthFilter fields error for {}!", tableTransferName);
        }
        return allFilterFields;
    }
}
