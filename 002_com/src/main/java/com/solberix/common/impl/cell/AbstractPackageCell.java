/*
 * Reads the packages and groups held by an engine's configuration provider and turns them into API
 * objects: packages, groups, group trees, group paths and the choices offered when table relations
 * are edited. User-facing reads check UserAuthority per group or package for visibility and per
 * table for availability; the WithoutAuth variants skip those checks. Every change method throws
 * FineUnsupportException. The only write here is getUserMyAnalysisGroupOrCreate, which saves
 * through the saver. Protected helpers build group and package infos, save groups and list sub
 * names for subclasses. Tree and path walks keep a set of seen group ids, so a cycle in the
 * configuration ends the walk.
 */
package com.solberix.common.impl.cell;

import com.fr.log.FineLoggerFactory;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.pack.PackageGroupChangeResultDTO;
import com.solberix.common.api.vo.table.choose.TableChooseEditorGroup;
import com.solberix.common.api.vo.table.choose.TableChooseEditorPackage;
import com.solberix.common.api.vo.table.choose.TableChooseEditorTable;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.api.vo.tree.PackageTreeNodeVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.impl.cell.pack.PackageCellConfProvider;
import com.solberix.common.impl.cell.pack.PackageCellSaveProvider;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfoImpl;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The read side of the packages and groups of one engine, over its configuration provider. What a
 * user sees is filtered by the user's authority; the methods named WithoutAuth see everything.
 * Changes go through {@link AbstractPackageModifyCell}; here, on a read-only view of the
 * configuration, they are refused.
 */
public abstract class AbstractPackageCell implements PackageCell {

    /**
     * Parent id given to the groups this class creates, which places the my analysis group and the
     * no-group group directly under the root.
     */
    private static final String ROOT_GROUP_ID = "__root_group__";

    /**
     * Source of every read in this class.
     */
    protected abstract PackageCellConfProvider getProvider();

    /**
     * Used only by the group-creation path and the helpers passed on to subclasses.
     */
    protected abstract PackageCellSaveProvider getSaver();

    // ---------------------------------------------------------------- changes (read-only view)

    @Override
    public boolean addGroup(FinePackageGroup group, UserAuthority authorityUser) throws FineEngineException {
        // Each of the eleven change methods throws and names the affected id in the message;
        // changes need a subclass that overrides them.
        throw new FineUnsupportException("groups can not be added here: {}", group.getId());
    }

    @Override
    public boolean updateGroup(FinePackageGroup group, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("groups can not be changed here: {}", group.getId());
    }

    @Override
    public boolean renameGroup(String groupId, String newName, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("groups can not be renamed here: {}", groupId);
    }

    @Override
    public PackageGroupChangeResultDTO removeGroup(String groupId, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("groups can not be removed here: {}", groupId);
    }

    @Override
    public boolean moveGroup(String currentGroupId, String toGroupId, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("groups can not be moved here: {}", currentGroupId);
    }

    @Override
    public boolean addPackage(FineBusinessPackage pack, String groupId, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("packages can not be added here: {}", pack.getId());
    }

    @Override
    public boolean updatePackage(FineBusinessPackage pack, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("packages can not be changed here: {}", pack.getId());
    }

    @Override
    public boolean renamePackage(String packageId, String newName, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("packages can not be renamed here: {}", packageId);
    }

    @Override
    public PackageGroupChangeResultDTO removePackage(String packageId, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("packages can not be removed here: {}", packageId);
    }

    @Override
    public boolean movePackage(String packageId, String fromGroupId, String toGroupId, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("packages can not be moved here: {}", packageId);
    }

    @Override
    public boolean moveTable(String tableName, String nowPackageId, String newPackageId, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("tables can not be moved here: {}", tableName);
    }

    // ---------------------------------------------------------------- packages

