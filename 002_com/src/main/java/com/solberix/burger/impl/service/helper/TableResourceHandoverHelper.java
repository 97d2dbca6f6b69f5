/*
 * Hands a set of tables over to another user. Tables whose group path starts at a my-analysis
 * group are rebuilt in the accepter's tree. A handover root group is found or made under the
 * accepter's my-analysis group. Each origin group and package on the path is mapped, by name, to
 * an existing or new id under that root. Then the groups are created level by level, then the
 * packages, and then the tables are moved and their creator is changed. Other tables only get
 * their creator changed. The path scan fills the field maps and sets, and the later steps read
 * them; nothing here clears them.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.handover.CreatorUpdateItem;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.HandOverTableUpdateVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.group.FineGroupAbsentException;
import com.solberix.foundation.api.bean.handover.SimpleResourceBean;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.RandomUtils;
import com.solberix.utils.TimeRecorder;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class TableResourceHandoverHelper {

    private TableCell tableCell;
    private PackageCell packageCell;
    /**
     * Authority passed to every add and move call on packageCell. The accepter's own authority is
     * used only to find their my-analysis group.
     */
    private UserAuthority handler;

    /**
     * Maps an origin group or package id to the id it takes in the accepter's tree. The root group
     * maps to itself, so a first-level group's parent resolves to the root.
     */
    private Map<String, String> originToNewPackageGroupIdMap = new HashMap<>();
    /**
     * Holds two kinds of key. A group or package id maps to its origin parent id, which is
     * rootGroupId for first-level groups. A table name maps to the origin package id it sits in.
     */
    private Map<String, String> originParentIdMap = new HashMap<>();
    /**
     * Origin group or package id to the name its new counterpart gets.
     */
    private Map<String, String> originPackGroupIdToNameMap = new HashMap<>();

    /**
     * Entry i holds the origin group ids at depth i below the my-analysis group. Creating them in
     * list order makes each parent before its children.
     */
    private List<Set<String>> originGroupIds = new ArrayList<>();
    /**
     * Packages already mapped, so later tables from the same package skip remapping.
     */
    private Set<String> originPackIds = new HashSet<>();

    /**
     * Set by createHandoverRootGroup. It stays null when no table lies under a my-analysis group.
     */
    private String rootGroupId;
    private TableParentInfoHelper parentInfoHelper = new TableParentInfoHelper();

    public TableResourceHandoverHelper(TableCell tableCell, PackageCell packageCell, UserAuthority handler) {
        this.tableCell = tableCell;
        this.packageCell = packageCell;
        this.handler = handler;
    }

    /**
     * Returns one bean for each table not handed over. These are tables whose path lookup failed,
     * my-analysis tables when no root group could be made, tables whose move failed, and tables
     * the creator update did not report as updated.
     */
    public List<SimpleResourceBean> handoverTables(Set<HandOverTableInfoVO> tables, String userName, User accepter) {
        Set<HandOverTableInfoVO> myAnalysisTables = new HashSet<>();
        Set<HandOverTableInfoVO> commonTables = new HashSet<>();

        // Must run before the loop, because setMapInfo reads rootGroupId and the root's
        // self-mapping.
        boolean needHandoverMyAnalysis = addHandoverRootGroup(tables, userName, accepter);

        for (HandOverTableInfoVO table : tables) {
            try {
                List<String> groupIdPath = this.packageCell.getGroupIdPathWithoutRootByTableName(table.getName());
                // The path is reversed so that index 0 is the topmost group. An empty path throws
                // at get(0); the table is then logged and left in neither set, so it appears in
                // the result.
                Collections.reverse(groupIdPath);
                if (this.packageCell.isMyAnalysisGroup(groupIdPath.get(0))) {
                    if (!needHandoverMyAnalysis) {
                        continue;
                    }
                    // Drops the my-analysis group itself. What remains are the groups between it
                    // and the package, top first, which are rebuilt under the root group.
                    groupIdPath.remove(0);
                    FineBusinessPackage simplePackage = parentInfoHelper.getPackage(packageCell, table);
                    originParentIdMap.put(table.getName(), simplePackage.getId());
                    // Only the first table seen from a package maps its groups and package; later
                    // tables reuse those entries.
                    if (!originPackIds.contains(simplePackage.getId())) {
                        List<FinePackageGroup> groups = parentInfoHelper.getGroups(groupIdPath, packageCell);
                        setMapInfo(simplePackage, groups);
                    }
                    myAnalysisTables.add(table);
                } else {
                    commonTables.add(table);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e, "check table {} path error!", table.getTransferName());
            }
        }
        // Common tables stay where they are; only their creator is switched to the accepter.
        Set<String> successCommonTables = TimeRecorder.record("handover common", () -> changeTableCreator(commonTables, accepter));

        successCommonTables.addAll(handoverMyAnalysisTable(myAnalysisTables, accepter));
        return createHandoverResult(successCommonTables, tables);
    }

    /**
     * Returns true as soon as one table's path starts in a my-analysis group and the root group is
     * ready. If createHandoverRootGroup throws, the error is logged and the next such table tries
     * again. If every attempt fails, the result is false.
     */
    private boolean addHandoverRootGroup(Set<HandOverTableInfoVO> tables, String userName, User accepter) {
        for (HandOverTableInfoVO table : tables) {
            try {
                List<String> groupIdPath = this.packageCell.getGroupIdPathWithoutRootByTableName(table.getName());
                Collections.reverse(groupIdPath);
                if (!this.packageCell.isMyAnalysisGroup(groupIdPath.get(0))) {
                    continue;
                }
                createHandoverRootGroup(userName, accepter);
                return true;
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e, "check table {} path error!", table.getTransferName());
            }
        }
        return false;
    }

    /**
     * Matches on table name. For tables A, B and C with the success set {A}, beans are made for B
     * and C.
     */
    private List<SimpleResourceBean> createHandoverResult(Set<String> successTables, Set<HandOverTableInfoVO> tables) {
        return tables.stream().filter(t -> !successTables.contains(t.getName())).
                map(t -> SimpleResourceBean.create(t.getTransferName(), t.getName(), t.getName(), 1)).collect(Collectors.toList());
    }


    /**
     * Order matters: groups, then packages, then moves, because a package needs its parent group
     * and a move needs its target package. A failed group or package creation is only logged;
     * tables aiming at it then fail in moveTable.
     */
    private Set<String> handoverMyAnalysisTable(Set<HandOverTableInfoVO> myAnalysisTables, User accepter) {
        if (CollectionUtils.isEmpty(myAnalysisTables)) {
            return new HashSet<>();
        }
        TimeRecorder.record("add handover group", () -> addHandoverGroup(accepter));
        TimeRecorder.record("add handover package", () -> addHandoverPackage(accepter));
        return this.moveAndHandoverTables(myAnalysisTables, accepter);
    }

    @NotNull
    private Set<String> moveAndHandoverTables(Set<HandOverTableInfoVO> myAnalysisTables, User accepter) {
        Set<HandOverTableInfoVO> moveSuccess = new HashSet<>();
        for (HandOverTableInfoVO table : myAnalysisTables) {
            String originPackId = originParentIdMap.get(table.getName());
            // Both ids come from the maps: table name to origin package id, then origin package id
            // to its new id.
            if (moveTable(table, originPackId, originToNewPackageGroupIdMap.get(originPackId))) {
                moveSuccess.add(table);
            }
        }
        // Only tables that moved get their creator changed.
        return changeTableCreator(moveSuccess, accepter);
    }

    private void addHandoverPackage(User accepter) {
        for (String packId : originPackIds) {
            try {
                createHandoverPackage(packId, accepter);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e, "create package error");
            }
        }
    }

    private void addHandoverGroup(User accepter) {
        for (Set<String> groupIdSet : originGroupIds) {
            for (String groupId : groupIdSet) {
                try {
                    createHandoverGroup(groupId, accepter);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().warn(e, "create group error");
                }
            }
        }
    }

    /**
     * The groups list runs top first. For example, the path root, G1, G2, package P maps G1 by
     * name under the root group, G2 under G1's new id, and P under G2's new id. Depth 0 holds G1
     * and depth 1 holds G2.
     */
    private void setMapInfo(FineBusinessPackage simplePackage, List<FinePackageGroup> groups) throws FineEngineException {
        for (int i = 0; i < groups.size(); i++) {
            FinePackageGroup group = groups.get(i);
            if (i == 0) {
                // A first-level group's parent is the root group, whose new id is itself. So a
                // same-named subgroup already in the root group is reused. Otherwise a new id is
                // made.
                originToNewPackageGroupIdMap.put(group.getId(), checkAndGetNewGroupIdByName(group.getName(), packageCell.getGroupWithoutAuth(rootGroupId).get()));
                setParentAndName(group.getId(), rootGroupId, group.getName());
            } else {
                setPackGroupMapForGroup(group.getId(), groups.get(i - 1), group.getName());
            }

            // The list grows by one entry the first time depth i is reached.
            if (originGroupIds.size() <= i) {
                originGroupIds.add(new HashSet<>());
            }
            originGroupIds.get(i).add(group.getId());
        }
        originPackIds.add(simplePackage.getId());

        // A package directly under the my-analysis group gets the root group as its new parent.
        if (CollectionUtils.isEmpty(groups)) {
            Optional<FinePackageGroup> group = packageCell.getGroupWithoutAuth(rootGroupId);
            if (group.isPresent()) {
                setPackGroupMapForPack(simplePackage.getId(), group.get(), simplePackage.getName());
            }
        } else {
            setPackGroupMapForPack(simplePackage.getId(), groups.get(groups.size() - 1), simplePackage.getName());
        }
    }


    /**
     * Keeps the first id computed for a group; later paths through the same group do not replace
     * it.
     */
    private void setPackGroupMapForGroup(String id, FinePackageGroup parent, String name) {
        if (!originToNewPackageGroupIdMap.containsKey(id)) {
            originToNewPackageGroupIdMap.put(id, checkAndGetNewGroupIdByName(name, parent));
        }
        setParentAndName(id, parent.getId(), name);
    }

    /**
     * The first parent and name recorded for an id win.
     */
    private void setParentAndName(String id, String pid, String name) {
        if (!originParentIdMap.containsKey(id)) {
            originParentIdMap.put(id, pid);
        }
        if (!originPackGroupIdToNameMap.containsKey(id)) {
            originPackGroupIdToNameMap.put(id, name);
        }
    }

    private void setPackGroupMapForPack(String id, FinePackageGroup parent, String name) {
        if (!originToNewPackageGroupIdMap.containsKey(id)) {
            originToNewPackageGroupIdMap.put(id, checkAndGetNewPackIdByName(name, parent));
        }
        setParentAndName(id, parent.getId(), name);
    }


    private void createHandoverPackage(String packId, User accepter) throws FineEngineException {
        // The new parent id is found by taking the origin parent id and then its mapped new id.
        String newPid = originToNewPackageGroupIdMap.get(originParentIdMap.get(packId));
        String newPackId = originToNewPackageGroupIdMap.get(packId);
        // A mapped id that already exists means a same-named package was reused, so nothing is
        // created.
        if (packageCell.isPackageExist(newPackId)) {
            return;
        }
        FineBusinessPackage businessPackage = new FineBusinessPackage.Builder()
                .setId(newPackId)
                .setPackageName(originPackGroupIdToNameMap.get(packId))
                .setPackType(PackType.NORMAL)
                .setOwner(accepter.getInfo().getUserId())
                .setMyAnalysis(true)
                .setVersion(0)
                .setInitTime(System.currentTimeMillis())
                .build();
        packageCell.addPackage(businessPackage, newPid, handler);
    }

    private void createHandoverGroup(String groupId, User accepter) throws FineEngineException {
        String newPid = originToNewPackageGroupIdMap.get(originParentIdMap.get(groupId));
        String name = originPackGroupIdToNameMap.get(groupId);
        String newGroupId = originToNewPackageGroupIdMap.get(groupId);
        // The group exists when its id was reused by name; only missing groups are added.
        if (packageCell.isGroupExist(newGroupId)) {
            return;
        }
        FinePackageGroup handoverGroup = new FinePackageGroup.Builder()
                .setId(newGroupId)
                .setPid(newPid)
                .setName(name)
                .setOwnerId(accepter.getInfo().getUserId())
                .setMyAnalysis(true)
                .setVersion(0)
                .setInitTime(System.currentTimeMillis())
                .build();
        packageCell.addGroup(handoverGroup, handler);

    }

    // Reuses the id of a same-named package under the new parent, otherwise makes a new id
    private String checkAndGetNewPackIdByName(String name, FinePackageGroup parent) {
        try {
            // During mapping, only the root group and groups that already existed are in storage.
            // Groups made in this run are not yet created, so anything under them always gets a
            // new id. Any exception also falls back to a new id.
            String newGroupId = originToNewPackageGroupIdMap.get(parent.getId());
            if (packageCell.isGroupExist(newGroupId)) {
                Optional<FinePackageGroup> newParent = packageCell.getGroupWithoutAuth(newGroupId);
                if (!newParent.isPresent()) {
                    return createPackOrGroupId();
                }
                List<String> packageIds = newParent.get().getPackageIds();
                for (String packId : packageIds) {
                    Optional<FineBusinessPackage> businessPackage = parentInfoHelper.getPackageById(packageCell, packId);
                    if (businessPackage.isPresent() && CompareUtils.isEqual(businessPackage.get().getName(), name)) {
                        return packId;
                    }
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("checkAndGetNewGroupIdByName error", e);
        }
        return createPackOrGroupId();
    }

    // Reuses the id of a same-named sub group under the new parent, otherwise makes a new id
    private String checkAndGetNewGroupIdByName(String name, FinePackageGroup parent) {
        try {
            // Same lookup as for packages, but it scans the new parent's subgroups by name instead
            // of its package ids.
            String newGroupId = originToNewPackageGroupIdMap.get(parent.getId());
            if (packageCell.isGroupExist(newGroupId)) {
                Optional<FinePackageGroup> newParent = packageCell.getGroupWithoutAuth(newGroupId);
                if (!newParent.isPresent()) {
                    return createPackOrGroupId();
                }
                List<FinePackageGroup> groups = parentInfoHelper.getGroups(newParent.get().getSubGroups(), packageCell);
                for (FinePackageGroup group : groups) {
                    if (CompareUtils.isEqual(name, group.getName())) {
                        return group.getId();
                    }
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("checkAndGetNewGroupIdByName error", e);
        }
        return createPackOrGroupId();
    }

    /**
     * Finds or creates the accepter's my-analysis group, then reuses or creates a subgroup under
     * it named after the giver. This subgroup becomes the root of the handover. Throws
     * FineGroupAbsentException when the my-analysis group cannot be obtained.
     */
    private void createHandoverRootGroup(String userName, User accepter) throws FineEngineException {
        UserAuthority userAuthority = SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getUserAuthority(accepter);
        Optional<FinePackageGroup> packageGroup = packageCell.getUserMyAnalysisGroupOrCreate(userAuthority);
        if (!packageGroup.isPresent()) {
            throw new FineGroupAbsentException("user " + accepter.getInfo().getUserId() + " analysis group not exist");
        }

        // The name is userName followed by a localized suffix, so each giver gets their own root
        // group under the accepter.
        String handoverGroupName = userName + InterProviderFactory.getProvider().getLocText("BI-Handover_Table");
        FinePackageGroup accepterAnalysisGroup = packageGroup.get();
        List<FinePackageGroup> groups = this.parentInfoHelper.getGroups(accepterAnalysisGroup.getSubGroups(), packageCell);
        for (FinePackageGroup group : groups) {
            if (CompareUtils.isEqual(group.getName(), handoverGroupName)) {
                rootGroupId = group.getId();
                // The self-mapping lets first-level groups resolve their parent, and their name
                // lookup, to this root.
                originToNewPackageGroupIdMap.put(rootGroupId, rootGroupId);
                return;
            }
        }

        rootGroupId = createPackOrGroupId();

        FinePackageGroup handoverGroup = new FinePackageGroup.Builder()
                .setId(rootGroupId)
                .setPid(accepterAnalysisGroup.getId())
                .setName(handoverGroupName)
                .setOwnerId(accepter.getInfo().getUserId())
                .setMyAnalysis(true)
                .setVersion(0)
                .setInitTime(System.currentTimeMillis())
                .build();
        packageCell.addGroup(handoverGroup, this.handler);
        rootGroupId = handoverGroup.getId();
        originToNewPackageGroupIdMap.put(rootGroupId, rootGroupId);
    }

    private String createPackOrGroupId() {
        return RandomUtils.getUUID();
    }

    /**
     * Returns false when the move throws, after logging it, so the table counts as not handed
     * over.
     */
    private boolean moveTable(HandOverTableInfoVO table, String originPackId, String newPackId) {
        try {
            return packageCell.moveTable(table.getName(), originPackId, newPackId, handler);
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn(e, "move table {} error", table.getTransferName());
            return false;
        }
    }

    /**
     * Returns the names the update reports as changed. On any exception it returns an empty set,
     * so every table passed in counts as not handed over.
     */
    private Set<String> changeTableCreator(Set<HandOverTableInfoVO> tables, User accepter) {
        try {
            String userId = accepter.getInfo().getUserId();
            List<HandOverTableUpdateVO> tableUpdateVOS = tables.stream().map(HandOverTableInfoVO::getName).
                    map(i -> new HandOverTableUpdateVO(i, Collections.singletonList(new CreatorUpdateItem(true, userId)))).
                    collect(Collectors.toList());
            return tableCell.updateHandOverTableInfo(tableUpdateVOS).getTableNamesUpdated();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("change table creator error!", e);
        }
        return new HashSet<>();
    }

}
