/*
 * Shared base for search handlers. It holds per-search state: user authority, analysis flag,
 * 1-based page index and an others-analysis flag. It splits lists into fixed pages of 100 and
 * converts package and table entries into business value objects. Table results follow this path:
 * entries, optional paging with pageIndex, entry aliases, a lookup by name without authority or
 * fields. Tables that cannot be found are dropped.
 */
package com.solberix.burger.search.impl;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.helper.PackageInfoDelegate;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public abstract class AbstractSearchHandler {
    protected UserAuthority authorityUser;
    protected boolean isAnalysis;
    /**
     * Read by getTableNamesByPaging when paging is on; page 1 begins at the first element.
     */
    protected int pageIndex;
    protected boolean isOthersAnalysisManage;

    protected PackageCell packageCell() {
        return SpiderCellCreator.getCellProvider().packageCell();
    }

    protected TableCell tableCell() {
        return SpiderCellCreator.getCellProvider().tableCell();
    }

    /**
     * Pages of 100 are counted over a longer sequence in which previousCount items come before
     * this list. With previousCount 30 and pageIndex 2, start is min(70, size) and end is 170; for
     * a list of 120 that returns elements 70 to 119.
     */
    protected <T> List<T> getSubListWithPageIndex(List<T> list, int previousCount, int pageIndex) {
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        int startPoint = 0;
        // On page 1 the start is always 0, and the end is 100 minus previousCount, so earlier
        // items fill part of the first page.
        if (pageIndex > 1) {
            // The start is clamped to the list size, so a page past the end yields an empty
            // sublist instead of an out-of-range index.
            startPoint = Math.min((pageIndex - 1) * 100 - previousCount, list.size());
        }
        int endPoint = pageIndex * 100 - previousCount;
        List<T> subList;
        // The end is clamped to the list size for the last, partial page.
        if (list.size() < endPoint) {
            subList = list.subList(startPoint, list.size());
        } else {
            subList = list.subList(startPoint, endPoint);
        }
        // subList returns a view backed by the input list, not a copy.
        return subList;
    }

    /**
     * Maps each package one-to-one, in input order, with its table ids taken from
     * PackageInfoDelegate.
     */
    protected List<FineBusinessPackage> getPackageResult(List<PackageInfo> packageInfos) {
        List<FineBusinessPackage> packageList = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfos) {
            FineBusinessPackage fineBusinessPackage = new FineBusinessPackage.Builder()
                    .setId(packageInfo.getId())
                    .setPackageName(packageInfo.getName())
                    .setOwner(packageInfo.getUserId())
                    .setInitTime(packageInfo.getCreateTime())
                    .setVersion(packageInfo.getVersion())
                    .setMyAnalysis(packageInfo.isMyAnalysis())
                    .setTables(new PackageInfoDelegate().getPackageTableIds(packageInfo))
                    .setPackType(packageInfo.getPackType())
                    .build();
            packageList.add(fineBusinessPackage);
        }
        return packageList;
    }

    protected List<FineBusinessTable> getTableResultByPaging(List<EntryInfo> entryInfos,
                                                             int previousCount,
                                                             boolean paging) {
        List<String> tableNames = getTableNamesByPaging(entryInfos, previousCount, paging);
        return initFineBusinessTable(tableNames);
    }

    /**
     * Empty or null input gives an empty list before any paging arithmetic is done.
     */
    private List<String> getTableNamesByPaging(List<EntryInfo> entryInfos, int previousCount, boolean paging) {
        if (CollectionUtils.isEmpty(entryInfos)) {
            return new ArrayList<>();
        }
        List<String> tableNames = new ArrayList<>();
        List<EntryInfo> subEntryInfos;
        if (paging) {
            subEntryInfos = getSubListWithPageIndex(entryInfos, previousCount, pageIndex);
        } else {
            subEntryInfos = entryInfos;
        }
        // The entry alias is what later serves as the table name for lookup.
        subEntryInfos.forEach(e -> tableNames.add(e.getAlias()));
        return tableNames;
    }


    /**
     * init FineBusinessTable by tableName
     */
    private List<FineBusinessTable> initFineBusinessTable(List<String> tableNames) {
        List<FineBusinessTable> businessTables = new ArrayList<>();
        for (String tableName : tableNames) {
            FineBusinessTable table = null;
            // When the lookup throws, table is still null, so a missing table is left out and the
            // result can be shorter than tableNames.
            try {
                table = getTableByName(tableName);
                businessTables.add(table);
            } catch (Exception e) {
                if (!NullUtils.isNull(table)) {
                    businessTables.add(table);
                }
            }
        }
        return businessTables;
    }

    /**
     * The lookup skips authority checks and fields; an absent table becomes
     * FineTableAbsentException, which the caller catches.
     */
    private FineBusinessTable getTableByName(String tableName) throws FineEngineException {
        Optional<FineBusinessTable> singleTableWithoutAuth = tableCell().getSingleTableWithoutFieldsWithoutAuth(tableName);
        if (singleTableWithoutAuth.isPresent()) {
            return singleTableWithoutAuth.get();
        }
        throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
    }
}
