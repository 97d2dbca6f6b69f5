/*
 * Turns already filtered package and table search results into the one PackageTableSearchResultVO
 * this handler holds. getSearchResultVO runs handle, which fills the package lists and then the
 * table lists. Match lists keep the order they were given in, while find lists are sorted by name
 * first. Each call rewrites the same VO.
 */
package com.solberix.burger.search.impl.packtable;

import com.solberix.burger.search.impl.AbstractSearchHandler;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.helper.SearchNameSortUtils;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.search.impl.SearchResult;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PackTableSearchResultVOPageHandler extends AbstractSearchHandler {

    /**
     * One VO per handler, filled in place by each handle run.
     */
    private PackageTableSearchResultVO searchResultVO = new PackageTableSearchResultVO();

    private SearchResult<PackageInfo> packageInfoSearchResult;

    private SearchResult<EntryInfo> entryInfoSearchResult;

    public PackTableSearchResultVOPageHandler(SearchResult<PackageInfo> packTableSearchHelper, SearchResult<EntryInfo> entryInfoSearchResult, int pageIndex, boolean isOthersAnalysisManage, UserAuthority authorityUser) {
        this.packageInfoSearchResult = packTableSearchHelper;
        this.entryInfoSearchResult = entryInfoSearchResult;
        this.pageIndex = pageIndex;
        this.isOthersAnalysisManage = isOthersAnalysisManage;
        this.authorityUser = authorityUser;
    }

    private void handle() {
        handlePackageResult(packageInfoSearchResult);
        handleTableResult(entryInfoSearchResult);
    }

    private void handlePackageResult(SearchResult<PackageInfo> packageInfoSearchResult) {
        // The match list is used in its given order; only the find list is sorted.
        List<PackageInfo> sortedMathList = packageInfoSearchResult.getMatchList();
        List<PackageInfo> sortedFindList = SearchNameSortUtils.getSortedResult(packageInfoSearchResult.getFindList(), PackageInfo::getName);
        searchResultVO.setMatchPackages(getPackageResult(sortedMathList));
        searchResultVO.setFindPackages(getPackageResult(sortedFindList));
    }

    private void handleTableResult(SearchResult<EntryInfo> entryInfoSearchResult) {
        // The size counts match and find tables together, whatever the page.
        searchResultVO.setTableResultSize(getTableCount(entryInfoSearchResult));
        List<EntryInfo> sortedMatchList = entryInfoSearchResult.getMatchList();
        List<EntryInfo> sortedFindList = SearchNameSortUtils.getSortedResult(entryInfoSearchResult.getFindList(), TransferNameUtils::getTransferName);
        //前端控制表的展示，所以将匹配的表都放在一个集合中
        if (this.pageIndex == 1) {
            // Only page 1 carries the match tables; every other page gets an empty match list.
            searchResultVO.setMatchTableResult(getTableResultByPaging(sortedMatchList, 0, true));
        } else {
            searchResultVO.setMatchTableResult(new ArrayList<>());
        }
        // Find tables are built on every page and pass the match count, as the field search does,
        // but with true in place of false.
        searchResultVO.setFindTableResult(getTableResultByPaging(sortedFindList, entryInfoSearchResult.getMatchList().size(), true));
    }

    private int getTableCount(SearchResult<EntryInfo> entryInfoSearchResult) {
        // For example, 3 match tables and 5 find tables give 8.
        return entryInfoSearchResult.getMatchList().size() + entryInfoSearchResult.getFindList().size();
    }

    /**
     * Runs handle on every call, so the VO reflects the search results given to the constructor.
     */
    public PackageTableSearchResultVO getSearchResultVO() {
        handle();
        return searchResultVO;
    }

}
