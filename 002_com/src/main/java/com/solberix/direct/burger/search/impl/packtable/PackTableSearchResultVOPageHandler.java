/*
 * Turns filtered package and table search results into one page of a PackageTableSearchResultVO.
 * getSearchResultVO runs handle, which writes package lists and then table lists into the same
 * view object. In both parts the match lists keep their given order and the find lists are sorted
 * by name. Match tables are returned only on page 1, while the table count always covers both
 * lists.
 */
package com.solberix.direct.burger.search.impl.packtable;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.helper.SearchNameSortUtils;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.search.impl.SearchResult;
import com.solberix.direct.burger.search.impl.AbstractSearchHandler;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * pageIndex, isOthersAnalysisManage and authorityUser are inherited fields that
 * getTableResultByPaging can read.
 */
public class PackTableSearchResultVOPageHandler extends AbstractSearchHandler {

	/**
	 * Created once per handler; every call to getSearchResultVO rewrites the same setters.
	 */
	private PackageTableSearchResultVO searchResult = new PackageTableSearchResultVO();
	private SearchResult<PackageInfo> packageInfoSearchResult;
	private SearchResult<EntryInfo> entryInfoSearchResult;

	public PackTableSearchResultVOPageHandler(SearchResult<PackageInfo> packageInfoSearchResult, SearchResult<EntryInfo> entryInfoSearchResult,
			int pageIndex, boolean isOthersAnalysisManage, UserAuthority authorityUser) {
		this.packageInfoSearchResult = packageInfoSearchResult;
		this.entryInfoSearchResult = entryInfoSearchResult;
		this.pageIndex = pageIndex;
		this.isOthersAnalysisManage = isOthersAnalysisManage;
		this.authorityUser = authorityUser;
	}

	private void handle() {
		handlePackageResult(this.packageInfoSearchResult);
		handleTableResult(this.entryInfoSearchResult);
	}

	private void handlePackageResult(SearchResult<PackageInfo> packageInfoSearchResult) {
		List<PackageInfo> sortedMathList = packageInfoSearchResult.getMatchList();
		List<PackageInfo> sortedFindList = SearchNameSortUtils.getSortedResult(packageInfoSearchResult.getFindList(), PackageInfo::getName);
		searchResult.setMatchPackages(getPackageResult(sortedMathList));
		searchResult.setFindPackages(getPackageResult(sortedFindList));
	}

	private void handleTableResult(SearchResult<EntryInfo> entryInfoSearchResult) {
		// The total counts match and find tables regardless of page: 3 match and 25 find gives 28.
		searchResult.setTableResultSize(getTableCount(entryInfoSearchResult));
		List<EntryInfo> sortedMatchList = entryInfoSearchResult.getMatchList();
		List<EntryInfo> sortedFindList = SearchNameSortUtils.getSortedResult(entryInfoSearchResult.getFindList(), TransferNameUtils::getTransferName);
		// Only page 1 carries match tables; any other page gets an empty match list.
		if (pageIndex == 1) {
			searchResult.setMatchTableResult(getTableResultByPaging(sortedMatchList, 0, true));
		} else {
			searchResult.setMatchTableResult(new ArrayList<>());
		}
		// Find tables are paged with the match count as starting offset, so with 3 matches the
		// offset is 3 on every page.
		searchResult.setFindTableResult(getTableResultByPaging(sortedFindList, entryInfoSearchResult.getMatchList().size(), true));
	}

	private int getTableCount(SearchResult<EntryInfo> entryInfoSearchResult) {
		return entryInfoSearchResult.getMatchList().size() + entryInfoSearchResult.getFindList().size();
	}

	public PackageTableSearchResultVO getSearchResultVO() {
		handle();
		return searchResult;
	}
}
