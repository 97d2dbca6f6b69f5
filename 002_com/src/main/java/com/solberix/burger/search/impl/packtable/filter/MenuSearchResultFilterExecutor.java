/*
 * Narrows the helper's package and table search results to what the current user may reach. A
 * package is kept when the user's authority reports its group-pack node visible, or when the user
 * owns it and it is of the share type. Table entries are filtered with the usable predicate
 * inherited from the parent, after the parent's share tables are set up. The match list and the
 * find list are each filtered with the same predicate and wrapped in a new SearchResult.
 */
package com.solberix.burger.search.impl.packtable.filter;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.common.search.impl.SearchResult;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class MenuSearchResultFilterExecutor extends AbstractSearchResultFilterExecutor {
    public MenuSearchResultFilterExecutor(PackTableSearchHelper packTableSearchHelper, UserAuthority userAuthority) {
        super(packTableSearchHelper, userAuthority);
    }

    @Override
    public SearchResult<PackageInfo> getPackInfoSearchResultAfterFilter() {
        // The predicate is built once per call, so the current user is looked up once for both
        // lists.
        Predicate<PackageInfo> predicate = getPackageInfoPredicate();
        return new SearchResult<>(filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getMatchList(), predicate),
                filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getFindList(), predicate));
    }

    @Override
    public SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter() {
        // Share tables are set up before the usable predicate is fetched, and that order is kept
        // here.
        initShareTables();
        Predicate<EntryInfo> predicate = getEntryInfoUsablePredicate();
        return new SearchResult<>(filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getMatchList(), predicate),
                filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getFindList(), predicate));
    }

    private List<PackageInfo> filterPackageInfoList(List<PackageInfo> packageInfoList, Predicate<PackageInfo> predicate) {
        return packageInfoList.stream().filter(predicate).collect(Collectors.toList());
    }

    @NotNull
    private Predicate<PackageInfo> getPackageInfoPredicate() {
        // Falls back to an unknown user when none is present, so the lambda below never has to
        // handle a missing user.
        UserInfo userInfo = userAuthority.getUser().getOptional().orUnknown();
        String userId = userInfo.getUserId();
        // && binds tighter than ||, so this reads: visible, or (owned by the user and of share
        // type). A user's own package that is not a share package passes only through visibility.
        return p -> userAuthority.isGroupPackVisible(GroupPackNode.pack(p.getId())) ||
                CompareUtils.isEqual(userId, p.getUserId()) && CompareUtils.isEqual(p.getPackType(), PackType.SHARE);
    }

    private List<EntryInfo> filterEntryInfoList(List<EntryInfo> entryInfoList, Predicate<EntryInfo> predicate) {
        return entryInfoList.stream().filter(predicate).collect(Collectors.toList());
    }

}
