/*
 * Configures the package-modify cell for direct connection. It uses a conf provider that reads
 * packages, tables and relations from ConfManager, and a direct save provider. It also supplies a
 * predicate that limits which tables may be chosen when relations are edited. The nested
 * ConfProvider returns empty for null ids and names. It answers package and entry lookups through
 * ConfManager, and gathers every table reachable by usable relation paths from a given table.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.common.impl.cell.AbstractPackageModifyCell;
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

public class DirectCommonPackageCell extends AbstractPackageModifyCell {

    @Override
    protected PackageCellConfProvider getProvider() {
        return new ConfProvider();
    }

    @Override
    protected PackageCellSaveProvider getSaver() {
        return new DirectPackageCellSaveProvider();
    }

    @Override
    @DirectModified(message = "直连的关联可选表存在限制")
    protected Predicate<EntryInfo> getTableChooseEditorTablePredicate(BusinessTableBean currentTable) {
        // The current table is captured, and each candidate entry is checked against it by the
        // relation helper.
        return entryInfo ->
                DirectTableChooseForRelationHelper.checkAvailableForRelationConfig(entryInfo, currentTable);
    }


    /**
     * Lookups return Optional.empty when the id or name is null. An empty string is still passed
     * on to ConfManager, unlike getAttachTableIds, which also rejects empty strings.
     */
    private static class ConfProvider extends DirectPackageCellConfProvider {

        @Override
        public Collection<PackageInfo> allPackages() {
            return ConfManager.packs().getAllPackageInfo();
        }

        @Override
        public Optional<PackageInfo> getPackageInfo(String packageId) {
            return null == packageId ?
                    Optional.empty() :
                    ConfManager.pack(packageId).getPackageInfo();
        }

        @Override
        public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {
            // Empty if no table has that name, the table has no package, or the package has no
            // info.
            return null == tableName ?
                    Optional.empty() :
                    ConfManager.tableOfName(tableName)
                            .flatMap(TableBO::getPackageBO)
                            .flatMap(PackageBO::getPackageInfo);
        }

        @Override
        public Optional<EntryInfo> getEntryInfo(String entryId) {
            return null == entryId ?
                    Optional.empty() :
                    ConfManager.table(entryId).getEntryInfo();
        }

        @Override
        public Collection<String> getAttachTableIds(String nSideTableId) {
            if (StringUtils.isEmpty(nSideTableId)) {
                // Null or empty id gives an immutable empty set.
                return Collections.emptySet();
            }
            // Usable relation paths starting from this table, grouped by path info.
            Map<PathInfo, List<RelationPath>> multiPath = ConfManager.relations().getConfig().getUsableStartRelatePath(nSideTableId);
            // Flattens the table ids of all paths into one set, so shared tables collapse. For
            // example, paths [A,B] and [B,C] give {A,B,C}.
            Set<String> targetIds = multiPath.values()
                    .stream()
                    .flatMap(Collection::stream)
                    .map(RelationPath::getTableIds)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toSet());
            // The starting table is always included, so a non-empty id with no paths still yields
            // a one-element set.
            targetIds.add(nSideTableId);
            return targetIds;
        }

    }
}
