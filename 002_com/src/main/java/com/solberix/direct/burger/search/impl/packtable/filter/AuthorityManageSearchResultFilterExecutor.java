/*
 * Filter for the authority-management search: packages pass only when their group pack node is
 * visible to the user, with no exception for the user's own SHARE packages. Tables pass only the
 * alias-based usability check, with no analysis or ETL availability test. Match and find lists of
 * each result are filtered by the same predicate.
 */
package com.solberix.direct.burger.search.impl.packtable.filter;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.common.search.impl.SearchResult;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class AuthorityManageSearchResultFilterExecutor extends AbstractSearchResultFilterExecutor {
    public AuthorityManageSearchResultFilterExecutor(PackTableSearchHelper packTableSearchHelper, UserAuthority userAuthority) {
        super(packTableSearchHelper, userAuthority);
    }

    @Override
    public SearchResult<PackageInfo> getPackInfoSearchResultAfterFilter() {
        Predicate<PackageInfo> predicate = getPackageInfoPredicate();
        return new SearchResult<>(
                filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getMatchList(), predicate),
                filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getFindList(), predicate));
    }

    @NotNull
    private Predicate<PackageInfo> getPackageInfoPredicate() {
        // Unlike the analysis and dashboard filters, an invisible SHARE package owned by the user
        // is dropped here.
        return p -> userAuthority.isGroupPackVisible(GroupPackNode.pack(p.getId()));
    }

    @Override
    public SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter() {
        initShareTables();
        // Usability alone decides, so a usable table passes even if it is unavailable for
        // analysis.
        Predicate<EntryInfo> predicate = getEntryInfoUsablePredicate();
        return new SearchResult<>(
                filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getMatchList(), predicate),
                filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getFindList(), predicate));
    }

    /**
     * Returns a new list in the original order; an empty input gives an empty list.
     */
    private List<PackageInfo> filterPackageInfoList(List<PackageInfo> packageInfoList, Predicate<PackageInfo> predicate) {
        return packageInfoList.stream().filter(predicate).collect(Collectors.toList());
    }

    private List<EntryInfo> filterEntryInfoList(List<EntryInfo> entryInfoList, Predicate<EntryInfo> predicate) {
        return entryInfoList.stream().filter(predicate).collect(Collectors.toList());
    }
}
