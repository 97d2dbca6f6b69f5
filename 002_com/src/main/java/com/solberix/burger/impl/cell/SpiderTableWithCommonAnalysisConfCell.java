/*
 * Supplies the table and package lookups that the inherited analysis configuration cell needs,
 * through a private provider whose methods read from ConfManager. Most lookups return an empty
 * Optional for a null id and otherwise pass the id to ConfManager's pack, table or tables
 * accessor. Business tables are built by the driver that DataSourceDriverFactory picks for each
 * entry. The two father-table calculators reuse this provider's own entry lookups: one works on
 * the configured entries and the other on their analysis form.
 */
package com.solberix.burger.impl.cell;

import com.solberix.burger.impl.cell.table.AnalysisEntryInfoConfigHelper;
import com.solberix.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.cell.AbstractTableWithCommonAnalysisConfCell;
import com.solberix.common.impl.cell.table.BaseTableWithCommonAnalysisConfProvider;
import com.solberix.common.impl.cell.table.TableWithCommonAnalysisConfProvider;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.common.impl.helper.consanguinity.AllFatherTableKeyCalculator;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;

import java.util.Optional;

public class SpiderTableWithCommonAnalysisConfCell extends AbstractTableWithCommonAnalysisConfCell {
    
    @Override
    protected TableWithCommonAnalysisConfProvider getConfProvider() {
        // A new provider is built on each call; it declares no fields of its own, so separate
        // instances answer the same way.
        return new SpiderTableWithCommonAnalysisConfCell.Provider();
    }
    
    /**
     * Each override adapts one of the base provider's lookups to ConfManager; the ForAnalysis
     * variants read the analysis view of a package or entry rather than the plain one.
     */
    private static class Provider extends BaseTableWithCommonAnalysisConfProvider {
        @Override
        public Optional<PackageInfo> getPackageInfo(String packageId) {
            return null == packageId ? Optional.empty() :
                    ConfManager.pack(packageId).getPackageInfo();
        }
        
        @Override
        public Optional<PackageInfo> getPackageInfoForAnalysis(String packageId) {
            return null == packageId ? Optional.empty() :
                    ConfManager.pack(packageId).getPackageInfoForAnalysis();
        }
        
        @Override
        public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {
            // Resolves the table by name, then its package BO, then that package's info; an empty
            // result at any step makes the whole result empty, so a table with no package BO gives
            // Optional.empty().
            return null == tableName ? Optional.empty() :
                    ConfManager.tableOfName(tableName).flatMap(TableBO::getPackageBO)
                            .flatMap(PackageBO::getPackageInfo);
        }
        
        @Override
        public Optional<EntryInfo> getEntryInfo(String entryId) {
            return null == entryId ? Optional.empty() :
                    ConfManager.table(entryId).getEntryInfo();
        }
        
        
        @Override
        public Optional<String> getTableIdByName(String tableName) {
            return null == tableName ? Optional.empty() :
                    ConfManager.tables().getTableIdByTableName(tableName);
        }
        
        @Override
        public Optional<String> getTableNameById(String entryId) {
            return null == entryId ? Optional.empty() :
                    ConfManager.tables().getTableNameByTableId(entryId);
        }
        
        @Override
        public Optional<EntryInfo> getEntryInfoForAnalysis(String entryId) {
            return null == entryId ? Optional.empty() :
                    ConfManager.table(entryId).getEntryInfoForAnalysis();
        }
        
        @Override
        public Optional<FieldInfo> getFieldInfoForAnalysis(String entryId) {
            return null == entryId ? Optional.empty() :
                    FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(entryId));
        }
        
        @Override
        public boolean isConfigModified(EntryInfo entryInfo) {
            // Looks the table up by the EntryInfo object itself rather than by an id string.
            return ConfManager.table(entryInfo).isConfigModified();
        }
        
        @Override
        public FineBusinessTable createBusinessTable(EntryInfo entryInfo) {
            // The driver is chosen per entry, so entries from different data sources get their
            // business tables from different adapters; the overload below also passes the field
            // info to the adapter.
            return DataSourceDriverFactory.getInstance()
                    .getDriver(entryInfo).getAdapter().createBusinessTable(entryInfo);
        }
        
        @Override
        public FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
            return DataSourceDriverFactory.getInstance()
                    .getDriver(entryInfo).getAdapter().createBusinessTable(entryInfo, fieldInfo);
        }
        
        @Override
        protected AllFatherTableKeyCalculator getFatherTableIdCalculator() {
            // The calculator fetches each entry through this provider's getEntryInfo, and an empty
            // Optional becomes null because the callback must return a plain EntryInfo; each call
            // creates a new helper and calculator.
            return new TableDependencyHelper()
                    .createFatherTableIdCalculator(i -> getEntryInfo(i).orElse(null));
        }
        
        @Override
        protected AllFatherTableKeyCalculator getFatherTableIdCalculatorForAnalysis() {
            // Same as the method above, except that each father table is resolved through the
            // analysis form of its entry, so the dependency chain follows the analysis
            // configuration.
            return new TableDependencyHelper()
                    .createFatherTableIdCalculator(i -> getEntryInfoForAnalysis(i).orElse(null));
        }
        
        @Override
        protected TableAvailableForChooseHelper tableAvailableForChooseHelper() {
            // Uses the same helper source as SpiderPackageCellConfProvider.
            return AnalysisEntryInfoConfigHelper.getHelper();
        }
    }
}
