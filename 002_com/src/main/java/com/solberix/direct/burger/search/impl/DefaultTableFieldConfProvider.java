/*
 * Gathers the table entries a user may see in the given packages for multi-table field search. For
 * each pack id it reads the package, builds an allow-predicate on table aliases and picks the
 * entry list by role. Managers get business or analysis entries depending on isAnalysis, while
 * users who can only see the pack get the pack-user list. A pack adds nothing when it has no
 * package info, when the user can neither manage nor see it, or when its lookup throws.
 */
package com.solberix.direct.burger.search.impl;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.direct.common.impl.helper.TableHelperDelegate;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * @description 自助包配置获取者
 */
public class DefaultTableFieldConfProvider implements TableFieldConfProvider {


    @Override
    public List<EntryInfo> getEntryInfosByPackId(UserAuthority user, List<String> packIds, boolean isAnalysis) {
        // Results accumulate in pack-id order, and an entry found in two packs is added twice.
        List<EntryInfo> entryInfoList = new ArrayList<>();
        packIds.forEach(pId -> {
            PackageBO packageBO = ConfManager.pack(pId);
            Optional<PackageInfo> packageInfoOpt = packageBO.getPackageInfo();
            if (packageInfoOpt.isPresent()) {
                PackageInfo packageInfo = packageInfoOpt.get();
                Predicate<String> fineTableIdAllowedPredicate = getFineTableIdAllowedPredicate(user, packageInfo);
                // Any exception while reading one pack drops only that pack, and the loop moves
                // on.
                try {
                    // The manage check runs first, so a user who can both manage and see a pack
                    // gets the manager list.
                    if (user.isGroupPackManageable(GroupPackNode.pack(pId))) {
                        if (!isAnalysis) {
                            // 管理者（管理员和自助包拥有者）查询自助包只显示有权限的业务表
                            entryInfoList.addAll(getAllowedEntryInfos(TableHelperDelegate.getEntryInfoInPackage(packageBO), fineTableIdAllowedPredicate));
                        } else {
                            // 管理者（管理员和自助包拥有者）查询自助包只显示有权限的分析表
                            entryInfoList.addAll(getAllowedEntryInfos(TableHelperDelegate.getEntryInfoForAnalysisInPackage(packageBO), fineTableIdAllowedPredicate));
                        }
                    } else if (user.isGroupPackVisible(GroupPackNode.pack(pId))) {
                        // 使用者查询自助包只显示有权限的表
                        entryInfoList.addAll(getAllowedEntryInfos(TableHelperDelegate.getEntryInfoInPackageForPackUsedAllowedUser(packageBO), fineTableIdAllowedPredicate));
                    }
                } catch (Exception ignore) {
                }
            }

        });
        return entryInfoList;
    }

    @NotNull
    private Predicate<String> getFineTableIdAllowedPredicate(UserAuthority user, PackageInfo packageInfo) {
        Predicate<String> fineTableIdAllowedPredicate;
        // SHARE packs allow every table. Other packs allow only the table node ids that the user's
        // usable filter lists as available children of the pack node.
        if (PackType.SHARE == packageInfo.getPackType()) {
            fineTableIdAllowedPredicate = i -> true;
        } else {
            Set<String> allowedTablesByPackageId = user.tableFilter().usable().getAvailableChildren(GroupPackNode.pack
                    (packageInfo.getId()))
                    .stream().map(TableNode::getId).collect(Collectors.toSet());
            fineTableIdAllowedPredicate = allowedTablesByPackageId::contains;
        }
        return fineTableIdAllowedPredicate;
    }

    private List<EntryInfo> getAllowedEntryInfos(List<EntryInfo> entryInfos, Predicate<String> predicate) {
        // Each entry's alias is tested against the predicate. For example, an allowed set of {t1}
        // keeps an entry aliased t1 and drops one aliased t2.
        return entryInfos.stream().filter(e -> predicate.test(e.getAlias())).collect(Collectors.toList());
    }
}
