/*
 * Package-modify cell that reads package and table configuration from ConfManager and saves
 * through SpiderPackageCellSaveProvider. Its private ConfProvider answers lookups by package id,
 * table name and entry id, and it collects the table ids linked to a table through usable relation
 * paths. getProvider and getSaver each return a new object, so no state is kept between calls.
 */
package com.solberix.burger.impl.cell;

import com.solberix.burger.impl.cell.pack.SpiderPackageCellConfProvider;
import com.solberix.burger.impl.cell.pack.SpiderPackageCellSaveProvider;
import com.solberix.common.impl.cell.AbstractPackageModifyCell;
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

public class SpiderCommonPackageCell extends AbstractPackageModifyCell {
    @Override
    protected PackageCellConfProvider getProvider() {
        return new ConfProvider();
    }

    @Override
    protected PackageCellSaveProvider getSaver() {
        return new SpiderPackageCellSaveProvider();
    }


    /**
     * Only null ids or names return an empty Optional here; an empty string is still passed on to
     * ConfManager.
     */
    private static class ConfProvider extends SpiderPackageCellConfProvider {
        @Override
        public Collection<PackageInfo> allPackages() {
            return ConfManager.packs().getAllPackageInfo();
        }

        @Override
        public Optional<PackageInfo> getPackageInfo(String packageId) {
            return null == packageId ? Optional.empty() : ConfManager.pack(packageId).getPackageInfo();
        }

        @Override
        public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {
            return null == tableName ? Optional.empty() : ConfManager.tableOfName(tableName).flatMap(TableBO::getPackageBO).flatMap(PackageBO::getPackageInfo);
        }

        @Override
        public Optional<EntryInfo> getEntryInfo(String entryId) {
            return null == entryId ? Optional.empty() : ConfManager.table(entryId).getEntryInfo();
        }

        /**
         * Returns the start table plus every table id on any usable relation path that starts from
         * it.
         */
        @Override
        public Collection<String> getAttachTableIds(String nSideTableId) {
            // A blank id returns an immutable empty set rather than the mutable set built below.
            if (StringUtils.isEmpty(nSideTableId)) {
                return Collections.emptySet();
            }
            Map<PathInfo, List<RelationPath>> multiPath = ConfManager.relations().getConfig().getUsableStartRelatePath(nSideTableId);
            // The path lists of every PathInfo are flattened and their table ids gathered into a
            // Set, so a table on several paths counts once; paths A-B and A-B-C give {A, B, C}.
            Set<String> targetIds = multiPath.values().stream().flatMap(Collection::stream).map(RelationPath::getTableIds).flatMap(Collection::stream).collect(Collectors.toSet());
            // Added by hand so the start table is in the result even when it has no usable paths;
            // the set dedups it if a path already held it.
            targetIds.add(nSideTableId);
            return targetIds;
        }
    }
}
