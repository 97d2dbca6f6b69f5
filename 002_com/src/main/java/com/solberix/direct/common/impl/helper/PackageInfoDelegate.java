/*
 * Lists the table IDs of a package. For a shared package it asks the user's authority context for
 * the table names shared with the package's user. It keeps only names whose own package is an
 * own-analysis package, then converts those names to IDs. Other packages return their stored table
 * IDs.
 */
package com.solberix.direct.common.impl.helper;

import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class PackageInfoDelegate {


    public List<String> getPackageTableIds(PackageInfo packageInfo) {
        if (CompareUtils.isEqual(PackType.SHARE, packageInfo.getPackType())) {
            Collection<String> sharedToMeTableNames = CellCreator.getCellProvider().userCellProvider().authorityCell().getContext().getSharedTableIds(packageInfo.getUserId());
            // Names with no known table ID are dropped by the Optional filter, so the result can
            // be shorter than the shared list.
            return sharedToMeTableNames.stream()
                    .filter(this::isBelongToAnalysisPackage)//去除非自主数据集的共享数据
                    .map(tableName -> ConfManager.tables().getTableIdByTableName(tableName))
                    .filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
        }
        return packageInfo.getTableIds();
    }

    private boolean isBelongToAnalysisPackage(String tableName) {
        // A table without a package counts as not belonging. Any Throwable while resolving the
        // table or its package is logged at debug level and treated the same way, so one bad name
        // does not stop the listing.
        try {
            String tableId = IdNameTranslatorFactory.getProvider().getTableId(tableName);
            Optional<PackageBO> packageBO = ConfManager.table(tableId).getPackageBO();
            if (packageBO.isPresent()) {
                return packageBO.get().isMyAnalysisPackage();
            } else {
                return false;
            }
        } catch (Throwable ignore) {
            FineLoggerFactory.getLogger().debug("get tableId from tableName Failed {}. because of {}", tableName, ignore);
            return false;
        }
    }
}
