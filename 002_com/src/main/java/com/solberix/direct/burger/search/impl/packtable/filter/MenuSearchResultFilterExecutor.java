/*
 * Narrows the package and table hits held by the shared PackTableSearchHelper down to what the
 * menu view may show, keeping the match and find lists apart in each returned SearchResult. A
 * package passes if the current user can see its group-pack node, or if the user owns it and it is
 * of share type. Tables pass the inherited usable-entry predicate, built after the inherited
 * share-table setup has run. Each getter reads the helper's results afresh and returns new
 * filtered lists.
 */
package com.solberix.direct.burger.search.impl.packtable.filter;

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
        // The predicate is built once and applied to both the match list and the find list.
        Predicate<PackageInfo> predicate = getPackageInfoPredicate();
        return new SearchResult<>(filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getMatchList(), predicate), filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getFindList(), predicate));
    }

    @Override
    public SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter() {
        // The inherited share-table setup runs before the inherited entry predicate is created.
        initShareTables();
        Predicate<EntryInfo> predicate = getEntryInfoUsablePredicate();
        return new SearchResult<>(filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getMatchList(), predicate), filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getFindList(), predicate));
    }

    private List<PackageInfo> filterPackageInfoList(List<PackageInfo> packageInfoList, Predicate<PackageInfo> predicate) {
        return packageInfoList.stream().filter(predicate).collect(Collectors.toList());
    }

    /**
     * 菜单管理目录过滤PackageInfo的条件：
     * 1.当前用户可见的目录
     * 2.当前用户自己的分享目录
     */

    @NotNull
    private Predicate<PackageInfo> getPackageInfoPredicate() {
        // A missing user resolves through orUnknown, so the owner check compares against that
        // user's id rather than failing.
        UserInfo userInfo = userAuthority.getUser().getOptional().orUnknown();
        String userId = userInfo.getUserId();
        // Visibility is tested first; the ownership branch needs both a matching user id and
        // PackType.SHARE, so a user's own non-share package is kept only if it is visible.
        return (packageInfo) -> userAuthority.isGroupPackVisible(GroupPackNode.pack(packageInfo.getId())) || (CompareUtils.isEqual(userId, packageInfo.getUserId()) && CompareUtils.isEqual(packageInfo.getPackType(), PackType.SHARE));
    }

    private List<EntryInfo> filterEntryInfoList(List<EntryInfo> entryInfoList, Predicate<EntryInfo> predicate) {
        return entryInfoList.stream().filter(predicate).collect(Collectors.toList());
    }

}
