/*
 * Table cell for the analysis side. Its provider is an anonymous direct provider whose lookups
 * return the analysis views from ConfManager: entry infos, field infos and packages, as whole
 * collections or by name or id. Methods not overridden here keep the base direct provider's
 * behaviour.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.common.impl.cell.AbstractTableCell;
import com.solberix.common.impl.cell.table.TableCellConfProvider;
import com.solberix.direct.burger.impl.cell.table.BaseDirectTableCellConfProvider;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.StringUtils;

import java.util.Collection;
import java.util.Optional;

public class DirectAnalysisTableCell extends AbstractTableCell {

    @Override
    protected TableCellConfProvider getProvider() {
        // A new anonymous provider is built on each call; it captures nothing from the cell.
        return new BaseDirectTableCellConfProvider() {
            @Override
            public Collection<EntryInfo> allEntryInfos() {
                // Returns the values of the analysis entry-info map rather than a copied list.
                return ConfManager.tables().getEntryInfoMapForAnalysis().values();
            }

            @Override
            public Collection<FieldInfo> allFieldInfos() {
                return ConfManager.fields().getFieldInfoMapForAnalysis().values();
            }

            @Override
            public Optional<EntryInfo> getEntryInfoByTableName(String tableName) {
                // Ids and names that StringUtils.isEmpty rejects short-circuit to empty without a
                // ConfManager call here, unlike the package cell's provider, which tests only for
                // null.
                return StringUtils.isEmpty(tableName) ? Optional.empty() : ConfManager.tableOfName(tableName).flatMap(TableBO::getEntryInfoForAnalysis);
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryInfoId) {
                // Looks the table up by entry id and lets FieldInfoHelper pick its analysis-side
                // field info.
                return StringUtils.isEmpty(entryInfoId) ? Optional.empty() : FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(entryInfoId));
            }

            @Override
            public Collection<PackageInfo> allPackages() {
                return ConfManager.packs().getAllPackageInfoForAnalysis();
            }

            @Override
            public Optional<PackageInfo> getPackageInfo(String packageId) {
                return StringUtils.isEmpty(packageId) ? Optional.empty() : ConfManager.pack(packageId).getPackageInfoForAnalysis();
            }

            @Override
            public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {
                // Same table, package, analysis-info chain as the analysis package cell; any
                // missing step gives an empty Optional.
                return StringUtils.isEmpty(tableName) ? Optional.empty() : ConfManager.tableOfName(tableName).flatMap(TableBO::getPackageBO).flatMap(PackageBO::getPackageInfoForAnalysis);
            }
        };
    }
}
