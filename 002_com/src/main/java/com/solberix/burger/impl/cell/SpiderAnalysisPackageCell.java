/*
 * A package cell whose reads use the analysis-side view of package, table and relation
 * configuration, while saving uses the shared spider save provider. The nested ConfProvider
 * overrides the lookups so packages, entries and relation paths come from analysis views. Null ids
 * and names return empty instead of reaching ConfManager.
 */
package com.solberix.burger.impl.cell;

import com.solberix.burger.impl.cell.pack.SpiderPackageCellConfProvider;
import com.solberix.burger.impl.cell.pack.SpiderPackageCellSaveProvider;
import com.solberix.common.impl.cell.AbstractPackageCell;
import com.solberix.common.impl.cell.pack.PackageCellConfProvider;
import com.solberix.common.impl.cell.pack.PackageCellSaveProvider;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class SpiderAnalysisPackageCell extends AbstractPackageCell {
    @Override
    protected PackageCellConfProvider getProvider() {
        // A fresh provider is built on every call. It holds no fields of its own.
        return new ConfProvider();
    }

    @Override
    protected PackageCellSaveProvider getSaver() {
        return new SpiderPackageCellSaveProvider();
    }

    private static class ConfProvider extends SpiderPackageCellConfProvider {
        @Override
        public Collection<PackageInfo> allPackages() {
            return ConfManager.packs().getAllPackageInfoForAnalysis();
        }

        @Override
        public Optional<PackageInfo> getPackageInfo(String packageId) {
            return null == packageId ? Optional.empty() : ConfManager.pack(packageId).getPackageInfoForAnalysis();
        }

        @Override
        public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {
            // Resolves the name to a table, then its owning package, then that package's analysis
            // info. Any missing step gives empty.
            return null == tableName ? Optional.empty() : ConfManager.tableOfName(tableName).flatMap(TableBO::getPackageBO).flatMap(PackageBO::getPackageInfoForAnalysis);
        }

        @Override
        public Optional<EntryInfo> getEntryInfo(String entryId) {
            return null == entryId ? Optional.empty() : ConfManager.table(entryId).getEntryInfoForAnalysis();
        }

        @Override
        public Collection<String> getAttachTableIds(String nSideTableId) {
            // A null or empty id returns an immutable empty set. Otherwise the returned set is a
            // new mutable one.
            if (StringUtils.isEmpty(nSideTableId)) {
                return Collections.emptySet();
            }
            // Gathers every usable relation path that starts at the given table, grouped by
            // PathInfo, from the analysis relation configuration.
            Map<PathInfo, List<RelationPath>> multiPath = ConfManager.relations().getConfigForAnalysis().getUsableStartRelatePath(nSideTableId);
            // Flattens the paths of each group and then the table ids of each path. The set
            // removes ids that appear on several paths.
            Set<String> targetIds = multiPath.values()
                    .stream()
                    .flatMap(Collection::stream)
                    .map(RelationPath::getTableIds)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toSet());
            // The starting table is always included. A table with no usable paths therefore yields
            // a set holding only its own id.
            targetIds.add(nSideTableId);
            return targetIds;
        }
    }
}
