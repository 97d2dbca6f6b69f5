/*
 * Filters package and table search results for picking a table relative to a selected table.
 * Packages pass when the user can see them or they are the user's own SHARE packages. Tables pass
 * when they are usable, are neither the selected table nor one of its child tables, and are
 * available for ETL or for analysis according to the selected table's type. The match list and the
 * find list are each filtered with the same predicate, and order is kept.
 */
package com.solberix.burger.search.impl.packtable.filter;

import com.solberix.burger.impl.helper.ChildTableCheckHelper;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.impl.helper.TableHelperDelegate;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.common.search.impl.SearchResult;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.TableConfigAbsentException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class AnalysisSearchResultFilterExecutor extends AbstractSearchResultFilterExecutor {

    /**
     * Its inverse is the default data-process mode; a selected table that is a
     * DefaultAnalysisEntryInfo overrides it with its own flag.
     */
    private boolean isDataAnalysis;
    /**
     * A table name, resolved on each entry-filter call through
     * ConfManager.tables().getTableBOByName.
     */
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
                filterPackageInfoList(packTableSearchHelper.getPackageSearchResult().getFindList(), predicate)
        );
    }

    @Override
    public SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter() {
        initShareTables();
        // The predicate is rebuilt on each call, so the selected table and its child ids are
        // looked up again every time.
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
        // Visibility of the group pack is enough; without it, a package still passes if the user
        // owns it and its type is SHARE.
        return p -> userAuthority.isGroupPackVisible(GroupPackNode.pack(p.getId()))
                || ((CompareUtils.isEqual(userId,p.getUserId()) && CompareUtils.isEqual(p.getPackType(), PackType.SHARE)));
    }

    private List<EntryInfo> filterEntryInfoList(List<EntryInfo> entryInfoList, Predicate<EntryInfo> predicate) {
        return entryInfoList.stream()
                .filter(predicate)
                .collect(Collectors.toList());
    }

    private Predicate<EntryInfo> getEntryInfoPredicate() {
        Predicate<EntryInfo> predicate = getEntryInfoUsablePredicate();
        Optional<EntryInfo> currentEntryInfoOptional = ConfManager.tables().getTableBOByName(selectTable).getEntryInfo();
        if (!currentEntryInfoOptional.isPresent()) {
            //当前选择的表不存在时，仅按表类型过滤
            return predicate.and(getTablePredicateByDataAnalysis(!isDataAnalysis));
        } else {
            //排除当前表及其子表，并按当前表的类型过滤
            boolean isDataProcess = !isDataAnalysis;
            EntryInfo currentEntryInfo = currentEntryInfoOptional.get();
            if (currentEntryInfo instanceof DefaultAnalysisEntryInfo) {
                isDataProcess = !((DefaultAnalysisEntryInfo) currentEntryInfo).isDataAnalysis();
            }
            // The three tests are joined with and(), so an entry must pass usability, differ in id
            // from the selected table, and fall outside its child ids before the type check runs.
            return predicate.and(t -> !CompareUtils.isEqual(t.getId(), currentEntryInfo.getId()))
                    .and(getTablePredicateConsiderChildTables(currentEntryInfo).negate())
                    .and(getTablePredicateByDataAnalysis(isDataProcess));
        }
    }

    /**
     * true selects the ETL availability check and false selects the analysis availability check;
     * in both, a table whose configuration is absent is rejected instead of raising an error.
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
        // The child id set is computed once, when the predicate is built, and is then only read
        // for each entry tested.
        Set<String> allChildTableIds = new ChildTableCheckHelper().getAllChildTableIds(currentEntryInfo.getId());
        return t -> allChildTableIds.contains(t.getId());
    }
}
