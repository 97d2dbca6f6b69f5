/*
 * Serves the pack-table search entry points. Each one asks the conf provider for a
 * PackTableSearchInfo, wraps it with the keyword in a PackTableSearchHelper, and picks a filter
 * executor. The executor's filtered package and table results then go to
 * PackTableSearchResultVOPageHandler for one page. The entry points differ only in which provider
 * method they call, which executor they build and its arguments, and the isOthersAnalysisManage
 * flag, which only searchOthersAnalysisSearchResult sets to true.
 */
package com.solberix.burger.search.impl.packtable;

import com.solberix.burger.search.api.packtable.conf.PackTableSearchInfoConfProvider;
import com.solberix.burger.search.api.packtable.filter.PackTableSearchResultFilterExecutor;
import com.solberix.burger.search.impl.packtable.conf.DefaultPackTableSearchInfoConfProvider;
import com.solberix.burger.search.impl.packtable.filter.AnalysisSearchResultFilterExecutor;
import com.solberix.burger.search.impl.packtable.filter.AuthorityManageSearchResultFilterExecutor;
import com.solberix.burger.search.impl.packtable.filter.DashboardSearchResultFilterExecutor;
import com.solberix.burger.search.impl.packtable.filter.MenuSearchResultFilterExecutor;
import com.solberix.burger.search.impl.packtable.filter.OthersAnalysisManageSearchResultFilterExecutor;
import com.solberix.common.api.cell.search.PackTableSearchCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.common.search.impl.PackTableSearchInfo;

import java.util.Optional;

public class SpiderPackTableSearchCell implements PackTableSearchCell {

    /**
     * Supplies the package and table data each search starts from.
     */
    private PackTableSearchInfoConfProvider packTableSearchInfoConfProvider;

    public SpiderPackTableSearchCell() {
        // The no-argument form uses the default provider; the other constructor lets a caller
        // inject one.
        packTableSearchInfoConfProvider = new DefaultPackTableSearchInfoConfProvider();
    }

    public SpiderPackTableSearchCell(PackTableSearchInfoConfProvider packTableSearchInfoConfProvider) {
        this.packTableSearchInfoConfProvider = packTableSearchInfoConfProvider;
    }


    @Override
    public Optional<PackageTableSearchResultVO> searchAllSearchResult(UserAuthority authorityUser, String keyword, int pageIndex) {
        // Full search over every pack the provider returns for the user, filtered by the menu
        // executor.
        PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getAllPackTableSearchInfo(authorityUser);
        PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
        PackTableSearchResultFilterExecutor executor = new MenuSearchResultFilterExecutor(packTableSearchHelper, authorityUser);
        return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
    }


    @Override
    public Optional<PackageTableSearchResultVO> searchOthersAnalysisSearchResult(UserAuthority authorityUser, String keyword, int pageIndex) {
        // Uses the provider's others-analysis pack data, an executor built without the user, and
        // the page handler with isOthersAnalysisManage set to true.
        PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getPackTableSearchInfoWithOthersAnalysisPack(authorityUser);
        PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
        PackTableSearchResultFilterExecutor executor = new OthersAnalysisManageSearchResultFilterExecutor(packTableSearchHelper);
        return Optional.ofNullable(getSearchResultVOAfterFilterForOthersAnalysisManage(executor, authorityUser, pageIndex));
    }

    @Override
    public Optional<PackageTableSearchResultVO> searchAnalysisSearchResult(String currentTable, UserAuthority authorityUser, String keyword, int pageIndex, boolean dataAnalysis) {
        // currentTable and dataAnalysis reach only the analysis executor; the page handling is the
        // same as the plain search.
        PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getAllPackTableSearchInfo(authorityUser);
        PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
        PackTableSearchResultFilterExecutor executor = new AnalysisSearchResultFilterExecutor(packTableSearchHelper, authorityUser, currentTable, dataAnalysis);
        return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
    }

    @Override
    public Optional<PackageTableSearchResultVO> searchDashboardSearchResult(UserAuthority authorityUser, String keyword, int pageIndex) {
        // Same data as the full search, but filtered by the dashboard executor.
        PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getAllPackTableSearchInfo(authorityUser);
        PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
        PackTableSearchResultFilterExecutor executor = new DashboardSearchResultFilterExecutor(packTableSearchHelper, authorityUser);
        return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
    }

    /**
     * 权限管理的资源搜索，与分析的自助数据集分包相互独立
     */
    @Override
    public Optional<PackageTableSearchResultVO> searchAllSearchResultForAuthorityManage(UserAuthority authorityUser, String keyword, int pageIndex) {
        // Draws from the provider's data without the analysis package and filters with the
        // authority-manage executor.
        PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getPackTableSearchInfoWithoutAnalysisPackage(authorityUser);
        PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
        PackTableSearchResultFilterExecutor executor = new AuthorityManageSearchResultFilterExecutor(packTableSearchHelper, authorityUser);
        return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
    }

    @Override
    public Optional<PackageTableSearchResultVO> searchAllSearchResultForRowAuthority(UserAuthority authorityUser, String keyword, int pageIndex, String tableName) {
        // The table name chooses the attached packs; it reuses the others-analysis executor but
        // goes through the plain page path, so isOthersAnalysisManage stays false.
        PackTableSearchInfo packTableSearchInfo = packTableSearchInfoConfProvider.getAttachedPackTableWithoutAnalysisPackage(tableName, authorityUser);
        PackTableSearchHelper packTableSearchHelper = PackTableSearchHelper.create(keyword, packTableSearchInfo);
        PackTableSearchResultFilterExecutor executor = new OthersAnalysisManageSearchResultFilterExecutor(packTableSearchHelper);
        return Optional.ofNullable(getSearchResultVOAfterFilter(executor, authorityUser, pageIndex));
    }

    /**
     * 给filter传了SearchHelper之后，根据每种Cell，在Filter中最后过滤时写好什么条件能显示文件夹和表
     */
    private PackageTableSearchResultVO getSearchResultVOAfterFilter(PackTableSearchResultFilterExecutor executor, UserAuthority authorityUser, int pageIndex) {
        // Arguments are evaluated left to right, so the executor gives its package results before
        // its table results; the handler is told this is not others-analysis management.
        PackTableSearchResultVOPageHandler packTableSearchResultHandler = new PackTableSearchResultVOPageHandler(executor.getPackInfoSearchResultAfterFilter(),
                executor.getEntryInfoSearchResultAfterFilter(), pageIndex, false, authorityUser);
        return packTableSearchResultHandler.getSearchResultVO();
    }

    private PackageTableSearchResultVO getSearchResultVOAfterFilterForOthersAnalysisManage(PackTableSearchResultFilterExecutor executor, UserAuthority authorityUser, int pageIndex) {
        // Identical to the plain path except that isOthersAnalysisManage is passed as true.
        PackTableSearchResultVOPageHandler packTableSearchResultHandler = new PackTableSearchResultVOPageHandler(executor.getPackInfoSearchResultAfterFilter(),
                executor.getEntryInfoSearchResultAfterFilter(), pageIndex, true, authorityUser);
        return packTableSearchResultHandler.getSearchResultVO();
    }

}
