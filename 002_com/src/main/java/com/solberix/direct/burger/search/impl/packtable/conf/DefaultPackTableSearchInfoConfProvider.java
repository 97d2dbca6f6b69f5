/*
 * Builds PackTableSearchInfo bundles, each pairing a list of package infos with a flat list of
 * their table entries, for package-and-table search. Most public methods read every package from
 * ConfManager, filter by analysis flag or by who owns the analysis package, then reload each
 * package's PackageBO to gather entries, skipping packages whose configuration is absent. Some
 * views then relabel the current user's SHARE packages with a localized name. The attached-table
 * view instead starts from table names related to one table and walks back to their owning
 * packages.
 */
package com.solberix.direct.burger.search.impl.packtable.conf;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.common.search.impl.PackTableSearchInfo;
import com.solberix.direct.burger.search.api.packtable.conf.PackTableSearchInfoConfProvider;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.common.impl.helper.PackageInfoDelegate;
import com.solberix.direct.common.impl.helper.TableHelperDelegate;
import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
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
        UserInfo userInfo = authorityUser.getUser().getOptional().orUnknown();
        String userId = userInfo.getUserId();
        // Drops only other users' analysis packages; the caller's own analysis packages and all
        // ordinary packages stay.
        List<PackageInfo> packageInfoList = ConfManager.packs().getAllPackageInfo().stream()
                .filter(isOthersAnalysisPackage(userId).negate())
                .collect(Collectors.toList());
        // 可管理的包取全部表，否则只取可用于分析的表
        List<EntryInfo> entryInfoList = getEntryInfoListByPackInfoListConsiderAnalysis(packageInfoList, authorityUser);
        // Renaming runs after entries are gathered, so it changes only the returned package list,
        // not which entries are found.
        List<PackageInfo> renamedPackInfoList = replaceMyAnalysisPackName(packageInfoList, authorityUser);
        return new PackTableSearchInfo(renamedPackInfoList, entryInfoList);
    }

    @Override
    public PackTableSearchInfo getPackTableSearchInfoWithOthersAnalysisPack(UserAuthority authority) {
        UserInfo userInfo = authority.getUser().getOptional().orUnknown();
        String userId = userInfo.getUserId();
        // Inverse of the filter in getAllPackTableSearchInfo: keeps only other users' analysis
        // packages that are not SHARE type, and takes every table in them with no manage check and
        // no renaming.
        List<PackageInfo> packageInfoList = ConfManager.packs().getAllPackageInfo().stream()
                .filter(isOthersAnalysisPackage(userId).and(isShareTypePackage().negate()))
                .collect(Collectors.toList());
        List<EntryInfo> entryInfoList = getEntryInfoListByPackInfoList(packageInfoList);
        return new PackTableSearchInfo(packageInfoList, entryInfoList);
    }

    /**
     * E.g. with userId "u1", an analysis package owned by "u2" matches, while one owned by "u1" or
     * any non-analysis package does not.
     */
    private Predicate<PackageInfo> isOthersAnalysisPackage(String userId) {
        return p -> p.isMyAnalysis() && !CompareUtils.isEqual(p.getUserId(), userId);
    }

    private Predicate<PackageInfo> isShareTypePackage() {
        return p -> CompareUtils.isEqual(p.getPackType(), PackType.SHARE);
    }

    /**
     * Each package is reloaded by id; when its PackageInfo is missing or its config is absent it
     * adds no entries but still stays in the caller's package list.
     */
    private List<EntryInfo> getEntryInfoListByPackInfoList(List<PackageInfo> packageInfoList) {
        List<EntryInfo> entryInfoList = new ArrayList<>();
        packageInfoList.forEach(p -> {
            PackageBO packageBO = ConfManager.pack(p.getId());
            Optional<PackageInfo> packageInfoOpt = packageBO.getPackageInfo();
            if (packageInfoOpt.isPresent()) {
                try {
                    entryInfoList.addAll(TableHelperDelegate.getEntryInfoInPackage(packageBO));
                } catch (PackageConfigAbsentException ignore) {
                }
            }
        });
        return entryInfoList;
    }

    /**
     * Same walk as getEntryInfoListByPackInfoList, but which tables a package contributes depends
     * on the user's manage right on that package node; absent config again yields no entries.
     */
    private List<EntryInfo> getEntryInfoListByPackInfoListConsiderAnalysis(List<PackageInfo> packageInfoList, UserAuthority userAuthority) {
        List<EntryInfo> entryInfoList = new ArrayList<>();
        packageInfoList.forEach(p -> {
            PackageBO packageBO = ConfManager.pack(p.getId());
            Optional<PackageInfo> packageInfoOpt = packageBO.getPackageInfo();
            if (packageInfoOpt.isPresent()) {
                try {
                    if (userAuthority.isGroupPackManageable(GroupPackNode.pack(p.getId()))) {
                        entryInfoList.addAll(TableHelperDelegate.getEntryInfoInPackage(packageBO));
                    } else {
                        entryInfoList.addAll(TableHelperDelegate.getEntryInfoForAnalysisInPackage(packageBO));
                    }
                } catch (PackageConfigAbsentException ignore) {
                }
            }
        });
        return entryInfoList;
    }

    @Override
    public PackTableSearchInfo getPackTableSearchInfoWithoutAnalysisPackage(UserAuthority authorityUser) {
        // Each kept package is rebuilt through PackageInfo.Builder, so table ids cleared below are
        // set on the built instance, not on the one listed by ConfManager.
        List<PackageInfo> packageInfoList = ConfManager.packs().getAllPackageInfo().stream()
                .filter(p -> !p.isMyAnalysis()).map(p -> new PackageInfo.Builder().setPackageInfo(p).build()).collect(Collectors.toList());
        List<EntryInfo> entryInfoList = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfoList) {
            PackageBO packageBO = ConfManager.pack(packageInfo.getId());
            Optional<PackageInfo> packageInfoOpt = packageBO.getPackageInfo();
            if (packageInfoOpt.isPresent()) {
                try {
                    List<EntryInfo> current = TableHelperDelegate.getEntryInfoInPackage(packageBO).stream()
                            .filter(TableAvailableForChooseHelper::isDataProcessAnalysisOrOtherTypeTable).collect
                                    (Collectors.toList());
                    // Table ids are cleared only when no table passes the filter; if some pass,
                    // the package keeps its full id list. E.g. 0 of 3 passing gives [], 1 of 3
                    // keeps all 3 ids.
                    if (CollectionUtils.isEmpty(current)) {
                        packageInfo.setTableIds(Collections.emptyList());
                    }
                    entryInfoList.addAll(current);
                } catch (PackageConfigAbsentException ignore) {
                }
            }
        }
        return new PackTableSearchInfo(packageInfoList, entryInfoList);
    }

    /**
     * 将当前用户的共享类型包改名为本地化的“共享分析”名称
     */
    private List<PackageInfo> replaceMyAnalysisPackName(List<PackageInfo> packageInfoList, UserAuthority authorityUser) {
        // The owner id is read through getInfo, which may throw FineEngineException, while the
        // locale below comes from the optional user view.
        String userId = null;
        try {
            userId = authorityUser.getUser().getInfo().getUserId();
        } catch (FineEngineException e) {
            //取不到用户信息时 userId 保持为 null
        }
        List<PackageInfo> newPackInfoList = new ArrayList<>();
        Locale locale = authorityUser.getUser().getOptional().orUnknown().locale();
        // Order is kept; matching packages are replaced by renamed copies carrying the localized
        // BI-Basic_Shared_Analysis text, others are added as the same objects.
        for (PackageInfo p : packageInfoList) {
            if (CompareUtils.isEqual(p.getUserId(), userId) && CompareUtils.isEqual(p.getPackType(), PackType.SHARE)) {
                newPackInfoList.add(getRenamedMyAnalysisPackInfo(p, InterProviderFactory.getProvider().getLocText("BI-Basic_Shared_Analysis", locale)));
            } else {
                newPackInfoList.add(p);
            }
        }
        return newPackInfoList;
    }

    private PackageInfo getRenamedMyAnalysisPackInfo(PackageInfo packageInfo, String newName) {
        // The copy keeps id, owner, group, create time, version, analysis flag and type, and takes
        // table ids through PackageInfoDelegate rather than reading them directly.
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
        // A table with no attached names gives an empty package list and an empty entry list.
        List<String> attachedTableNames = CellCreator.getCellProvider().relationPathCell().getAttachedTableNames(tableName);

        return getPackTableSearchInfoWithAttachedTables(authorityUser, attachedTableNames);
    }

    @Careful
    private PackTableSearchInfo getPackTableSearchInfoWithAttachedTables(UserAuthority authorityUser, List<String> attachedTableNames) {
        // Sets merge duplicates, so two attached tables in one package yield that package once and
        // both entries; output order follows hash iteration, not attachedTableNames.
        Set<EntryInfo> entryInfoSet = new HashSet<>();
        Set<PackageInfo> packageSet = new HashSet<>();
        for (String attachedTableName : attachedTableNames) {
            EntryInfo entryInfo = getEntryInfoByTableName(attachedTableName);
            // A name is skipped when the user cannot use that table or it has no entry info.
            if (!authorityUser.isTableAvailable(TableNode.table(attachedTableName)) || entryInfo == null) {
                continue;
            }

            PackageInfo packageInfo = getPackageInfoByEntryId(entryInfo.getId());
            // Tables whose package is unknown or is an analysis package are dropped together with
            // it.
            if (packageInfo != null && !packageInfo.isMyAnalysis()) {
                packageSet.add(packageInfo);
                entryInfoSet.add(entryInfo);
            }
        }
        List<PackageInfo> renamedPackInfoList = replaceMyAnalysisPackName(new ArrayList<>(packageSet), authorityUser);
        return new PackTableSearchInfo(renamedPackInfoList, new ArrayList<>(entryInfoSet));
    }

    private EntryInfo getEntryInfoByTableName(String tableName) {
        // Null when no table has this name or the table has no entry info.
        return ConfManager.tableOfName(tableName).flatMap(TableBO::getEntryInfo).orElse(null);
    }

    private PackageInfo getPackageInfoByEntryId(String entryId) {
        // Null when the table has no package or that package has no PackageInfo.
        return ConfManager.table(entryId).getPackageBO().flatMap(PackageBO::getPackageInfo).orElse(null);
    }
}
