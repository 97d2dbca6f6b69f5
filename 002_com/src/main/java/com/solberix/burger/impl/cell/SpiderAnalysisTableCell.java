/*
 * A table cell that reads entries, fields and packages from the analysis-side configuration.
 * getProvider builds a fresh anonymous provider on each call, on top of the base spider provider,
 * and overrides only the lookups that need analysis views. Null or empty names and ids return
 * empty before ConfManager is consulted.
 */
package com.solberix.burger.impl.cell;

import com.solberix.burger.impl.cell.table.BaseSpiderTableCellConfProvider;
import com.solberix.common.impl.cell.AbstractTableCell;
import com.solberix.common.impl.cell.table.TableCellConfProvider;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.StringUtils;

import java.util.Collection;
import java.util.Optional;

public class SpiderAnalysisTableCell extends AbstractTableCell {

    @Override
    protected TableCellConfProvider getProvider() {
        return new BaseSpiderTableCellConfProvider() {
            @Override
            public Collection<EntryInfo> allEntryInfos() {
                // Lists only the entries held in the analysis entry map.
                return ConfManager.tables().getEntryInfoMapForAnalysis().values();
            }

            @Override
            public Collection<FieldInfo> allFieldInfos() {
                // Lists only the fields held in the analysis field map.
                return ConfManager.fields().getFieldInfoMapForAnalysis().values();
            }

            @Override
            public Optional<EntryInfo> getEntryInfoByTableName(String tableName) {
                // Resolves the name to a table, then to its analysis entry. An unknown name, or a
                // table with no analysis entry, gives empty.
                return StringUtils.isEmpty(tableName) ? Optional.empty() : ConfManager.tableOfName(tableName).flatMap(TableBO::getEntryInfoForAnalysis);
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryInfoId) {
                // Analysis field info is built by FieldInfoHelper from the table found under the
                // given id.
                return StringUtils.isEmpty(entryInfoId) ? Optional.empty() : FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(entryInfoId));
            }

            @Override
            public Collection<PackageInfo> allPackages() {
                return ConfManager.packs().getAllPackageInfoForAnalysis();
            }

            @Override
            public Optional<PackageInfo> getPackageInfo(String packageId) {
                // A null or empty package id gives empty. Otherwise the package's analysis info is
                // returned, which may itself be empty.
                return StringUtils.isEmpty(packageId) ?
                        Optional.empty() :
                        ConfManager.pack(packageId).getPackageInfoForAnalysis();
            }

            @Override
            public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {
                // Chains table by name, then its owning package, then that package's analysis
                // info. A missing link at any step gives empty.
                return StringUtils.isEmpty(tableName) ?
                        Optional.empty() :
                        ConfManager.tableOfName(tableName)
                                .flatMap(TableBO::getPackageBO)
                                .flatMap(PackageBO::getPackageInfoForAnalysis);
            }
        };
    }
}
