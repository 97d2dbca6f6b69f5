/*
 * Narrows package and table search results when choosing tables while a table named selectTable is
 * open. Packages survive if visible to the user or if they are the user's own SHARE package.
 * Tables must be usable, must not be selectTable itself or any of its child tables, and must pass
 * either an ETL-availability or an analysis-availability check, picked from the selected table's
 * kind. Match and find lists are filtered by the same predicate, built once per call.
 */
package com.solberix.direct.burger.search.impl.packtable.filter;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.common.search.impl.SearchResult;
import com.solberix.direct.burger.impl.helper.ChildTableCheckHelper;
import com.solberix.direct.common.impl.helper.TableHelperDelegate;
import com.solberix.direct.conf.exception.TableConfigAbsentException;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class AnalysisSearchResultFilterExecutor extends AbstractSearchResultFilterExecutor {
    /**
     * Fallback mode: true selects the analysis-availability check and false the ETL one, unless
     * the selected table is itself an analysis entry.
     */
    private boolean isDataAnalysis;
    private String selectTable;


    public AnalysisSearchResultFilterExecutor(PackTableSearchHelper packTableSearchHelper, UserAuthority userAuthority, String selectTable, boolean isDataAnalysis) {
        super(packTableSearchHelper, userAuthority);
        this.selectTable = selectTable;
        this.isDataAnalysis = isDataAnalysis;
    }

    @Override
    public SearchResult<PackageInfo> getPackInfoSearchResultAfterFilter() {
        Predicate<PackageInfo> predicate = getPackageInfoPredicate();
        return new SearchResult<>(
                filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getMatchList(), predicate),
                filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getFindList(), predicate));
    }


    /**
     * 需要排除掉当前正在查看的表及其子表
     */
    @Override
    public SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter() {
        initShareTables();
        Predicate<EntryInfo> predicate = getEntryInfoPredicate();
        return new SearchResult<>(
                filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getMatchList(), predicate),
                filterEntryInfoList(packTableSearchHelper.getTableSearchResult().getFindList(), predicate));
    }


    private List<PackageInfo> filterPackageInfoList(List<PackageInfo> packageInfoList, Predicate<PackageInfo> predicate) {
        return packageInfoList.stream().filter(predicate).collect(Collectors.toList());
    }

    @NotNull
    private Predicate<PackageInfo> getPackageInfoPredicate() {
        // The id is read once, so the predicate compares every package against the same user.
        UserInfo userInfo = userAuthority.getUser().getOptional().orUnknown();
        String userId = userInfo.getUserId();
        // Visibility alone suffices; otherwise only a SHARE package owned by this user passes, so
        // an invisible SHARE package of another user is dropped.
        return p -> userAuthority.isGroupPackVisible(GroupPackNode.pack(p.getId()))
                || (CompareUtils.isEqual(userId, p.getUserId()) && CompareUtils.isEqual(p.getPackType(), PackType.SHARE));
    }

    private List<EntryInfo> filterEntryInfoList(List<EntryInfo> entryInfoList, Predicate<EntryInfo> predicate) {
        return entryInfoList.stream().filter(predicate).collect(Collectors.toList());
    }

    private Predicate<EntryInfo> getEntryInfoPredicate() {
        Predicate<EntryInfo> predicate = getEntryInfoUsablePredicate();
        Optional<EntryInfo> currentEntryInfoOptional = ConfManager.tables().getTableBOByName(selectTable).getEntryInfo();
        // With no entry for selectTable there is nothing to exclude, so only the usability and
        // availability checks apply.
        if (!currentEntryInfoOptional.isPresent()) {
            return predicate.and(getTablePredicateByDataAnalysis(!isDataAnalysis));
        } else {
            boolean isDataProcess = !isDataAnalysis;
            EntryInfo currentEntryInfo = currentEntryInfoOptional.get();
            // The selected table's own flag overrides the constructor flag: e.g. isDataAnalysis
            // true but a selected entry reporting isDataAnalysis false gives isDataProcess true,
            // so the ETL check is used.
            if (currentEntryInfo instanceof DefaultAnalysisEntryInfo) {
                isDataProcess = !((DefaultAnalysisEntryInfo) currentEntryInfo).isDataAnalysis();
            }
            // Usability is tested first, and and() short-circuits, so the config-loading checks
            // run only on usable tables.
            return predicate.and(t -> !CompareUtils.isEqual(t.getId(), currentEntryInfo.getId()))
                    .and(getTablePredicateConsiderChildTables(currentEntryInfo).negate())
                    .and(getTablePredicateByDataAnalysis(isDataProcess));
        }
    }

    /**
     * A null result from TableHelperDelegate or an absent table config both drop the table instead
     * of failing the search.
     */
    private Predicate<EntryInfo> getTablePredicateByDataAnalysis(boolean isDataProcess) {
        if (isDataProcess) {
            return t -> {
                try {
                    return null != TableHelperDelegate.getEtlAvailableEntryInfoByBO(ConfManager.table(t));
                } catch (TableConfigAbsentException ignore) {
                    return false;
                }
            };
        } else {
            return t -> {
                try {
                    return null != TableHelperDelegate.getAnalysisAvailableEntryInfoByBO(ConfManager.table(t));
                } catch (TableConfigAbsentException ignore) {
                    return false;
                }
            };
        }
    }

    private Predicate<EntryInfo> getTablePredicateConsiderChildTables(EntryInfo currentEntryInfo) {
        // Child ids are collected once per predicate, not per candidate; the caller negates the
        // match to exclude them.
        Set<String> allChildTableIds = new ChildTableCheckHelper().getAllChildTableIds(currentEntryInfo.getId());
        return t -> allChildTableIds.contains(t.getId());
    }
}
