/*
 * Every public query goes through the provider from getConfProvider, asked afresh on each call, so
 * nothing is cached between calls. Availability checks and table listing both go through
 * chooseTableIds, which walks the package's table ids in order and drops ids that fail a check.
 * Yes/no questions stop at the first match; listing collects every match. The abnormal and
 * diff-field queries skip chooseTableIds and read the common and analysis entries themselves,
 * comparing them directly.
 */
package com.solberix.common.impl.cell;

import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.cell.table.TableWithCommonAnalysisConfProvider;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Which tables of a package a self-service dataset may read from. Tables are taken from the
 * analysis side of the configuration. A table can be chosen when it exists there, the user may
 * use it (a null user may use everything), it suits the mode (data analysis or data processing)
 * and it is neither the current table nor built from the current table, which would make a
 * cycle. Tables whose common configuration changed since analysis took it over are the "diff
 * field" tables.
 */
public abstract class AbstractTableWithCommonAnalysisConfCell implements TableWithCommonAnalysisConfCell {

    /**
     * Called once at the start of each method; this class keeps no state of its own, so each call
     * sees whatever the provider returns at that time.
     */
    protected abstract TableWithCommonAnalysisConfProvider getConfProvider();

    /**
     * Names that no longer exist, exist only in the common configuration, or whose common
     * configuration changed since analysis took it over.
     */
    @Override
    public List<String> getAbnormalTables(List<String> tableNames) throws FineEngineException {
        // Output keeps the order of the input, and a name given twice is reported twice if
        // abnormal; null input gives an empty list.
        List<String> result = new ArrayList<>();
        if (null == tableNames) {
            return result;
        }
        TableWithCommonAnalysisConfProvider provider = getConfProvider();
        for (String name : tableNames) {
            // A name that resolves to no id is abnormal at once, and its entries are never looked
            // up.
            Optional<String> id = provider.getTableIdByName(name);
            if (!id.isPresent()) {
                result.add(name);
                continue;
            }
            Optional<EntryInfo> entry = provider.getEntryInfo(id.get());
            // Any one of three checks is enough. Example: a table present in the common
            // configuration but absent on the analysis side is reported even when its
            // configuration is unchanged.
            if (!entry.isPresent() || !provider.getEntryInfoForAnalysis(id.get()).isPresent() || provider.isConfigModified(entry.get())) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * Tables of the package (common configuration) whose configuration changed since analysis
     * took it over, built from the common configuration, limited to the tables the user may use.
     */
    @Override
    public List<FineBusinessTable> getDiffFieldTable(String packageId, UserAuthority authorityUser) throws FineEngineException {
        TableWithCommonAnalysisConfProvider provider = getConfProvider();
        List<FineBusinessTable> result = new ArrayList<>();
        // Unlike chooseTableIds, the package here is read from the common configuration, so tables
        // that exist only there can be listed.
        Optional<PackageInfo> pack = provider.getPackageInfo(packageId);
        if (!pack.isPresent()) {
            return result;
        }
        for (String tableId : pack.get().getTableIds()) {
            Optional<EntryInfo> entry = provider.getEntryInfo(tableId);
            // Visibility is checked against the entry alias, the same value chooseTableIds passes
            // to isVisible.
            if (!entry.isPresent() || !provider.isConfigModified(entry.get()) || !isVisible(entry.get().getAlias(), authorityUser)) {
                continue;
            }
            // A table that throws a RuntimeException while being built is logged and left out, so
            // the list can be shorter than the matching ids.
            try {
                result.add(provider.createBusinessTable(entry.get()));
            } catch (RuntimeException e) {
                FineLoggerFactory.getLogger().warn(e, "table {} can not be built: {}", tableId, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Data analysis mode is assumed, as for components choosing a table.
     */
    @Override
    public boolean isPackageTableAvailable(String packageId, UserAuthority authorityUser, String tableName) throws FineEngineException {
        // Wraps the name into a SelectPackInfo with the analysis flag set, then answers as the
        // other overload does.
        return isPackageTableAvailable(new SelectPackInfo(packageId, tableName, true), authorityUser);
    }

    @Override
    public boolean isPackageTableAvailable(SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException {
        // firstOnly is true, so the search ends at the first choosable table instead of building
        // the whole list.
        return !chooseTableIds(selectPackInfo, authorityUser, true).isEmpty();
    }

    @Override
    public List<FineBusinessTable> getBusinessTablesWithoutChildTables(SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException {
        TableWithCommonAnalysisConfProvider provider = getConfProvider();
        List<FineBusinessTable> result = new ArrayList<>();
        // firstOnly is false here, so every choosable id is visited in package order.
        for (String tableId : chooseTableIds(selectPackInfo, authorityUser, false)) {
            // The entry is read again; an id whose analysis entry is gone by now is skipped.
            Optional<EntryInfo> entry = provider.getEntryInfoForAnalysis(tableId);
            if (!entry.isPresent()) {
                continue;
            }
            try {
                Optional<FieldInfo> fieldInfo = provider.getFieldInfoForAnalysis(tableId);
                // Analysis field info is used when the provider has it; otherwise the table is
                // built from the entry alone.
                result.add(fieldInfo.isPresent() ? provider.createBusinessTable(entry.get(), fieldInfo.get())
                        : provider.createBusinessTable(entry.get()));
            } catch (RuntimeException e) {
                FineLoggerFactory.getLogger().warn(e, "table {} can not be built: {}", tableId, e.getMessage());
            }
        }
        return result;
    }

    @Override
    public Set<String> getPackageIdsForTableAvailable(Set<String> packageIds, SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException {
        // LinkedHashSet keeps the order of the input set.
        Set<String> result = new LinkedHashSet<>();
        if (null == packageIds) {
            return result;
        }
        for (String packageId : packageIds) {
            // Only the package id changes per iteration. A null selectPackInfo gives a null table
            // name, so no table is excluded as current, and isAnalysis false, the data processing
            // mode.
            SelectPackInfo info = new SelectPackInfo(packageId, null == selectPackInfo ? null : selectPackInfo.getTableName(),
                    null != selectPackInfo && selectPackInfo.isAnalysis());
            if (!chooseTableIds(info, authorityUser, true).isEmpty()) {
                result.add(packageId);
            }
        }
        return result;
    }

    /**
     * Ids of the choosable tables of the package, in package order; with firstOnly the search
     * stops at the first one.
     */
    private List<String> chooseTableIds(SelectPackInfo selectPackInfo, UserAuthority authorityUser, boolean firstOnly) {
        // A null selectPackInfo means nothing can be chosen.
        if (null == selectPackInfo) {
            return Collections.emptyList();
        }
        TableWithCommonAnalysisConfProvider provider = getConfProvider();
        Optional<PackageInfo> pack = provider.getPackageInfoForAnalysis(selectPackInfo.getPackageId());
        if (!pack.isPresent()) {
            return Collections.emptyList();
        }
        // An empty name, or a name that resolves to no id, leaves currentId null; then no table is
        // skipped as current and the cycle check further down is off.
        String currentId = StringUtils.isEmpty(selectPackInfo.getTableName()) ? null
                : provider.getTableIdByName(selectPackInfo.getTableName()).orElse(null);
        List<String> result = new ArrayList<>();
        for (String tableId : pack.get().getTableIds()) {
            // Null ids are skipped, as is the current table itself.
            if (null == tableId || AssistUtils.equals(tableId, currentId)) {
                continue;
            }
            Optional<EntryInfo> entry = provider.getEntryInfoForAnalysis(tableId);
            if (!entry.isPresent()
                    || !provider.isTableAvailableForChoose(entry.get(), selectPackInfo.isAnalysis())
                    || !isVisible(entry.get().getAlias(), authorityUser)) {
                continue;
            }
            // Skips a candidate when the current id is among the ids the provider returns for it.
            // Example: with current table A, a candidate whose returned ids include A is left out.
            if (null != currentId && provider.getAllFatherTableIds(tableId, true).contains(currentId)) {
                continue;
            }
            result.add(tableId);
            // Yes/no callers need only one hit; listing callers pass false.
            if (firstOnly) {
                break;
            }
        }
        return result;
    }

    private static boolean isVisible(String tableName, UserAuthority authorityUser) {
        // A null user sees every table; otherwise the decision is the user's isTableAvailable for
        // a TableNode made from the name.
        return null == authorityUser || authorityUser.isTableAvailable(TableNode.table(tableName));
    }
}
