/*
 * Entry points for the package-and-table search, one per calling context. Each public method takes
 * a PackTableSearchInfo from the conf provider, wraps it with the keyword in a
 * PackTableSearchHelper, and chooses a filter executor for that context. It then hands the
 * filtered package and table results to PackTableSearchResultVOPageHandler for the requested page.
 * The contexts differ in which packs are searched, which executor filters them and the
 * isOthersAnalysisManage flag given to the page handler; only the others-analysis search sets that
 * flag to true. A null view object from the handler becomes an empty Optional.
 */
package com.solberix.direct.burger.search.impl.packtable;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.common.search.impl.PackTableSearchInfo;
import com.solberix.direct.burger.search.api.packtable.conf.PackTableSearchInfoConfProvider;
import com.solberix.direct.burger.search.api.packtable.filter.PackTableSearchResultFilterExecutor;
import com.solberix.direct.burger.search.impl.packtable.conf.DefaultPackTableSearchInfoConfProvider;
import com.solberix.direct.burger.search.impl.packtable.filter.AnalysisSearchResultFilterExecutor;
import com.solberix.direct.burger.search.impl.packtable.filter.AuthorityManageSearchResultFilterExecutor;
import com.solberix.direct.burger.search.impl.packtable.filter.DashboardSearchResultFilterExecutor;
import com.solberix.direct.burger.search.impl.packtable.filter.MenuSearchResultFilterExecutor;
import com.solberix.direct.burger.search.impl.packtable.filter.OthersAnalysisManageSearchResultFilterExecutor;
import com.solberix.direct.common.search.impl.PackTableSearchCell;

import java.util.Optional;

public class DirectPackTableSearchCell implements PackTableSearchCell {

	private PackTableSearchInfoConfProvider packTableSearchInfoConfProvider;

	/**
	 * Uses DefaultPackTableSearchInfoConfProvider; the other constructor lets a caller supply its
	 * own provider.
	 */
	public DirectPackTableSearchCell() {
		this.packTableSearchInfoConfProvider = new DefaultPackTableSearchInfoConfProvider();
	}

	public DirectPackTableSearchCell(PackTableSearchInfoConfProvider packTableSearchInfoConfProvider) {
		this.packTableSearchInfoConfProvider = packTableSearchInfoConfProvider;
	}

	/**
	 * Menu search covers every pack visible to the user, filtered by the menu executor.
	 */
	@Override
	public Optional<PackageTableSearchResultVO> searchAllSearchResult(UserAuthority authorityUser, String keyword, int pageIndex) {
		PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getAllPackTableSearchInfo(authorityUser);
		PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
		PackTableSearchResultFilterExecutor executor = new MenuSearchResultFilterExecutor(packTableSearchHelper, authorityUser);
		return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
	}

	/**
	 * Searches the info that includes other users' analysis packs, with an executor that takes no
	 * user, and is paged with the others-analysis flag set to true.
	 */
	@Override
	public Optional<PackageTableSearchResultVO> searchOthersAnalysisSearchResult(UserAuthority authorityUser, String keyword, int pageIndex) {
		PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getPackTableSearchInfoWithOthersAnalysisPack(authorityUser);
		PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
		PackTableSearchResultFilterExecutor executor = new OthersAnalysisManageSearchResultFilterExecutor(packTableSearchHelper);
		return Optional.ofNullable(getSearchResultVOAfterFilterForOthersAnalysisManage(executor, authorityUser, pageIndex));
	}

	/**
	 * Analysis search covers all packs, and the executor also receives the current table and the
	 * dataAnalysis flag.
	 */
	@Override
	public Optional<PackageTableSearchResultVO> searchAnalysisSearchResult(String currentTable, UserAuthority authorityUser, String keyword, int pageIndex, boolean dataAnalysis) {
		PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getAllPackTableSearchInfo(authorityUser);
		PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
		PackTableSearchResultFilterExecutor executor = new AnalysisSearchResultFilterExecutor(packTableSearchHelper, authorityUser, currentTable, dataAnalysis);
		return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
	}

	/**
	 * Dashboard search covers all packs with the dashboard executor.
	 */
	@Override
	public Optional<PackageTableSearchResultVO> searchDashboardSearchResult(UserAuthority authorityUser, String keyword, int pageIndex) {
		PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getAllPackTableSearchInfo(authorityUser);
		PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
		PackTableSearchResultFilterExecutor executor = new DashboardSearchResultFilterExecutor(packTableSearchHelper, authorityUser);
		return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
	}

	/**
	 * Authority-management search excludes analysis packages from the searched info.
	 */
	@Override
	public Optional<PackageTableSearchResultVO> searchAllSearchResultForAuthorityManage(UserAuthority authorityUser, String keyword, int pageIndex) {
		PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getPackTableSearchInfoWithoutAnalysisPackage(authorityUser);
		PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
		PackTableSearchResultFilterExecutor executor = new AuthorityManageSearchResultFilterExecutor(packTableSearchHelper, authorityUser);
		return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
	}

	/**
	 * Searches only the packs attached to tableName, analysis packages excluded, using the
	 * others-analysis executor, but it is paged with the flag false.
	 */
	@Override
	public Optional<PackageTableSearchResultVO> searchAllSearchResultForRowAuthority(UserAuthority authorityUser, String keyword, int pageIndex, String tableName) {
		PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getAttachedPackTableWithoutAnalysisPackage(tableName, authorityUser);
		PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
		PackTableSearchResultFilterExecutor executor = new OthersAnalysisManageSearchResultFilterExecutor(packTableSearchHelper);
		return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
	}

	/**
	 * The executor's filtered package and table results feed the page handler with
	 * isOthersAnalysisManage false.
	 */
	private PackageTableSearchResultVO getSearchResultVOAfterFilter(PackTableSearchResultFilterExecutor executor, UserAuthority authorityUser, int pageIndex) {
		PackTableSearchResultVOPageHandler packTableSearchResultHandler = new PackTableSearchResultVOPageHandler(executor.getPackInfoSearchResultAfterFilter()
				, executor.getEntryInfoSearchResultAfterFilter(), pageIndex, false, authorityUser);
		return packTableSearchResultHandler.getSearchResultVO();
	}

	/**
	 * Same as getSearchResultVOAfterFilter except that the page handler gets
	 * isOthersAnalysisManage true.
	 */
	private PackageTableSearchResultVO getSearchResultVOAfterFilterForOthersAnalysisManage(PackTableSearchResultFilterExecutor executor,
																						   UserAuthority authorityUser, int pageIndex) {
		PackTableSearchResultVOPageHandler packTableSearchResultHandler = new PackTableSearchResultVOPageHandler(executor.getPackInfoSearchResultAfterFilter()
				, executor.getEntryInfoSearchResultAfterFilter(), pageIndex, true, authorityUser);
		return packTableSearchResultHandler.getSearchResultVO();
	}
}
