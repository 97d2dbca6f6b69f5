/*
 * Builds parent-linked resource beans for a set of handed-over tables. Each table gets its package
 * as parent, each package gets the first id of its group path, and each group on that path is
 * added. Handled packages and groups are tracked so repeated paths are not fetched again, and
 * fetched groups stay in groupMap for the life of this instance. Tables whose package or groups
 * cannot be found are logged and skipped. Finally, a "my analysis" group among the added groups is
 * moved to the front of the list.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.burger.impl.service.helper.group.FineGroupShowNameHelper;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.group.FineGroupAbsentException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.foundation.api.bean.handover.SimpleResourceBean;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class TableParentInfoHelper {
    /**
     * Groups fetched by id, kept across calls on the same instance.
     */
    private Map<String, FinePackageGroup> groupMap = new HashMap<>();
    /**
     * Package lookups by id, with empty results cached as well, so a missing package is queried
     * only once.
     */
    private Map<String, Optional<FineBusinessPackage>> packMap = new HashMap<>();

    public List<SimpleResourceBean> getTableResource(Set<HandOverTableInfoVO> tables, PackageCell packageCell) {
        // A set, so repeated adds of an equal bean for the same resource appear once.
        Set<SimpleResourceBean> resourceBeans = new HashSet<>();
        Set<String> addedPackages = new HashSet<>();
        Set<String> addedGroups = new HashSet<>();
        for (HandOverTableInfoVO table : tables) {
            try {
                FineBusinessPackage pack = getPackage(packageCell, table);
                // The package's groups and package bean were added by an earlier table, so only
                // this table's bean is needed.
                if (addedPackages.contains(pack.getId())) {
                    resourceBeans.add(createSimpleResourceBean(table, pack.getId()));
                    continue;
                }
                // Index 0 is used as the package's parent. An empty path would throw
                // IndexOutOfBoundsException, which the FineEngineException catch does not handle.
                List<String> groupIds = packageCell.getGroupIdPathWithoutRootByPackageId(pack.getId());
                // The first group was added by an earlier table, so groups are not fetched again.
                // The package id is not recorded in this branch, so later tables of this package
                // come through here too.
                if (addedGroups.contains(groupIds.get(0))) {
                    resourceBeans.add(createSimpleResourceBean(pack, groupIds.get(0)));
                    resourceBeans.add(createSimpleResourceBean(table, pack.getId()));
                    continue;
                }
                // Can throw FineGroupAbsentException, in which case this table is only logged and
                // skipped.
                List<FinePackageGroup> groups = getGroups(groupIds, packageCell);
                addToResult(groups, resourceBeans);
                resourceBeans.add(createSimpleResourceBean(pack, groupIds.get(0)));
                resourceBeans.add(createSimpleResourceBean(table, pack.getId()));
                // Recorded only after the lookups that can throw have succeeded, so a failed table
                // leaves nothing marked as added.
                addedPackages.add(pack.getId());
                addedGroups.addAll(groupIds);
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().warn(e, "get resource by table {} error!", table.getTransferName());
            }
        }
        return checkAddMyAnalysisGroup(packageCell, addedGroups, resourceBeans);
    }

    /**
     * If several added groups are "my analysis" groups, the last one in set iteration order is
     * used. It is moved first only if it was fetched into groupMap. Removing it from the set
     * before copying keeps it from appearing twice.
     */
    private List<SimpleResourceBean> checkAddMyAnalysisGroup(PackageCell packageCell, Set<String> addedGroups, Set<SimpleResourceBean> resourceBeans) {
        List<SimpleResourceBean> result = new ArrayList<>(resourceBeans);
        boolean hasMyAnalysisGroup = false;
        String myAnalysisGroupId = null;
        for (String groupId : addedGroups) {
            if (packageCell.isMyAnalysisGroup(groupId)) {
                hasMyAnalysisGroup = true;
                myAnalysisGroupId = groupId;
            }
        }
        if (hasMyAnalysisGroup && groupMap.containsKey(myAnalysisGroupId)) {
            FinePackageGroup group = groupMap.get(myAnalysisGroupId);
            SimpleResourceBean bean = createSimpleResourceBean(group);
            resourceBeans.remove(bean);
            result = new ArrayList<>(resourceBeans);
            result.add(0, bean);
        }
        return result;
    }

    /**
     * Uses no cache, and the exception message names the table's transfer name.
     */
    public FineBusinessPackage getPackage(PackageCell packageCell, HandOverTableInfoVO table) throws FineEngineException {
        Optional<FineBusinessPackage> simplePackage = packageCell.getPackageByTableNameWithoutAuth(table.getName());
        if (!simplePackage.isPresent()) {
            throw new FinePackageAbsentException("can not find package by table " + table.getTransferName());
        }
        return simplePackage.get();
    }

    public Optional<FineBusinessPackage> getPackageById(PackageCell packageCell, String packId) throws FineEngineException {
        // Uses containsKey rather than a null check, so a cached empty Optional is returned
        // without a second lookup.
        if (!packMap.containsKey(packId)) {
            packMap.put(packId, packageCell.getPackageByPackageIdWithoutAuth(packId));
        }
        return packMap.get(packId);
    }

    /**
     * Returns groups in the order of the ids, using groupMap first. The first missing group aborts
     * the loop, but the groups fetched before it stay cached.
     */
    public List<FinePackageGroup> getGroups(List<String> groupIds, PackageCell packageCell) throws FineEngineException {
        List<FinePackageGroup> groups = new ArrayList<>();
        for (String groupId : groupIds) {
            if (groupMap.containsKey(groupId)) {
                groups.add(groupMap.get(groupId));
                continue;
            }
            Optional<FinePackageGroup> group = packageCell.getGroupWithoutAuth(groupId);
            if (!group.isPresent()) {
                throw new FineGroupAbsentException("group " + groupId + "not exist!");
            }
            FinePackageGroup packageGroup = group.get();
            groups.add(packageGroup);
            groupMap.put(packageGroup.getId(), packageGroup);
        }
        return groups;
    }

    private void addToResult(List<FinePackageGroup> groups, Set<SimpleResourceBean> result) {
        for (FinePackageGroup group : groups) {
            result.add(createSimpleResourceBean(group));
        }
    }

    private SimpleResourceBean createSimpleResourceBean(FinePackageGroup group) {
        // Type code 3 marks a group, while tables use 1 and packages 2. The show name is computed
        // from the group's owner id and the group.
        return SimpleResourceBean.create(FineGroupShowNameHelper.getGroupShowName(group.getOwnerId(), group), group.getId(), group.getPid(), 3);
    }

    private SimpleResourceBean createSimpleResourceBean(HandOverTableInfoVO table, String pid) {
        return SimpleResourceBean.create(table.getTransferName(), table.getName(), pid, 1);
    }

    private SimpleResourceBean createSimpleResourceBean(FineBusinessPackage pack, String pid) {
        return SimpleResourceBean.create(pack.getName(), pack.getId(), pid, 2);
    }
}
