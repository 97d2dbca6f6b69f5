/*
 * Package cell for the analysis side. Reads go through a nested provider that returns the analysis
 * views of packages, entries and relations from ConfManager. Saves go through the shared direct
 * save provider. Tables offered in the relation table-choose editor are filtered by a
 * direct-connection availability check against the table being edited.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.common.impl.cell.AbstractPackageCell;
import com.solberix.common.impl.cell.pack.PackageCellConfProvider;
import com.solberix.common.impl.cell.pack.PackageCellSaveProvider;
import com.solberix.direct.burger.impl.cell.pack.DirectPackageCellConfProvider;
import com.solberix.direct.burger.impl.cell.pack.DirectPackageCellSaveProvider;
import com.solberix.direct.burger.impl.cell.pack.DirectTableChooseForRelationHelper;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class DirectAnalysisPackageCell extends AbstractPackageCell {
    @Override
    protected PackageCellConfProvider getProvider() {
        // A new provider is created on each call; it holds no state.
        return new ConfProvider();
    }

    @Override
    protected PackageCellSaveProvider getSaver() {
        // Writes are not split by side: the same direct saver is used here as for the common
        // package cell.
        return new DirectPackageCellSaveProvider();
    }


    /**
     * 直连表设置关联可选表时做校验
     */
    @DirectModified(message = "直连的关联可选表存在限制")
    @Override
    protected Predicate<EntryInfo> getTableChooseEditorTablePredicate(final BusinessTableBean currentTable) {
        // The lambda captures currentTable, so each candidate entry is judged against that one
        // table.
        return (entryInfo) -> DirectTableChooseForRelationHelper.checkAvailableForRelationConfig(entryInfo, currentTable);

    }

    /**
     * Overrides only the lookups that must read analysis-side configuration; everything else is
     * inherited from the direct provider.
     */
    private static class ConfProvider extends DirectPackageCellConfProvider {

        @Override
        public Collection<PackageInfo> allPackages() {
            return ConfManager.packs().getAllPackageInfoForAnalysis();
        }

        @Override
        public Optional<PackageInfo> getPackageInfo(String packageId) {
            // Only null is short-circuited to empty; an empty string is still passed to
            // ConfManager.pack.
            return null == packageId ? Optional.empty() : ConfManager.pack(packageId).getPackageInfoForAnalysis();
        }

        @Override
        public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {

            // Chain: table by name, then its package, then that package's analysis info; a missing
            // link at any step yields an empty Optional.
            return null == tableName ? Optional.empty() : ConfManager.tableOfName(tableName).flatMap(TableBO::getPackageBO).flatMap(PackageBO::getPackageInfoForAnalysis);
        }

        @Override
        public Optional<EntryInfo> getEntryInfo(String entryId) {
            return null == entryId ? Optional.empty() : ConfManager.table(entryId).getEntryInfoForAnalysis();
        }

        @Override
        public Collection<String> getAttachTableIds(String nSideTableId) {
            // Ids that StringUtils.isEmpty rejects give an empty immutable set, with no relation
            // lookup.
            if (StringUtils.isEmpty(nSideTableId)) {
                return Collections.emptySet();
            }
            // Usable relation paths starting from the given table, taken from the analysis
            // relation configuration and grouped by path info.
            Map<PathInfo, List<RelationPath>> multiPath = ConfManager.relations().getConfigForAnalysis().getUsableStartRelatePath(nSideTableId);
            // All table ids of all paths are flattened into one set, so repeats collapse. For
            // example, paths with ids [B, C] and [C, D] give {B, C, D}.
            Set<String> targetIds = multiPath.values().stream().flatMap(Collection::stream)
                    .map(RelationPath::getTableIds)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toSet());
            // The start table is always included, so a table with no usable paths still returns a
            // one-element set.
            targetIds.add(nSideTableId);
            return targetIds;
        }
    }
}
