/*
 * Resolves which table ids make up a data package. A share package's package info is keyed by a
 * user, not by its own table set. For a share package it asks the authority cell for the tables
 * shared to that user. It keeps only those whose configured package reports isMyAnalysisPackage
 * and maps the surviving names to ids through the table configuration. Every other package type
 * returns the package's own table id list unchanged.
 */
package com.solberix.common.impl.helper;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 	数据资源包的一些配置相关获取的帮助类
 * 并不与包相关，比如分享包是包id,其实是用户id,所以做了隐藏的实现
 */
public class PackageInfoDelegate {


	public List<String> getPackageTableIds(PackageInfo packageInfo) {
		// Share packages take their tables from the sharing authority for getUserId(), so the
		// package's own table id list is ignored on this branch.
		if (CompareUtils.isEqual(PackType.SHARE, packageInfo.getPackType())) {
			/*分享包，只保留属于分析包的表*/
			Collection<String> sharedToMeTableNames = SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getContext().getSharedTableIds(packageInfo.getUserId());

			// A name that the table configuration cannot turn into an id is dropped silently, so
			// the result can be shorter than the shared collection. The filter step and this
			// mapping use two different name translators.
			return sharedToMeTableNames.stream()
											  .filter(this::isBelongToAnalysisPackage)
											  .map(tableName->ConfManager.tables().getTableIdByTableName(tableName))
											  .filter(Optional::isPresent)
											  .map(Optional::get)
											  .collect(Collectors.toList());

		}
		return packageInfo.getTableIds();
	}


	/**
	 * Any Throwable raised while resolving the table or its package is logged at debug level and
	 * counts as not belonging, so one bad shared table never fails the whole listing.
	 */
	private boolean isBelongToAnalysisPackage(String tableName) {
		try {
			String tableId = IdNameTranslatorFactory.getProvider().getTableId(tableName);
			Optional<PackageBO> packageBO = ConfManager.table(tableId)
					                                .getPackageBO();
			// A table with no package attached is excluded.
			if(!packageBO.isPresent()){
				return false;
			}
			return packageBO.get().isMyAnalysisPackage();
		}catch (Throwable ignore){
			FineLoggerFactory.getLogger().debug("get tableId from tableName Failed {}. because of {}",tableName,ignore);
			return false;
		}
	}
}
