/*
 * Gives the common analysis-configuration cell a provider that reads packages, tables, entry info
 * and field info from ConfManager. The provider builds business tables through the data source
 * driver of each entry. Every id or name lookup returns empty for null input before touching
 * ConfManager. One father-table calculator, built from TableDependencyHelper over getEntryInfo,
 * serves both plain and analysis ancestry. Configuration is never reported as modified.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.cell.AbstractTableWithCommonAnalysisConfCell;
import com.solberix.common.impl.cell.table.BaseTableWithCommonAnalysisConfProvider;
import com.solberix.common.impl.cell.table.TableWithCommonAnalysisConfProvider;
import com.solberix.common.impl.helper.consanguinity.AllFatherTableKeyCalculator;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.direct.burger.impl.cell.table.AnalysisEntryInfoConfigHelper;
import com.solberix.direct.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.Optional;

@DirectModified(message = "isEntryTableUnavailable,去掉excel改变判断，" +
	"tableBO.isConfigModified();")
public class DirectTableWithCommonAnalysisConfCell extends AbstractTableWithCommonAnalysisConfCell {
	@Override
	protected TableWithCommonAnalysisConfProvider getConfProvider() {
		// A fresh Provider is created on each call, so each one builds its own father-table
		// calculator.
		return new Provider();
	}

	private static class Provider extends BaseTableWithCommonAnalysisConfProvider {
		/**
		 * The lambda resolves ids through this provider's getEntryInfo. An unknown or null id maps
		 * to null rather than an empty Optional. It runs only when the calculator is used, not
		 * during construction.
		 */
		private final AllFatherTableKeyCalculator fatherTableIdCalculator = new TableDependencyHelper().createFatherTableIdCalculator(i -> getEntryInfo(i).orElse(null));

		@Override
		public Optional<PackageInfo> getPackageInfo(String packageId) {
			return null == packageId ? Optional.empty() : ConfManager.pack(packageId).getPackageInfo();
		}

		@Override
		public Optional<PackageInfo> getPackageInfoForAnalysis(String packageId) {
			// Unlike getPackageInfo, this reads the package BO's analysis view of the package.
			return null == packageId ? Optional.empty() : ConfManager.pack(packageId).getPackageInfoForAnalysis();
		}

		@Override
		public Optional<PackageInfo> getPackageInfoByTableName(String tableName) {
			return null == tableName
					? Optional.empty()
					: ConfManager.tableOfName(tableName).flatMap(TableBO::getPackageBO).flatMap(PackageBO::getPackageInfo);
		}

		@Override
		public Optional<EntryInfo> getEntryInfo(String entryId) {
			return null == entryId ? Optional.empty() : ConfManager.table(entryId).getEntryInfo();
		}

		@Override
		public Optional<String> getTableIdByName(String tableName) {
			return null == tableName ? Optional.empty() : ConfManager.tables().getTableIdByTableName(tableName);
		}

		@Override
		public Optional<String> getTableNameById(String entryId) {
			return null == entryId ? Optional.empty() : ConfManager.tables().getTableNameByTableId(entryId);
		}

		@Override
		public Optional<EntryInfo> getEntryInfoForAnalysis(String entryId) {
			return null == entryId ? Optional.empty() : ConfManager.table(entryId).getEntryInfoForAnalysis();
		}

		@Override
		public Optional<FieldInfo> getFieldInfoForAnalysis(String entryId) {
			// Analysis field info is derived by FieldInfoHelper from the whole table BO instead of
			// being read from an entry.
			return null == entryId ? Optional.empty() : FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(entryId));
		}

		@Override
		@DirectModified(message = "表不存在不同步的情况， " +
			"所以此处判断Excel表配置不同步返回false")
		public boolean isConfigModified(EntryInfo entryInfo) {
			// Returns false for every entry, so the base class never treats a table's
			// configuration as out of sync.
			return false;
		}

		@Override
		public FineBusinessTable createBusinessTable(EntryInfo entryInfo) {
			// There is no null guard here; the driver is chosen from the entry itself.
			return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getAdapter().createBusinessTable(entryInfo);
		}

		@Override
		public FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
			// Same driver lookup as the entry-only overload, with the field info passed on to the
			// adapter.
			return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getAdapter().createBusinessTable(entryInfo, fieldInfo);
		}

		@Override
		protected AllFatherTableKeyCalculator getFatherTableIdCalculator() {
			return fatherTableIdCalculator;
		}

		@Override
		protected AllFatherTableKeyCalculator getFatherTableIdCalculatorForAnalysis() {
			// Shares the plain calculator, so analysis ancestry resolves ids with getEntryInfo
			// rather than getEntryInfoForAnalysis.
			return fatherTableIdCalculator;
		}

		@Override
		protected TableAvailableForChooseHelper tableAvailableForChooseHelper() {
			// Which tables can be chosen is delegated to the helper obtained from
			// AnalysisEntryInfoConfigHelper.
			return AnalysisEntryInfoConfigHelper.getHelper();
		}
	}
}
