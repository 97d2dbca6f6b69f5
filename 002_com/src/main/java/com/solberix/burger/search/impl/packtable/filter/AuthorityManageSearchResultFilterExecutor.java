/*
 * Filters package and table search results for authority management. A package passes only when
 * its group pack is visible to the user, with no exception for the user's own SHARE packages. A
 * table passes only the alias usability check from the base class, with no data-type filter. The
 * match and find lists are filtered separately, and order is kept.
 */
package com.solberix.burger.search.impl.packtable.filter;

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
                filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getFindList(), predicate)
        );
    }

    @NotNull
    private Predicate<PackageInfo> getPackageInfoPredicate() {
        // Visibility alone decides, so a package the user owns but cannot see as a group pack is
        // dropped.
        return p -> userAuthority.isGroupPackVisible(GroupPackNode.pack(p.getId()));
    }

    @Override
    public SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter() {
        initShareTables();
        // Usability is the only test for tables, so ETL and analysis tables are both kept.
        Predicate<EntryInfo> predicate = getEntryInfoUsablePredicate();
        return new SearchResult<>(
                filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getMatchList(), predicate),
                filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getFindList(), predicate)
        );
    }

    private List<PackageInfo> filterPackageInfoList(List<PackageInfo> packageInfoList, Predicate<PackageInfo> predicate) {
        return packageInfoList.stream()
                .filter(predicate)
                .collect(Collectors.toList());
    }

    private List<EntryInfo> filterEntryInfoList(List<EntryInfo> entryInfoList, Predicate<EntryInfo> predicate) {
        return entryInfoList.stream()
                .filter(predicate)
                .collect(Collectors.toList());
    }

}
