/*
 * Table-modify cell backed by ConfManager: an anonymous BaseSpiderTableCellConfProvider answers
 * entry, field and package lookups, and BaseSpiderTableCellConfSaveProvider does the saving. It
 * also overrides the analysis hand-over update: the updated entries are resolved by table name to
 * their analysis entry info and written in one bulk update. Lookups that get a null or empty id or
 * name return an empty Optional without calling ConfManager.
 */
package com.solberix.burger.impl.cell;

import com.solberix.burger.impl.cell.table.BaseSpiderTableCellConfProvider;
import com.solberix.burger.impl.cell.table.BaseSpiderTableCellConfSaveProvider;
import com.solberix.common.api.vo.table.handover.HandOverTableUpdateVO;
import com.solberix.common.impl.cell.AbstractTableModifyCell;
import com.solberix.common.impl.cell.table.TableCellConfProvider;
import com.solberix.common.impl.cell.table.TableCellConfSaveProvider;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class SpiderCommonTableCell extends AbstractTableModifyCell {
    @Override
    protected void updateHandOverTableInfoForAnalysis(List<HandOverTableUpdateVO> tableUpdateVOS
        , TableCellConfProvider provider) {
        // The lookup function passed to getUpdatedEntryInfos resolves each name to its TableBO and
        // then to the analysis entry info, so names with no table or no analysis info yield an
        // empty Optional.
        List<EntryInfo> updatedEntryInfos = getUpdatedEntryInfos(tableUpdateVOS, s -> ConfManager.tableOfName(s)
            .flatMap(TableBO::getEntryInfoForAnalysis));
        // All updated entries go to ConfManager in one mass call for the analysis side.
        try {
            ConfManager.tables().updateMassForAnalysis(updatedEntryInfos);
        } catch (Throwable e) {
            // Any Throwable, Errors included, is logged and swallowed, so a failed analysis update
            // never stops the caller.
            FineLoggerFactory.getLogger().error("update analysis entryInfos failed", e);
        }
    }

    @Override
    protected TableCellConfProvider getProvider() {
        // Each call builds a new anonymous provider; its lookups treat empty strings the same as
        // null, unlike the package cell's provider, which checks null only.
        return new BaseSpiderTableCellConfProvider() {

            @Override
            public Collection<EntryInfo> allEntryInfos() {
                return ConfManager.tables().getEntryInfoMap().values();
            }

            @Override
            public Collection<FieldInfo> allFieldInfos() {
                return ConfManager.fields().getFieldInfoMap().values();
            }

            @Override
            public Optional<EntryInfo> getEntryInfoByTableName(String tableName) {
                return StringUtils.isEmpty(tableName) ? Optional.empty() : ConfManager.tableOfName(tableName).flatMap(TableBO::getEntryInfo);
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryInfoId) {
                // FieldInfoHelper gets the whole TableBO for this id and derives the field info
                // from it, not from the fields BO directly.
                return StringUtils.isEmpty(entryInfoId) ? Optional.empty() : FieldInfoHelper.getFieldInfo(ConfManager.table(entryInfoId));
            }

            @Override
            public Collection<PackageInfo> allPackages() {
                return ConfManager.packs().getAllPackageInfo();
            }

            @Override
            public Optional<PackageInfo> getPackageInfo(String packageId) {
                return StringUtils.isEmpty(packageId) ? Optional.empty() : ConfManager.pack(packageId).getPackageInfo();
            }

            @Override
            public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {
                // The chain table, then package, then package info is empty when any step is
                // missing.
                return StringUtils.isEmpty(tableName) ? Optional.empty() : ConfManager.tableOfName(tableName).flatMap(TableBO::getPackageBO).flatMap(PackageBO::getPackageInfo);
            }
        };
    }

    @Override
    protected TableCellConfSaveProvider getSaveProvider() {
        return new BaseSpiderTableCellConfSaveProvider();
    }
}
