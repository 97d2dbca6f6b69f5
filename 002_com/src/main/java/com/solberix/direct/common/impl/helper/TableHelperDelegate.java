/*
 * Looks up data source entry infos for packages and tables straight from ConfManager on each call.
 * The package methods share one pattern. They throw PackageConfigAbsentException when the package
 * info is missing, and replace the package's own table list with the shared tables when the
 * package is of share type. Then they collect entry infos table by table. The per-table methods
 * return a table's analysis entry info only when it passes a data-processing or data-analysis
 * availability check, and return null otherwise.
 */
package com.solberix.direct.common.impl.helper;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.direct.burger.impl.cell.table.AnalysisEntryInfoConfigHelper;
import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.exception.TableConfigAbsentException;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 每次调用的时候获取最新的配置，不做任何缓存。
 */
public class TableHelperDelegate {

    /**
     * ConfManager.table is called once per ID, in order; a null or empty list gives a new empty
     * list.
     */
    private static List<TableBO> getTableBOsFromTableIds(List<String> tableIds) {
        if (CollectionUtils.isNotEmpty(tableIds)) {
            return tableIds.stream().map(tableId -> ConfManager.table(tableId)).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * 根据packageBO获取所有的entryInfo
     * 根据包的类型去获取包下所有的表的对象
     *
     * @param packageBO packageBO
     * @return 包所有表对应的数据源
     */
    public static List<EntryInfo> getEntryInfoInPackage(PackageBO packageBO) throws PackageConfigAbsentException {
        // Checked before the table list is read, so a missing package info throws even when the
        // package has tables.
        Optional<PackageInfo> packageInfo = packageBO.getPackageInfo();
        if (!packageInfo.isPresent()) {
            throw new PackageConfigAbsentException("package conf is absent");
        }
        List<TableBO> tableBOList = packageBO.getTableBOList();
        if (CompareUtils.isEqual(PackType.SHARE, packageInfo.get().getPackType())) {
            // For shared packages the stored list is discarded and rebuilt from the IDs returned
            // by PackageInfoDelegate.
            tableBOList = getTableBOsFromTableIds(new PackageInfoDelegate().getPackageTableIds(packageInfo.get()));
        }
        return TableHelperDelegate.getEntryInfoByTableBO(tableBOList);
    }

    /**
     * Tables with no entry info are skipped without logging, so the result may be shorter than the
     * input.
     */
    private static List<EntryInfo> getEntryInfoByTableBO(List<TableBO> tableBOS) {
        return tableBOS.stream().map(TableBO::getEntryInfo)
                .filter(optional -> optional.isPresent())
                .map(entryInfo -> entryInfo.get())
                .collect(Collectors.toList());
    }

    /**
     * 获取当前表适配可以进行数据加工数据源
     *
     * @param tableBO tableBO
     * @return 用来进行数据加工的数据源
     */
    public static EntryInfo getEtlAvailableEntryInfoByBO(TableBO tableBO) throws TableConfigAbsentException {
        // Absent analysis entry info throws, while present but unusable info returns null; callers
        // must handle both outcomes.
        Optional<EntryInfo> entryInfo = tableBO.getEntryInfoForAnalysis();
        if (!entryInfo.isPresent()) {
            throw new TableConfigAbsentException();
        }
        if (AnalysisEntryInfoConfigHelper.isDataProcessAvailable(entryInfo.get())) {
            return entryInfo.get();
        } else {
            return null;
        }
    }

    /**
     * Same contract as getEtlAvailableEntryInfoByBO, but gated on the analysis check instead of
     * the data-processing check.
     */
    public static EntryInfo getAnalysisAvailableEntryInfoByBO(TableBO tableBO) throws TableConfigAbsentException {
        Optional<EntryInfo> entryInfo = tableBO.getEntryInfoForAnalysis();
        if (!entryInfo.isPresent()) {
            throw new TableConfigAbsentException();
        }
        if (AnalysisEntryInfoConfigHelper.isDataAnalysisAvailable(entryInfo.get())) {
            return entryInfo.get();
        } else {
            return null;
        }
    }

    /**
     * 获取包中允许做分析的entryInfo
     * excel和analysis类型的表直接使用其entryInfo，其余表使用可分析的entryInfo
     */
    public static List<EntryInfo> getEntryInfoInPackageForPackUsedAllowedUser(PackageBO packageBO) throws PackageConfigAbsentException {
        List<EntryInfo> result = new ArrayList<>();
        Optional<PackageInfo> packageInfo = packageBO.getPackageInfo();
        if (!packageInfo.isPresent()) {
            throw new PackageConfigAbsentException("package conf is absent");
        }
        List<TableBO> tableBOList = packageBO.getTableBOList();
        if (CompareUtils.isEqual(PackType.SHARE, packageInfo.get().getPackType())) {
            tableBOList = getTableBOsFromTableIds(new PackageInfoDelegate().getPackageTableIds(packageInfo.get()));
        }
        for (TableBO tableBO : tableBOList) {
            try {
                Optional<EntryInfo> entryInfo = tableBO.getEntryInfo();
                // Excel and analysis tables are taken as they are, without an availability check.
                // Any other table, including one whose entry info is absent, goes through
                // getAnalysisAvailableEntryInfoByBO.
                if (entryInfo.isPresent() &&
                        (DefaultDriverTypes.EXCEL == entryInfo.get().getType() || DefaultDriverTypes.ANALYSIS == entryInfo.get().getType())) {
                    // putIfNotNull leaves out null entries, so tables that fail the availability
                    // check are dropped.
                    CollectionUtils.putIfNotNull(result, entryInfo.get());
                } else {
                    CollectionUtils.putIfNotNull(result, TableHelperDelegate.getAnalysisAvailableEntryInfoByBO(tableBO));
                }
            } catch (TableConfigAbsentException e) {
                // A table with no analysis entry info is logged and skipped, so one missing table
                // does not fail the whole package.
                FineLoggerFactory.getLogger().warn("miss table {}", tableBO.getTableId());
            }
        }
        return result;
    }

    /**
     * 根据packageBO获取所有可分析的entryInfo
     * 根据包的类型去获取包下所有的表的对象
     *
     * @param packageBO
     */
    public static List<EntryInfo> getEntryInfoForAnalysisInPackage(PackageBO packageBO) throws PackageConfigAbsentException {
        List<EntryInfo> result = new ArrayList<>();
        Optional<PackageInfo> packageInfo = packageBO.getPackageInfo();
        if (!packageInfo.isPresent()) {
            throw new PackageConfigAbsentException("package conf is absent");
        }
        // Starts from the package's analysis table list rather than its full list, but shared
        // packages still switch to the shared IDs.
        List<TableBO> tableBOList = packageBO.getTableBOListForAnalysis();
        if (CompareUtils.isEqual(PackType.SHARE, packageInfo.get().getPackType())) {
            tableBOList = getTableBOsFromTableIds(new PackageInfoDelegate().getPackageTableIds(packageInfo.get()));
        }
        for (TableBO tableBO : tableBOList) {
            try {
                // Only entry infos that pass the analysis check are kept; nulls are dropped by
                // putIfNotNull.
                CollectionUtils.putIfNotNull(result, TableHelperDelegate.getAnalysisAvailableEntryInfoByBO(tableBO));
            } catch (TableConfigAbsentException e) {
                FineLoggerFactory.getLogger().warn("miss table {}", tableBO.getTableId());
            }
        }
        return result;
    }
}
