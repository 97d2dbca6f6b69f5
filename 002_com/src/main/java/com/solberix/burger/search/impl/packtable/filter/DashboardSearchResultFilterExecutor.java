/*
 * Filters package and table search results for a dashboard view. A package passes when its group
 * pack is visible to the user, or when the user owns it and its type is SHARE. A table passes when
 * its alias is usable for the user and analysis availability returns an entry for it. The match
 * and find lists are each filtered with the same predicate, and order is kept.
 */
package com.solberix.burger.search.impl.packtable.filter;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.impl.helper.TableHelperDelegate;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.common.search.impl.SearchResult;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.TableConfigAbsentException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class DashboardSearchResultFilterExecutor extends AbstractSearchResultFilterExecutor {

    public  DashboardSearchResultFilterExecutor(PackTableSearchHelper packTableSearchHelper, UserAuthority userAuthority){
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

    @Override
    public SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter() {
        initShareTables();
        Predicate<EntryInfo> predicate = getEntryInfoPredicate();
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

    @NotNull
    private Predicate<PackageInfo> getPackageInfoPredicate() {
        UserInfo userInfo = userAuthority.getUser().getOptional().orUnknown();
        String userId = userInfo.getUserId();
        // The owner test covers SHARE packages the user owns but cannot see as a group pack; for
        // any other type, visibility alone decides.
        return p -> userAuthority.isGroupPackVisible(GroupPackNode.pack(p.getId()))
                || ((CompareUtils.isEqual(userId,p.getUserId()) && CompareUtils.isEqual(p.getPackType(), PackType.SHARE)));
    }

    private List<EntryInfo> filterEntryInfoList(List<EntryInfo> entryInfoList, Predicate<EntryInfo> predicate) {
        return entryInfoList.stream()
                .filter(predicate)
                .collect(Collectors.toList());
    }

    @NotNull
    private Predicate<EntryInfo> getEntryInfoPredicate() {
        Predicate<EntryInfo> predicate = getEntryInfoUsablePredicate();
        // Both tests must pass; unlike the analysis executor, no selected table is excluded and
        // ETL availability is never checked.
        return predicate.and(getTablePredicateForAnalysis());
    }

    private Predicate<EntryInfo> getTablePredicateForAnalysis() {
            // A table whose configuration is absent counts as unavailable, so it is filtered out
            // rather than failing the whole search.
            return t -> {
                try {
                    return null != TableHelperDelegate.getAnalysisAvailableEntryInfoByBO(ConfManager.table(t));
                } catch (TableConfigAbsentException ignore) {
                    return false;
                }
            };
    }
}