    @Override
    public List<FineBusinessPackage> getAllPackage(UserAuthority authorityUser) throws FineEngineException {
        // Provider order is kept; each package is checked for visibility by its own id.
        List<FineBusinessPackage> result = new ArrayList<>();
        for (PackageInfo packageInfo : getProvider().allPackages()) {
            if (authorityUser.isGroupPackVisible(GroupPackNode.pack(packageInfo.getId()))) {
                result.add(toBusinessPackage(packageInfo));
            }
        }
        return result;
    }

    @Override
    public List<FineBusinessPackage> getAllPackageWithoutAuth() throws FineEngineException {
        return getProvider().allPackages().stream().map(this::toBusinessPackage).collect(Collectors.toList());
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByPackageId(String packageId, UserAuthority authorityUser) throws FineEngineException {
        // The lookup runs first and the visibility check second, so a missing package and a hidden
        // one both give an empty result.
        return getPackageByPackageIdWithoutAuth(packageId).filter(p -> authorityUser.isGroupPackVisible(GroupPackNode.pack(p.getId())));
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return getProvider().getPackageInfo(packageId).map(this::toBusinessPackage);
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableName(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return getPackageByTableNameWithoutAuth(tableName).filter(p -> authorityUser.isGroupPackVisible(GroupPackNode.pack(p.getId())));
    }

    @Override
    public Optional<FineBusinessPackage> getPackageByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return getProvider().getPackageInfoByTableName(tableName).map(this::toBusinessPackage);
    }

    /**
     * How many tables of the package the user may use.
     */
    @Override
    public int getPackageUserAvailableTableCount(String packageId, UserAuthority authorityUser) {
        // Same count as getPackageForChoosingUserTable.
        return countAvailableTables(packageId, authorityUser);
    }

    /**
     * How many tables of the package the user may choose; 0 for an unknown package.
     */
    @Override
    public int getPackageForChoosingUserTable(String packageId, UserAuthority authorityUser) {
        return countAvailableTables(packageId, authorityUser);
    }

    /**
     * Only tables whose ids resolve to names can be counted; an unknown package has no names and
     * gives 0.
     */
    private int countAvailableTables(String packageId, UserAuthority authorityUser) {
        int count = 0;
        for (String tableName : getPackageTableNames(packageId)) {
            if (authorityUser.isTableAvailable(TableNode.table(tableName))) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when some table of the package reaches the table by a relation path, so row filters set
     * on the table apply to the package.
     */
    @Override
    public boolean oneSideTableAvailableInPackage(String packageId, String tableName, UserAuthority authorityUser) {
        // For example, if a table in the package lists the named table's id among its attached
        // tables, the result is true. An unknown table name, an unknown package or a package with
        // no such table gives false.
        PackageCellConfProvider provider = getProvider();
        Optional<String> oneSideTableId = provider.getTableIdByName(tableName);
        Optional<PackageInfo> packageInfo = provider.getPackageInfo(packageId);
        if (!oneSideTableId.isPresent() || !packageInfo.isPresent()) {
            return false;
        }
        for (String tableId : getList(packageInfo.get().getTableIds())) {
            Collection<String> attached = provider.getAttachTableIds(tableId);
            if (attached != null && attached.contains(oneSideTableId.get())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Optional<String> getShareToMeAnalysisPackageId(UserInfo userInfo) throws FineEngineException {
        // A null user gives an empty result; otherwise the provider derives the id from the user.
        return userInfo == null ? Optional.<String>empty() : Optional.of(getProvider().createShareToMePackageId(userInfo));
    }

    @Override
    public boolean isPackageExist(String packageId) {
        // Same check as isPackageExistWithoutAuth; neither looks at a user.
        return getProvider().getPackageInfo(packageId).isPresent();
    }

    @Override
    public boolean isPackageExistWithoutAuth(String packageId) throws FineEngineException {
        return getProvider().getPackageInfo(packageId).isPresent();
    }

    @Override
    public boolean isAnalysisPackage(String packageId) throws FineEngineException {
        PackageCellConfProvider provider = getProvider();
        // The special my analysis and share-to-me ids are recognised before any package lookup,
        // since they need not exist as stored packages.
        if (provider.isMyAnalysisPackage(packageId) || provider.isShareToMePackage(packageId)) {
            return true;
        }
        Optional<PackageInfo> packageInfo = provider.getPackageInfo(packageId);
        return packageInfo.isPresent() && packageInfo.get().isMyAnalysis();
    }

    @Override
    public boolean isShareToMePackage(String packageId) {
        return getProvider().isShareToMePackage(packageId);
    }

    @Override
    public boolean isUserAnalysisPackage(String packageId, String userId) throws FineEngineException {
        // A missing package reaches the helper as null.
        return PackageGroupHelper.isMyOwnAnalysisPackage(getProvider().getPackageInfo(packageId).orElse(null), userId);
    }

    @Override
    public List<String> getDirectSubPackageNames(String groupId) throws FineEngineException {
        return getDirectSubPackageNames(groupId, getProvider());
    }

    // ---------------------------------------------------------------- groups

    @Override
    public List<FinePackageGroup> getAllGroupsWithoutAuth() throws FineEngineException {
        return getProvider().allGroups().stream().map(this::toPackageGroup).collect(Collectors.toList());
    }

    @Override
    public Optional<FinePackageGroup> getGroupWithoutAuth(String groupId) throws FineEngineException {
        return getProvider().getGroupInfo(groupId).map(this::toPackageGroup);
    }

    @Override
    public Optional<FinePackageGroup> getGroupByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return getProvider().getGroupInfoByPackageId(packageId).map(this::toPackageGroup);
    }

    @Override
    public List<FinePackageGroup> getFirstLevelAnalysisGroups() throws FineEngineException {
        return getProvider().allGroups().stream()
                .filter(g -> PackageGroupHelper.isFirstLevelGroup(g) && g.isMyAnalysis())
                .map(this::toPackageGroup).collect(Collectors.toList());
    }

    @Override
    public List<FinePackageGroup> getFirstLevelCommonGroups() throws FineEngineException {
        return getProvider().allGroups().stream()
                .filter(g -> PackageGroupHelper.isFirstLevelGroup(g) && !g.isMyAnalysis())
                .map(this::toPackageGroup).collect(Collectors.toList());
    }

    @Override
    public List<String> getDirectSubGroupNames(String groupId) throws FineEngineException {
        return getDirectSubGroupNames(groupId, getProvider(), getSaver());
    }

    /**
     * The ids of the groups from the first level down to the group of the package.
     */
    @Override
    public List<String> getGroupIdPathWithoutRootByPackageId(String packageId) throws FineEngineException {
        // Walks up from the package's group, adding each id at the front so the path runs from the
        // top down. If the package is in C, C's parent is B and B's parent is A under the root,
        // the result is [A, B, C]. The walk stops at the root, at a missing parent, or at an id
        // already seen.
        PackageCellConfProvider provider = getProvider();
        LinkedList<String> path = new LinkedList<>();
        Optional<PackageGroupInfo> group = provider.getGroupInfoByPackageId(packageId);
        Set<String> seen = new HashSet<>();
        while (group.isPresent() && !PackageGroupHelper.isRootGroup(group.get().getId()) && seen.add(group.get().getId())) {
            path.addFirst(group.get().getId());
            String pid = group.get().getPid();
            group = PackageGroupHelper.isRootGroup(pid) ? Optional.<PackageGroupInfo>empty() : provider.getGroupInfo(pid);
        }
        return new ArrayList<>(path);
    }

    @Override
    public List<String> getGroupIdPathWithoutRootByTableName(String tableName) throws FineEngineException {
        Optional<PackageInfo> packageInfo = getProvider().getPackageInfoByTableName(tableName);
        // A table in no package gives an empty path.
        return packageInfo.isPresent() ? getGroupIdPathWithoutRootByPackageId(packageInfo.get().getId()) : new ArrayList<String>();
    }

    /**
     * The groups and packages under the group that the user can see; the root group stands for
     * the whole tree.
     */
    @Override
    public Optional<GroupTreeNodeVO> getSubGroupPackageTreeByGroupId(String groupId, UserAuthority authorityUser) throws FineEngineException {
        PackageCellConfProvider provider = getProvider();
        // The root is built here rather than read, with the first-level group ids as its
        // subgroups; packages sitting directly at the root are not listed.
        if (PackageGroupHelper.isRootGroup(groupId)) {
            FinePackageGroup root = new FinePackageGroup.Builder().setId(groupId).setName(groupId).setPid(null)
                    .setSubGroups(getRootSubGroupIds(provider)).build();
            GroupTreeNodeVO node = new GroupTreeNodeVO(root, true);
            for (String subGroupId : getRootSubGroupIds(provider)) {
                // Each first-level group gets its own seen set, and hidden groups are skipped with
                // their whole subtree.
                provider.getGroupInfo(subGroupId).ifPresent(sub -> addSubTree(node, sub, provider, authorityUser, new HashSet<String>()));
            }
            return Optional.of(node);
        }
        Optional<PackageGroupInfo> group = provider.getGroupInfo(groupId);
        // An unknown or hidden group gives an empty result rather than a partial tree.
        if (!group.isPresent() || !authorityUser.isGroupPackVisible(GroupPackNode.group(groupId))) {
            return Optional.empty();
        }
        return Optional.of(buildTree(group.get(), provider, authorityUser, new HashSet<String>()));
    }

    /**
     * A hidden group is dropped together with everything under it.
     */
    private void addSubTree(GroupTreeNodeVO parent, PackageGroupInfo group, PackageCellConfProvider provider, UserAuthority authorityUser, Set<String> seen) {
        if (authorityUser.isGroupPackVisible(GroupPackNode.group(group.getId()))) {
            parent.getSubGroups().add(buildTree(group, provider, authorityUser, seen));
        }
    }

    private GroupTreeNodeVO buildTree(PackageGroupInfo group, PackageCellConfProvider provider, UserAuthority authorityUser, Set<String> seen) {
        // The node is made before the seen check, so a group met again shows as a leaf and the
        // cycle ends.
        GroupTreeNodeVO node = new GroupTreeNodeVO(toPackageGroup(group), false);
        if (!seen.add(group.getId())) {
            return node;
        }
        for (String packageId : getList(group.getPackageIds())) {
            if (authorityUser.isGroupPackVisible(GroupPackNode.pack(packageId))) {
                // A package id that is hidden or no longer resolves is left out.
                provider.getPackageInfo(packageId).ifPresent(p -> node.getPackageTreeNodeList().add(new PackageTreeNodeVO(toBusinessPackage(p))));
            }
        }
        for (String subGroupId : getList(group.getSubGroupIds())) {
            provider.getGroupInfo(subGroupId).ifPresent(sub -> addSubTree(node, sub, provider, authorityUser, seen));
        }
        return node;
    }

    /**
     * The my analysis group of the user, made when the user has none yet.
     */
    @Override
    public Optional<FinePackageGroup> getUserMyAnalysisGroupOrCreate(UserAuthority authorityUser) throws FineEngineException {
        UserInfoOptional optional = authorityUser.getUser().getOptional();
        // Without a known user no group can be looked up or made, so the result is empty.
        if (!optional.isPresent()) {
            return Optional.empty();
        }
        UserInfo userInfo = optional.get();
        PackageCellConfProvider provider = getProvider();
        String groupId = provider.createMyAnalysisGroupId(userInfo);
        Optional<PackageGroupInfo> group = provider.getGroupInfo(groupId);
        // A missing group is saved first, then filled with the user's own analysis packages and
        // saved again. If the first save fails, the result is empty.
        if (!group.isPresent()) {
            PackageCellSaveProvider saver = getSaver();
            group = saveGroupInfo(saver, createMyAnalysisGroup(userInfo, groupId))
                    .map(g -> updateMyAnalysisGroupPackages(g, userInfo, true, provider, saver));
        }
        return group.map(this::toPackageGroup);
    }

    /**
     * The groups, packages and tables the user may relate the table to: every visible group with
     * its visible packages and their available tables other than the table itself.
     */
    @Override
    public List<TableChooseEditorGroup> getPackageGroupInfoForEditRelation(BusinessTableBean tableBean, UserAuthority authorityUser) throws FineEngineException {
        // Every visible group is listed, even one without packages, and every visible package is
        // listed, even one with no offered tables.
        PackageCellConfProvider provider = getProvider();
        String currentTable = tableBean == null ? null : tableBean.getName();
        Predicate<EntryInfo> tablePredicate = getTableChooseEditorTablePredicate(tableBean);
        List<TableChooseEditorGroup> result = new ArrayList<>();
        for (PackageGroupInfo group : provider.allGroups()) {
            if (!authorityUser.isGroupPackVisible(GroupPackNode.group(group.getId()))) {
                continue;
            }
            TableChooseEditorGroup groupVO = TableChooseEditorGroup.create(group.getId(), PackageGroupHelper.getGroupShowName(group),
                    group.getInitTime(), group.isMyAnalysis());
            for (String packageId : getList(group.getPackageIds())) {
                Optional<PackageInfo> packageInfo = provider.getPackageInfo(packageId);
                if (!packageInfo.isPresent() || !authorityUser.isGroupPackVisible(GroupPackNode.pack(packageId))) {
                    continue;
                }
                List<TableChooseEditorTable> tables = new ArrayList<>();
                for (String tableId : getList(packageInfo.get().getTableIds())) {
                    Optional<EntryInfo> entryInfo = provider.getEntryInfo(tableId);
                    // Ids that no longer resolve, and tables the predicate rejects, are skipped
                    // first.
                    if (!entryInfo.isPresent() || !tablePredicate.test(entryInfo.get())) {
                        continue;
                    }
                    String tableName = entryInfo.get().getAlias();
                    // The alias is compared with the bean's name, so the table being edited is
                    // never offered; unavailable tables are left out too.
                    if (CompareUtils.isEqual(tableName, currentTable) || !authorityUser.isTableAvailable(TableNode.table(tableName))) {
                        continue;
                    }
                    tables.add(TableChooseEditorTable.create(tableName, TransferNameUtils.getTransferName(entryInfo.get()),
                            entryInfo.get().getConfigCreatedTime(), provider.getTableComment(tableId)));
                }
                groupVO.addPack(TableChooseEditorPackage.create(packageId, PackageGroupHelper.getPackageShowName(packageInfo.get()),
                        tables.size(), packageInfo.get().getCreateTime(), tables, packageInfo.get().isMyAnalysis()));
            }
            result.add(groupVO);
        }
        return result;
    }

    /**
     * Which tables may be offered when relations of the current table are edited. Every table by
     * default; an engine with limits on relations narrows it.
     */
    protected Predicate<EntryInfo> getTableChooseEditorTablePredicate(BusinessTableBean currentTable) {
        // Accepts every table.
        return entryInfo -> true;
    }

    @Override
    public boolean groupHasSon(String groupId) throws FineEngineException {
        // The root has children when any first-level group exists; another group when it has
        // subgroups or packages.
        if (PackageGroupHelper.isRootGroup(groupId)) {
            return !getRootSubGroupIds(getProvider()).isEmpty();
        }
        Optional<PackageGroupInfo> group = getProvider().getGroupInfo(groupId);
        return group.isPresent() && (CollectionUtils.isNotEmpty(group.get().getSubGroupIds()) || CollectionUtils.isNotEmpty(group.get().getPackageIds()));
    }

    @Override
    public boolean isGroupExist(String groupId) throws FineEngineException {
        // The root counts as existing without a lookup.
        return PackageGroupHelper.isRootGroup(groupId) || getProvider().getGroupInfo(groupId).isPresent();
    }

    @Override
    public boolean isMyAnalysisGroup(String groupId) {
        // Special my analysis ids are recognised before the stored flag is checked.
        if (getProvider().isMyAnalysisGroup(groupId)) {
            return true;
        }
        Optional<PackageGroupInfo> group = getProvider().getGroupInfo(groupId);
        return group.isPresent() && group.get().isMyAnalysis();
    }

    // ---------------------------------------------------------------- helpers of the modify cell

    protected List<String> getDirectSubPackageNames(PackageGroupInfo groupInfo, PackageCellConfProvider provider) {
        // Package ids that no longer resolve are skipped; a null group gives an empty list.
        List<String> names = new ArrayList<>();
        if (groupInfo != null) {
            for (String packageId : getList(groupInfo.getPackageIds())) {
                provider.getPackageInfo(packageId).ifPresent(p -> names.add(p.getName()));
            }
        }
        return names;
    }

    protected List<String> getDirectSubPackageNames(String groupId, PackageCellConfProvider provider) {
        return getDirectSubPackageNames(provider.getGroupInfo(groupId).orElse(null), provider);
    }

    protected List<String> getRootSubGroupNames(PackageCellConfProvider provider, PackageCellSaveProvider saver) {
        // The names of all first-level groups, in provider order.
        return provider.allGroups().stream().filter(PackageGroupHelper::isFirstLevelGroup)
                .map(PackageGroupInfo::getName).collect(Collectors.toList());
    }

    protected List<String> getGroupSubGroupNames(PackageCellConfProvider provider, PackageGroupInfo parent) {
        List<String> names = new ArrayList<>();
        if (parent != null) {
            for (String subGroupId : getList(parent.getSubGroupIds())) {
                provider.getGroupInfo(subGroupId).ifPresent(g -> names.add(g.getName()));
            }
        }
        return names;
    }

    /**
     * The root is resolved from the first-level groups; an unknown group gives an empty list.
     */
    protected List<String> getDirectSubGroupNames(String groupId, PackageCellConfProvider provider, PackageCellSaveProvider saver) {
        if (PackageGroupHelper.isRootGroup(groupId)) {
            return getRootSubGroupNames(provider, saver);
        }
        return getGroupSubGroupNames(provider, provider.getGroupInfo(groupId).orElse(null));
    }

    protected PackageGroupInfo createGroupInfo(String id, String name, String ownerId, String pid, boolean myAnalysis) {
        // A new group is stamped with the current time, version 0 and empty package and subgroup
        // lists.
        return new PackageGroupInfoImpl.Builder().setId(id).setName(name).setOwnerId(ownerId).setPid(pid)
                .setMyAnalysis(myAnalysis).setInitTime(System.currentTimeMillis()).setVersion(0L)
                .setPackageIds(new ArrayList<String>()).setSubGroups(new ArrayList<String>()).build();
    }

    /**
     * The my analysis group of the user, directly under the root.
     */
    protected PackageGroupInfo createMyAnalysisGroup(UserInfo userInfo, String groupId) {
        // The name is the localized text for the user's locale; the owner is the user.
        return createGroupInfo(groupId, ProviderFactory.INSTANCE.getInternationalProvider().getLocalText(userInfo.locale(), "BI-My_Analysis"),
                userInfo.getUserId(), ROOT_GROUP_ID, true);
    }

    /**
     * The group of the packages that are in no other group, directly under the root.
     */
    protected PackageGroupInfo createNoGroup(String groupId, String userId) {
        // The group's name is its id.
        return createGroupInfo(groupId, groupId, userId, ROOT_GROUP_ID, false);
    }

    /**
     * Saves a new group; empty when it could not be saved.
     */
    protected Optional<PackageGroupInfo> saveGroupInfo(PackageCellSaveProvider saver, PackageGroupInfo groupInfo) {
        // A false result and any Throwable both give empty; a Throwable is also logged.
        try {
            return saver.addGroup(groupInfo) ? Optional.of(groupInfo) : Optional.<PackageGroupInfo>empty();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "save group {} failed", groupInfo.getId());
            return Optional.empty();
        }
    }

    /**
     * Puts the my analysis packages of the user into the user's my analysis group, and saves the
     * group when asked.
     */
    protected PackageGroupInfo updateMyAnalysisGroupPackages(PackageGroupInfo groupInfo, UserInfo userInfo, boolean save,
                                                             PackageCellConfProvider provider, PackageCellSaveProvider saver) {
        // Works on a copy of the group's ids; each of the user's own analysis packages not already
        // there is added once.
        List<String> packageIds = getList(groupInfo.getPackageIds());
        for (PackageInfo packageInfo : provider.allPackages()) {
            if (PackageGroupHelper.isMyOwnAnalysisPackage(packageInfo, userInfo.getUserId()) && !packageIds.contains(packageInfo.getId())) {
                packageIds.add(packageInfo.getId());
            }
        }
        groupInfo.setPackageIds(packageIds);
        // A failed update is only logged; the group is returned with its package ids set either
        // way.
        if (save) {
            try {
                saver.updateGroup(groupInfo);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, "update my analysis group {} failed", groupInfo.getId());
            }
        }
        return groupInfo;
    }

    protected PackageInfo.Builder createPackageInfo(String id, String name, String owner, String groupId, boolean myAnalysis, PackType packType, long initTime) {
        // A null pack type becomes NORMAL; the builder is returned so callers can set more before
        // building.
        return new PackageInfo.Builder().setId(id).setName(name).setUserId(owner).setGroupPid(groupId)
                .setMyAnalysis(myAnalysis).setPackType(packType == null ? PackType.NORMAL : packType)
                .setCreateTime(initTime).setVersion(0L).setTableIds(new ArrayList<String>());
    }

    protected static <T> List<T> getList(List<T> list) {
        // Always a new list, so callers can change it freely; null becomes empty.
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    private List<String> getRootSubGroupIds(PackageCellConfProvider provider) {
        return provider.allGroups().stream().filter(PackageGroupHelper::isFirstLevelGroup)
                .map(PackageGroupInfo::getId).collect(Collectors.toList());
    }

    /**
     * Table ids that do not resolve to a name are left out; an unknown package gives an empty
     * list.
     */
    private List<String> getPackageTableNames(String packageId) {
        PackageCellConfProvider provider = getProvider();
        List<String> names = new ArrayList<>();
        Optional<PackageInfo> packageInfo = provider.getPackageInfo(packageId);
        if (packageInfo.isPresent()) {
            for (String tableId : getList(packageInfo.get().getTableIds())) {
                provider.getTableNameById(tableId).ifPresent(names::add);
            }
        }
        return names;
    }

    protected FineBusinessPackage toBusinessPackage(PackageInfo packageInfo) {
        // Table ids that do not resolve to a name are dropped from the package's table list.
        return new FineBusinessPackage.Builder().setId(packageInfo.getId()).setPackageName(packageInfo.getName())
                .setOwner(packageInfo.getUserId()).setInitTime(packageInfo.getCreateTime()).setVersion(packageInfo.getVersion())
                .setMyAnalysis(packageInfo.isMyAnalysis()).setPackType(packageInfo.getPackType())
                .setTables(getList(packageInfo.getTableIds()).stream().map(getProvider()::getTableNameById)
                        .filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList())).build();
    }

    protected FinePackageGroup toPackageGroup(PackageGroupInfo groupInfo) {
        return new FinePackageGroup.Builder().setId(groupInfo.getId()).setName(groupInfo.getName()).setPid(groupInfo.getPid())
                .setOwnerId(groupInfo.getOwnerId()).setInitTime(groupInfo.getInitTime()).setVersion(groupInfo.getVersion())
                .setMyAnalysis(groupInfo.isMyAnalysis()).setPackageIds(groupInfo.getPackageIds())
                .setSubGroups(groupInfo.getSubGroupIds()).build();
    }
}
