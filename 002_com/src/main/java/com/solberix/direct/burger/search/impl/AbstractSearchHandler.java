/*
 * Base for search handlers that turn found packages and table entries into business view objects.
 * Subclasses set the authority, analysis flags and page index, which the helpers here read.
 * Packages are converted whole. Table entries are optionally cut to a 100-entry page, reduced to
 * aliases, and looked up again by name without authority filtering.
 */
package com.solberix.direct.burger.search.impl;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.common.impl.helper.PackageInfoDelegate;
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
     * A 1-based page number, read by getTableNamesByPaging when paging is on.
     */
    protected int pageIndex;
    protected boolean isOthersAnalysisManage;

    protected PackageCell packageCell() {
        return CellCreator.getCellProvider().packageCell();
    }

    protected TableCell tableCell() {
        return CellCreator.getCellProvider().tableCell();
    }

    // pages hold 100 entries each
    protected <T> List<T> getSubListWithPageIndex(List<T> entryInfos, int isAnalysisResultSize, int pageIndex) {
        // The first isAnalysisResultSize slots of the combined result are taken by results shown
        // earlier, so this list starts that many places back. For example, with an offset of 30
        // and 250 entries, page 1 is 0..70, page 2 is 70..170 and page 3 is 170..250. The start is
        // capped at the list size, so a page past the end is empty. The result is a subList view
        // of the input.
        if (CollectionUtils.isEmpty(entryInfos)) {
            return new ArrayList<>();
        }
        int startPoint = 0;
        if (pageIndex > 1) {
            startPoint = Math.min((pageIndex - 1) * 100 - isAnalysisResultSize, entryInfos.size());
        }
        int endPoint = pageIndex * 100 - isAnalysisResultSize;

        List<T> subList;
        if (entryInfos.size() < endPoint) {
            subList = entryInfos.subList(startPoint, entryInfos.size());
        } else {
            subList = entryInfos.subList(startPoint, endPoint);
        }
        return subList;
    }

    /**
     * Builds one FineBusinessPackage per PackageInfo in input order, taking the table ids from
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

    /**
     * With paging false every entry is returned; with paging true the list is cut to the page held
     * in pageIndex.
     */
    protected List<FineBusinessTable> getTableResultByPaging(List<EntryInfo> entryInfos, int isAnalysisResultSize, boolean paging) {
        List<String> tableNames = getTableNamesByPaging(entryInfos, isAnalysisResultSize, paging);
        return initFineBusinessTable(tableNames);
    }

    private List<String> getTableNamesByPaging(List<EntryInfo> entryInfos, int isAnalysisResultSize, boolean paging) {
        if (CollectionUtils.isEmpty(entryInfos)) {
            return new ArrayList<>();
        }
        List<String> tableNames = new ArrayList<>();
        List<EntryInfo> subEntryInfos;
        if (paging) {
            subEntryInfos = getSubListWithPageIndex(entryInfos, isAnalysisResultSize, pageIndex);
        } else {
            subEntryInfos = entryInfos;
        }
        // Each table is identified by its alias, which is then used as the name for the lookup.
        subEntryInfos.forEach(e -> tableNames.add(e.getAlias()));
        return tableNames;
    }

    /**
     * A table whose lookup throws is left out, so the result can be shorter than tableNames;
     * otherwise it follows the order of the names.
     */
    private List<FineBusinessTable> initFineBusinessTable(List<String> tableNames) {
        List<FineBusinessTable> businessTables = new ArrayList<>();
        for (String tableName : tableNames) {
            FineBusinessTable table = null;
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
     * Looks the table up without fields and without authority filtering; an empty result becomes
     * FineTableAbsentException, which initFineBusinessTable catches.
     */
    private FineBusinessTable getTableByName(String tableName) throws FineEngineException {
        Optional<FineBusinessTable> singleTableWithoutAuth = tableCell().getSingleTableWithoutFieldsWithoutAuth(tableName);
        if (singleTableWithoutAuth.isPresent()) {
            return singleTableWithoutAuth.get();
        } else {
            throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
        }
    }

}
