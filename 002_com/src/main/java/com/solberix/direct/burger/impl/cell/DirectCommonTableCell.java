/*
 * Configures the table-modify cell for direct connection. It uses an anonymous conf provider
 * backed by ConfManager and a BaseDirectTableCellConfSaveProvider. The provider lists all entries,
 * fields and packages. It resolves an entry, field info or package by table name or id, and
 * returns Optional.empty for a null or empty key before ConfManager is consulted.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.common.impl.cell.AbstractTableModifyCell;
import com.solberix.common.impl.cell.table.TableCellConfProvider;
import com.solberix.common.impl.cell.table.TableCellConfSaveProvider;
import com.solberix.direct.burger.impl.cell.table.BaseDirectTableCellConfProvider;
import com.solberix.direct.burger.impl.cell.table.BaseDirectTableCellConfSaveProvider;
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

public class DirectCommonTableCell extends AbstractTableModifyCell {
    @Override
    protected TableCellConfProvider getProvider() {
        // A new anonymous provider is created on each call. It keeps no state and reads
        // ConfManager on each lookup.
        return new BaseDirectTableCellConfProvider() {
            @Override
            public Collection<EntryInfo> allEntryInfos() {
                // Returns the values of the entry map as ConfManager supplies them.
                return ConfManager.tables().getEntryInfoMap().values();
            }

            @Override
            public Collection<FieldInfo> allFieldInfos() {
                return ConfManager.fields().getFieldInfoMap().values();
            }

            @Override
            public Optional<EntryInfo> getEntryInfoByTableName(String tableName) {
                // StringUtils.isEmpty rejects both null and "" here, stricter than the null-only
                // checks in the package cell's provider.
                return StringUtils.isEmpty(tableName) ?
                        Optional.empty() :
                        ConfManager.tableOfName(tableName).flatMap(TableBO::getEntryInfo);
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryInfoId) {
                // The id selects the TableBO, and FieldInfoHelper derives the field info from it.
                return StringUtils.isEmpty(entryInfoId) ?
                        Optional.empty() :
                        FieldInfoHelper.getFieldInfo(ConfManager.table(entryInfoId));
            }

            @Override
            public Collection<PackageInfo> allPackages() {
                return ConfManager.packs().getAllPackageInfo();
            }

            @Override
            public Optional<PackageInfo> getPackageInfo(String packageId) {
                return StringUtils.isEmpty(packageId) ?
                        Optional.empty() :
                        ConfManager.pack(packageId).getPackageInfo();
            }

            @Override
            public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {
                // Empty when no table has the name, it has no package, or the package has no info.
                return StringUtils.isEmpty(tableName) ?
                        Optional.empty() :
                        ConfManager.tableOfName(tableName)
                                .flatMap(TableBO::getPackageBO)
                                .flatMap(PackageBO::getPackageInfo);
            }
        };
    }

    @Override
    protected TableCellConfSaveProvider getSaveProvider() {
        return new BaseDirectTableCellConfSaveProvider();
    }

}
