/*
 * Collects EntryInfo objects from the tables of a data package. Each package-level method first
 * requires package info and throws PackageConfigAbsentException without it. It then takes the
 * package's table BOs, but for a share package it replaces them with BOs built from
 * PackageInfoDelegate's resolved table ids. The variants differ only in how they filter entry
 * infos. The single-table helpers throw TableConfigAbsentException when the table has no analysis
 * entry info. They return null when the entry exists but fails the availability check.
 */
package com.solberix.common.impl.helper;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.impl.cell.table.AnalysisEntryInfoConfigHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.PackageConfigAbsentException;
import com.solberix.spider.conf.exception.TableConfigAbsentException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class TableHelperDelegate {

	/**
	 * 通过tableId获取tableBO
	 */
	private static List<TableBO> getTableBOsFromTableIds(List<String> tableIds) {
		// A null or empty id list yields a new empty list. Otherwise each id is mapped through
		// ConfManager.table with no existence check, one BO per id in input order.
		if (CollectionUtils.isNotEmpty(tableIds)) {
			return tableIds.stream().map(tableId -> ConfManager.table(tableId)).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * 某一个package下的所有entryInfo
	 *
	 * @param packageBO 数据资源包
	 * @return entryInfo列表
	 */
	public static List<EntryInfo> getEntryInfoInPackage(PackageBO packageBO) throws PackageConfigAbsentException {

		// The package info is checked before any table is read, so a package without configuration
		// fails fast rather than returning an empty list.
		Optional<PackageInfo> packageInfo = packageBO.getPackageInfo();
		if (!packageInfo.isPresent()) {
			throw new PackageConfigAbsentException("package conf is absent");
		}

		List<TableBO> tableBOList = packageBO.getTableBOList();
		// For a share package the table list fetched just above is discarded in favour of the
		// shared tables.
		if (CompareUtils.isEqual(PackType.SHARE, packageInfo.get().getPackType())) {
			tableBOList = getTableBOsFromTableIds(new PackageInfoDelegate().getPackageTableIds(packageInfo.get()));
		}
		return getEntryInfoByTableBO(tableBOList);

	}

	/**
	 * 通过表bo找出实现entry列表
	 */
	private static List<EntryInfo> getEntryInfoByTableBO(List<TableBO> tableBOS) {
		// Tables whose entry info is absent are skipped without logging.
		return tableBOS.stream()
					   .map(TableBO::getEntryInfo)
					   .filter(Optional::isPresent)
					   .map(Optional::get)
					   .collect(Collectors.toList());
	}

	/**
	 * 获取etl使用的数据源
	 */
	public static EntryInfo getEtlAvailableEntryInfoByBO(TableBO tableBO) throws TableConfigAbsentException {
		// Two failure shapes reach the caller: an absent entry throws, while a present entry that
		// fails the data-process check returns null.
		Optional<EntryInfo> entryInfo = tableBO.getEntryInfoForAnalysis();
		if (!entryInfo.isPresent()) {
			throw new TableConfigAbsentException();
		}
		if (AnalysisEntryInfoConfigHelper.isDataProcessAvailable(entryInfo.get())) {
			return entryInfo.get();
		}
		return null;
	}

	/**
	 * 获取数据分析可用的数据源.
	 */
	public static EntryInfo getAnalysisAvailableEntryInfoByBO(TableBO tableBO) throws TableConfigAbsentException {
		// Same shape as the ETL variant but gated by the data-analysis check. Callers in this
		// class pass the result to putIfNotNull, so a null just leaves the table out.
		Optional<EntryInfo> entryInfo = tableBO.getEntryInfoForAnalysis();
		if (!entryInfo.isPresent()) {
			throw new TableConfigAbsentException();
		}
		if (AnalysisEntryInfoConfigHelper.isDataAnalysisAvailable(entryInfo.get())) {
			return entryInfo.get();
		}
		return null;
	}

	/**
	 * 获取用户数据权限中需要的权限控制
	 *
	 * @param packageBO 数据资源包
	 * @return entryInfo列表
	 * @desc 非etl使用的数据源, 主要用作权限管理,
	 */
	public static List<EntryInfo> getEntryInfoInPackageForPackUsedAllowedUser(PackageBO packageBO) throws PackageConfigAbsentException {
		// Results follow the order of the table list, and only non-null entries are added.
		List<EntryInfo> result = new ArrayList<EntryInfo>();
		Optional<PackageInfo> packageInfo = packageBO.getPackageInfo();
		if (!packageInfo.isPresent()) {
			throw new PackageConfigAbsentException("package conf is absent");
		}
		List<TableBO> tableBOList = packageBO.getTableBOList();
		if (CompareUtils.isEqual(PackType.SHARE, packageInfo.get().getPackType())) {
			tableBOList = getTableBOsFromTableIds(new PackageInfoDelegate().getPackageTableIds(packageInfo.get()));
		}
		// A TableConfigAbsentException for one table is logged as a warning and the loop
		// continues, so one missing table never aborts the package.
		for (TableBO tableBO : tableBOList) {
			try {
				Optional<EntryInfo> entryInfo = tableBO.getEntryInfo();
				// Excel and analysis-dataset entries are taken as they are without the
				// availability check. Any other type goes through
				// getAnalysisAvailableEntryInfoByBO, which can throw or drop it.
				if (entryInfo.isPresent() && (DefaultDriverTypes.EXCEL == entryInfo.get().getType()
						                              || DefaultDriverTypes.ANALYSIS == entryInfo.get().getType())) {
					/*
					 * 对于excel和分析包数据集表，直接使用entryInfo即可
					 */
					CollectionUtils.putIfNotNull(result, entryInfo.get());
				} else {
					/*
					非分析包、非excel， 需要剔除不可用的数据源
					*/
					CollectionUtils.putIfNotNull(result, getAnalysisAvailableEntryInfoByBO(tableBO));

				}
			} catch (TableConfigAbsentException e) {
				FineLoggerFactory.getLogger().warn("miss table {}", tableBO.getTableId());
			}


		}
		return result;
	}

	/**
	 * 获取数据分析中使用的数据源.
	 *
	 * @return entryInfo列表
	 */
	public static List<EntryInfo> getEntryInfoForAnalysisInPackage(PackageBO packageBO) throws PackageConfigAbsentException {
		List<EntryInfo> result = new ArrayList<>();
		Optional<PackageInfo> packageInfo = packageBO.getPackageInfo();
		if (!packageInfo.isPresent()) {
			throw new PackageConfigAbsentException("package conf is absent");
		}
		// This variant starts from getTableBOListForAnalysis instead of getTableBOList. A share
		// package still gets the same shared table set as the other methods.
		List<TableBO> tableBOList = packageBO.getTableBOListForAnalysis();
		if (CompareUtils.isEqual(PackType.SHARE, packageInfo.get().getPackType())) {
			tableBOList = getTableBOsFromTableIds(new PackageInfoDelegate().getPackageTableIds(packageInfo.get()));
		}
		for (TableBO tableBO : tableBOList) {
			try {
				CollectionUtils.putIfNotNull(result, getAnalysisAvailableEntryInfoByBO(tableBO));
			} catch (TableConfigAbsentException e) {
				FineLoggerFactory.getLogger().warn("miss table {}", tableBO.getTableId());
			}
		}
		return result;
	}

}
