/*
 * Gathers the table entries a user may use across a list of packages. For each package that has
 * package info, the user's authority picks the source. Managers get the package's ordinary or
 * analysis entries, chosen by isAnalysis. Users who can only view get the entries meant for
 * allowed package users. Every entry is then kept only if its alias passes a per-package
 * predicate. An exception while handling one package drops that package's entries, and the other
 * packages still contribute.
 */
package com.solberix.burger.search.impl;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.impl.helper.TableHelperDelegate;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class DefaultTableFieldConfProvider implements TableFieldConfProvider {
    @Override
    public List<EntryInfo> getEntryInfosByPackId(UserAuthority authorityUser, List<String> packIds, boolean isAnalysis) {
        List<EntryInfo> entryInfoList = new ArrayList<>();
        // Entries are appended in package order, and the same entry is kept twice if two packages
        // yield it.
        packIds.forEach(pId -> {
            PackageBO packageBO = ConfManager.pack(pId);
            Optional<PackageInfo> packageInfoOpt = packageBO.getPackageInfo();
            // Package ids whose package has no info are skipped silently.
            if (packageInfoOpt.isPresent()) {
                PackageInfo packageInfo = packageInfoOpt.get();
                Predicate<String> fineTableIdAllowedPredicate = getFineTableIdAllowedPredicate(authorityUser, packageInfo);
                try {
                    //可管理主题
                    if (authorityUser.isGroupPackManageable(GroupPackNode.pack(pId))) {
                        if (!isAnalysis) {
                            //获取数据对应的源表的entryInfo
                            entryInfoList.addAll(getAllowedEntryInfos(
                                    TableHelperDelegate.getEntryInfoInPackage(packageBO),
                                    fineTableIdAllowedPredicate));
                        } else {
                            entryInfoList.addAll(getAllowedEntryInfos(
                                    TableHelperDelegate.getEntryInfoForAnalysisInPackage(packageBO),
                                    fineTableIdAllowedPredicate));
                        }
                        //可见主题
                    } else if (authorityUser.isGroupPackVisible(GroupPackNode.pack(pId))) {
                        // Visible-only packages ignore isAnalysis and always use the allowed-user
                        // entry set.
                        entryInfoList.addAll(getAllowedEntryInfos(
                                TableHelperDelegate.getEntryInfoInPackageForPackUsedAllowedUser(packageBO),
                                fineTableIdAllowedPredicate));
                    }
                } catch (Exception e) {

                }
            }
        });
        return entryInfoList;
    }

    @NotNull
    private Predicate<String> getFineTableIdAllowedPredicate(UserAuthority authorityUser, PackageInfo packageInfo) {
        Predicate<String> fineTableIdAllowedPredicate;
        // Every table in a shared package passes the filter.
        if (PackType.SHARE == packageInfo.getPackType()) {
            fineTableIdAllowedPredicate = i -> true;
        } else {
            // For other package types, the allowed ids are the table nodes that the authority's
            // usable filter lists as children of this package, collected once per package.
            Set<String> allowedTablesByPackageId = authorityUser.tableFilter()
                    .usable()
                    .getAvailableChildren(GroupPackNode.pack(packageInfo.getId())).stream()
                    .map(TableNode::getId)
                    .collect(Collectors.toSet());
            fineTableIdAllowedPredicate = allowedTablesByPackageId::contains;
        }
        return fineTableIdAllowedPredicate;
    }

    /**
     * The predicate is tested against each entry's alias, which is therefore treated as the table
     * id.
     */
    private List<EntryInfo> getAllowedEntryInfos(List<EntryInfo> entryInfos, Predicate<String> predicate) {
        return entryInfos
                .stream()
                .filter(e -> predicate.test(e.getAlias()))
                .collect(Collectors.toList());
    }
}
