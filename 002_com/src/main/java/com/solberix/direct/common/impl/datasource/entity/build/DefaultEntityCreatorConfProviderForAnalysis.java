/*
 * Answers entity-creation configuration queries for analysis from ConfManager.configBundle(),
 * using the analysis variants of table, path, relation and package lookups. Path queries drop
 * unchosen multi-paths, name translation turns errors into an empty result, and auth table ids
 * come from the current user's row filters. The bundle is requested on each lookup and nothing is
 * cached here; CachedEntityCreatorConfProvider can wrap this provider to memoise some answers.
 */
package com.solberix.direct.common.impl.datasource.entity.build;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.impl.authority.AuthFilterUtils;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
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

/**
 * 用于分析的时候，需要过滤路径：关闭的路径和选择的路径
 */
class DefaultEntityCreatorConfProviderForAnalysis implements EntityCreatorConfProvider {


    @Override
    public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
        return ConfManager.configBundle().table(entryInfoId).getEntryInfoForAnalysis();
    }

    /**
     * Analysis variant of field info; getCommonFieldInfo below uses the plain
     * FieldInfoHelper.getFieldInfo for the same table.
     */
    @Override
    public Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext) {
        return FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.configBundle()
                .table(entryInfoId), createContext);
    }

    @Override
    public List<RelationPath> getPathsBetweenTable(String leftEntryInfoId, String rightEntryInfoId) {
        // Unchosen multi-paths are looked up by the ordered pair of left and right ids.
        List<RelationPath> unusedPaths = ConfManager.configBundle().paths()
                .getRelationsOfUnChosenMultiPathForAnalysis()
                .get(new PathInfo(leftEntryInfoId, rightEntryInfoId));
        // All root-to-table paths from the left table to the single right table.
        List<RelationPath> allPath = ConfManager.configBundle().paths()
                .getRelationPathsFromRootToTablesForAnalysis(leftEntryInfoId, Collections.singletonList(rightEntryInfoId));
        if (CollectionUtils.isNotEmpty(unusedPaths)) {
            // Removes unchosen paths from the full list in place: paths [P1, P2, P3] with unchosen
            // [P2] return [P1, P3]; with no unchosen paths the full list is returned unchanged.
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
        // The table object is resolved here and passed in, because this path lookup takes the
        // table rather than its id.
        return ConfManager.configBundle().paths().getTableAvailablePathForAnalysis(ConfManager.configBundle().table(tableId));
    }

    @Override
    public Optional<FieldInfo> getCommonFieldInfo(String entryInfoId, EntityCreateContext createContext) {
        return FieldInfoHelper.getFieldInfo(ConfManager.configBundle()
                .table(entryInfoId), createContext);
    }

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String entryInfoName) {
        return ConfManager.configBundle().tables().getTableBOByName(entryInfoName).getEntryInfoForAnalysis();
    }

    @Override
    public Optional<String> getTableTransferName(String name) {
        // Any exception from the name lookup, and a null name, both become an empty Optional.
        try {
            return Optional.ofNullable(ConfManager.configBundle().tables()
                    .getTableTransferName(name));
        } catch (Exception ignore) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<PackageInfo> getPackageByEntryInfoId(String entryInfoId) {
        Optional<PackageBO> optional = ConfManager.configBundle().table(entryInfoId).getPackageBO();
        // Empty when the table has no package or the package has no analysis info.
        return optional.flatMap(PackageBO::getPackageInfoForAnalysis);
    }

    @Override
    public Set<String> getAuthTableIds(String tableTransferName) {
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        // tableTransferName only reaches the error log; the ids come from every row filter in the
        // current user's authority context. Two filter fields on the same table collapse to one
        // table id in the set.
        return getAllRowAuthFilterFields(tableTransferName).stream().map(f -> {
            // 转换为真实的field_id
            String fieldId = idNameTranslator.getRealFieldId(f);
            return FieldIdUtils.getTableIdByFieldID(fieldId);
        }).collect(Collectors.toSet());

    }

    @Override
    public boolean isAvailableForEtl() {
        // This provider always reports itself usable for ETL.
        return true;
    }

    /**
     * Collects the field ids referenced by all row-level authority filters of the current user
     * cell.
     */
    private Set<String> getAllRowAuthFilterFields(String tableTransferName) {
        Set<String> allFilterFields = new HashSet<>();
        try {
            final Collection<AuthFilterBean> filters = CellCreator.getCellProvider().userCellProvider().authorityCell().getContext().allRowFilters();
            Set<String> fieldsByRowFilter = AuthFilterUtils.getFineFieldIdsInAuthFilters(filters);
            allFilterFields.addAll(fieldsByRowFilter);
        } catch (Exception e) {
            // A failure while reading filters is logged and yields an empty set, so
            // getAuthTableIds then returns no table ids.
            FineLoggerFactory.getLogger().error(e, "get all rowAuthFilter fields error for {}!", tableTransferName);
        }
        return allFilterFields;
    }
}
