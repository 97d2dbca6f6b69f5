/*
 * Builds PackTableSearchInfo results, each a list of packages plus the table entries inside them,
 * from the configuration in ConfManager for several search scopes. Each package-based method first
 * filters ConfManager.packs() with a predicate built from the current user id and the package
 * kind. It then resolves each kept package's PackageBO and collects its EntryInfo list, quietly
 * skipping a package whose configuration is absent. The full scope also checks, per package,
 * whether the user may manage it, and renames the user's own share-type package with a localized
 * label. The attached-table scope starts from the relation paths of one table rather than from the
 * packages.
 */
package com.solberix.burger.search.impl.packtable.conf;

import com.solberix.burger.search.api.packtable.conf.PackTableSearchInfoConfProvider;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.helper.PackageInfoDelegate;
import com.solberix.common.impl.helper.TableHelperDelegate;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.common.search.impl.PackTableSearchInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.PackageConfigAbsentException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.common.annotations.Careful;
import com.fr.locale.InterProviderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class DefaultPackTableSearchInfoConfProvider implements PackTableSearchInfoConfProvider {

    @Override
    public PackTableSearchInfo getAllPackTableSearchInfo(UserAuthority authorityUser) {
        // orUnknown keeps the method from failing when no user is present; the filter below then
        // compares owners against whatever id that fallback user carries.
        UserInfo userInfo = authorityUser.getUser().getOptional().orUnknown();
        String userId = userInfo.getUserId();
        // Drops only analysis packages owned by someone else, so every non-analysis package and
        // the caller's own analysis packages stay; for user "u1", an analysis package owned by
        // "u2" is dropped and one owned by "u1" is kept.
        List<PackageInfo> packageInfoList = ConfManager.packs()
                .getAllPackageInfo().stream()
                .filter(isOthersAnalysisPackage(userId).negate())
                .collect(Collectors.toList());
        // Entries are collected from the unrenamed list; renaming changes only names, so the
        // package ids used for the lookups are the same either way.
        List<EntryInfo> entryInfoList = getEntryInfoListByPackInfoListConsiderAnalysis(packageInfoList, authorityUser);
        List<PackageInfo> renamedPackInfoList = replaceMyAnalysisPackName(packageInfoList, authorityUser);
        return new PackTableSearchInfo(renamedPackInfoList, entryInfoList);
    }

    @Override
    public PackTableSearchInfo getPackTableSearchInfoWithOthersAnalysisPack(UserAuthority userAuthority) {
        UserInfo userInfo = userAuthority.getUser().getOptional().orUnknown();
        String userId = userInfo.getUserId();
        // The mirror of the full scope: keeps only analysis packages owned by other users, and of
        // those only the ones whose type is not SHARE.
        List<PackageInfo> packageInfoList = ConfManager.packs()
                .getAllPackageInfo().stream()
                .filter(isOthersAnalysisPackage(userId).and(isShareTypePackage().negate()))
                .collect(Collectors.toList());
        // No manage check here, so every entry of each kept package is returned.
        List<EntryInfo> entryInfoList = getEntryInfoListByPackInfoList(packageInfoList);
        return new PackTableSearchInfo(packageInfoList, entryInfoList);
    }

    private Predicate<PackageInfo> isOthersAnalysisPackage(String userId) {
        return p -> p.isMyAnalysis() && !CompareUtils.isEqual(p.getUserId(), userId);
    }

    private Predicate<PackageInfo> isShareTypePackage() {
        return p -> CompareUtils.isEqual(p.getPackType(), PackType.SHARE);
    }

    /**
     * Output order follows packageInfoList. A package contributes nothing when its BO has no
     * PackageInfo or when listing its entries throws PackageConfigAbsentException, so the result
     * may be empty.
     */
    private List<EntryInfo> getEntryInfoListByPackInfoList(List<PackageInfo> packageInfoList) {
        List<EntryInfo> entryInfoList = new ArrayList<>();
        packageInfoList.forEach(p -> {
            PackageBO packageBO = ConfManager.pack(p.getId());
            Optional<PackageInfo> packageInfoOpt = packageBO.getPackageInfo();
            if (packageInfoOpt.isPresent()) {
                try {
                    entryInfoList.addAll(TableHelperDelegate.getEntryInfoInPackage(packageBO));
                } catch (PackageConfigAbsentException ignored) {
                }
            }
        });
        return entryInfoList;
    }

    private List<EntryInfo> getEntryInfoListByPackInfoListConsiderAnalysis(List<PackageInfo> packageInfoList, UserAuthority userAuthority) {
        List<EntryInfo> entryInfoList = new ArrayList<>();
        packageInfoList.forEach(p -> {
            PackageBO packageBO = ConfManager.pack(p.getId());
            Optional<PackageInfo> packageInfoOpt = packageBO.getPackageInfo();
            if (packageInfoOpt.isPresent()) {
                try {
                    // A user who can manage the pack gets all of its entries; anyone else gets
                    // only what getEntryInfoForAnalysisInPackage returns for that package.
                    if (userAuthority.isGroupPackManageable(GroupPackNode.pack(p.getId()))) {
                        entryInfoList.addAll(TableHelperDelegate.getEntryInfoInPackage(packageBO));
                    }else {
                        entryInfoList.addAll(TableHelperDelegate.getEntryInfoForAnalysisInPackage(packageBO));
                    }
                } catch (PackageConfigAbsentException ignored) {
                }
            }
        });
        return entryInfoList;
    }

    @Override
    public PackTableSearchInfo getPackTableSearchInfoWithoutAnalysisPackage(UserAuthority authorityUser) {
        // Each kept package is rebuilt through PackageInfo.Builder, and setTableIds is later
        // called on these rebuilt objects.
        List<PackageInfo> packageInfoList = ConfManager.packs()
                .getAllPackageInfo().stream()
                .filter(p -> !p.isMyAnalysis())
                .map(p -> new PackageInfo.Builder().setPackageInfo(p).build())
                .collect(Collectors.toList());
        List<EntryInfo> entryInfoList = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfoList) {
            PackageBO packageBO = ConfManager.pack(packageInfo.getId());
            Optional<PackageInfo> packageInfoOpt = packageBO.getPackageInfo();
            if (packageInfoOpt.isPresent()) {
                try {
                    // Keeps only the entries that TableAvailableForChooseHelper accepts as
                    // data-process, analysis or other-type tables.
                    List<EntryInfo> current = TableHelperDelegate.getEntryInfoInPackage(packageBO).stream().filter(TableAvailableForChooseHelper::isDataProcessAnalysisOrOtherTypeTable).collect(Collectors.toList());
                    // Only a package with no surviving entries has its table ids cleared; a
                    // package with at least one surviving entry keeps its full original table id
                    // list, even though only the filtered entries are added.
                    if (CollectionUtils.isEmpty(current)) {
                        packageInfo.setTableIds(Collections.emptyList());
                    }
                    entryInfoList.addAll(current);
                } catch (PackageConfigAbsentException ignored) {
                }
            }
        }
        return new PackTableSearchInfo(packageInfoList, entryInfoList);
    }

    private List<PackageInfo> replaceMyAnalysisPackName(List<PackageInfo> packageInfoList, UserAuthority authorityUser) {
        // Stays null when getInfo throws FineEngineException; the owner test below then compares
        // each package's owner with null.
        String userId = null;
        try {
            userId = authorityUser.getUser().getInfo().getUserId();
        } catch (FineEngineException ignored) {
        }
        List<PackageInfo> newPackInfoList = new ArrayList<>();
        // The locale comes from the same orUnknown fallback user, so a label is produced even
        // without a known user.
        Locale locale = authorityUser.getUser().getOptional().orUnknown().locale();
        for (PackageInfo p : packageInfoList) {
            // Both conditions must hold: the package is owned by this user and its type is SHARE.
            // Every other package passes through as it is, and list order is kept.
            if (CompareUtils.isEqual(p.getUserId(), userId) && CompareUtils.isEqual(p.getPackType(), PackType.SHARE)) {
                newPackInfoList.add(getRenamedMyAnalysisPackInfo(p, InterProviderFactory.getProvider().getLocText("BI-Basic_Shared_Analysis", locale)));
            } else {
                newPackInfoList.add(p);
            }
        }
        return newPackInfoList;
    }

    /**
     * Produces a new PackageInfo that carries every listed field of the source except the name.
     * Table ids are taken from PackageInfoDelegate instead of being read from the source directly.
     */
    private PackageInfo getRenamedMyAnalysisPackInfo(PackageInfo packageInfo, String newName) {
        return new PackageInfo.Builder()
                .setId(packageInfo.getId())
                .setName(newName)
                .setUserId(packageInfo.getUserId())
                .setGroupPid(packageInfo.getGroupPid())
                .setTableIds(new PackageInfoDelegate().getPackageTableIds(packageInfo))
                .setCreateTime(packageInfo.getCreateTime())
                .setVersion(packageInfo.getVersion())
                .setMyAnalysis(packageInfo.isMyAnalysis())
                .setPackType(packageInfo.getPackType())
                .build();
    }

    @Override
    public PackTableSearchInfo getAttachedPackTableWithoutAnalysisPackage(String tableName, UserAuthority authorityUser) {
        // The relation path cell supplies the names of the tables attached to tableName; the
        // package list is then built only from those tables.
        List<String> attachedTableNames = SpiderCellCreator.getCellProvider().relationPathCell().getAttachedTableNames(tableName);
        return getPackTableSearchInfoWithAttachedTables(authorityUser, attachedTableNames);
    }

    @Careful
    private PackTableSearchInfo getPackTableSearchInfoWithAttachedTables(UserAuthority authorityUser, List<String> attachedTableNames) {
        // The sets collapse duplicates when several attached tables lead to the same entry or
        // package, so result order is set iteration order, not the order of attachedTableNames.
        Set<EntryInfo> entryInfoSet = new HashSet<>();
        Set<PackageInfo> packageSet = new HashSet<>();
        for (String attachedTableName : attachedTableNames) {
            EntryInfo entryInfo = getEntryInfoByTableName(attachedTableName);
            // A table is skipped when the user may not use it or when no entry exists for that
            // name; the name lookup runs before the authority check in either case.
            if (!authorityUser.isTableAvailable(TableNode.table(attachedTableName)) || entryInfo == null) {
                continue;
            }
            PackageInfo packageInfo = getPackageInfoByEntryId(entryInfo.getId());
            // Tables that have no package, or whose package is an analysis package, are left out;
            // the entry is added only together with its package.
            if (packageInfo != null && !packageInfo.isMyAnalysis()) {
                packageSet.add(packageInfo);
                entryInfoSet.add(entryInfo);
            }
        }
        // Renaming does not look at isMyAnalysis, so a non-analysis SHARE package owned by this
        // user still gets the localized name.
        List<PackageInfo> renamedPackInfoList = replaceMyAnalysisPackName(new ArrayList<>(packageSet), authorityUser);
        return new PackTableSearchInfo(renamedPackInfoList, new ArrayList<>(entryInfoSet));
    }

    private EntryInfo getEntryInfoByTableName(String tableName) {
        // Returns null when no table has this name or that table has no entry.
        return ConfManager.tableOfName(tableName).flatMap(TableBO::getEntryInfo).orElse(null);
    }

    private PackageInfo getPackageInfoByEntryId(String entryId) {
        // Returns null when the table has no package BO or that BO has no PackageInfo.
        return ConfManager.table(entryId).getPackageBO().flatMap(PackageBO::getPackageInfo).orElse(null);
    }
}
