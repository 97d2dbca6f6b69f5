/*
 * Spring service that serves business-package groups: it builds authority-filtered group trees
 * from the "__root_group__" id, maps selected tables or fields to their packages and groups, and
 * creates, renames, moves, checks and deletes groups and moves packages between groups. Each
 * method fetches the package cell from SpiderCellCreator on every call, so the class keeps no
 * state of its own between calls. Deleting a group fans out after a successful remove to table
 * notification, authority records, scheduled jobs and the table valid-check queue. The init hook
 * passes the package cell to FineGroupInitHelper.initNoGroup once after construction.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.request.configuration.table.etl.SelectInfoRequestBean;
import com.solberix.burger.api.response.configuration.relation.TableChooseEditorGroupBean;
import com.solberix.burger.api.response.configuration.table.etl.SelectInfoResponseBean;
import com.solberix.burger.api.response.configuration.table.etl.SelectedGroupPackResponseBean;
import com.solberix.burger.api.service.FinePackageGroupService;
import com.solberix.burger.impl.service.helper.BeanToVOConverter;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.burger.impl.service.helper.group.FineGroupInitHelper;
import com.solberix.burger.impl.service.helper.group.FinePackGroupNameUtils;
import com.solberix.burger.impl.service.helper.group.FineSpiderGroupHelper;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.UserAuthorityCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.notify.TableNotifyManager;
import com.solberix.common.api.provider.AuthorityControlProvider;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.pack.PackageGroupChangeResultDTO;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.common.api.vo.table.valid.ValidTableQueueVO;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.exception.conf.group.FineGroupAbsentException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.exception.conf.pack.FinePackageDuplicateException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.update.api.UpdateCell;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.RandomUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.jodd.util.StringUtil;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

/**
 * 业务包分组管理服务
 */
@Service
public class FinePackageGroupServiceImpl implements FinePackageGroupService {
    /**
     * Spring calls this once after building the bean, so the helper runs before any request method
     * on this instance.
     */
    @PostConstruct
    private void init() {
        FineGroupInitHelper.initNoGroup(getEnginePackageCell());
    }

    /**
     * The cell is fetched from the provider on each call instead of being cached, so every method
     * uses whatever the provider returns at that moment.
     */
    private PackageCell getEnginePackageCell() {
        return SpiderCellCreator.getCellProvider().packageCell();
    }

    private UserAuthorityCell getAuthorityCell() {
        return SpiderCellCreator.getCellProvider().userCellProvider().authorityCell();
    }

    /**
     * 控制台 - @分组管理 - 获取所有group信息
     *
     * @param authorityUser 用户条件
     * @return 所有分组信息
     * @throws FineEngineException
     */
    @Override
    public List<SimpleGroupBean> getAllGroupInfo(UserAuthority authorityUser) throws FineEngineException {
        Optional<GroupTreeNodeVO> groupTreeNodeVO;
        // The tree starts at the fixed root id and is filtered by authorityUser, so each user sees
        // only the groups and packages their authority allows.
        groupTreeNodeVO = getEnginePackageCell().getSubGroupPackageTreeByGroupId("__root_group__", authorityUser);
        if (groupTreeNodeVO.isPresent()) {
            // The lambda gives the per-package count attached to each package node; here it is the
            // number of tables in that package the user can use.
            return FineSpiderGroupHelper.convertToSimpleGroupBean(groupTreeNodeVO.get(),
                    authorityUser,
                    p -> getEnginePackageCell().getPackageUserAvailableTableCount(p.getBusinessPackage().getId(), authorityUser)
            ).getGroups();
        }
        // An absent tree is logged and turned into an empty list instead of an exception.
        FineLoggerFactory.getLogger().error("get group info failed! ");
        return new ArrayList<>();
    }

    /**
     * 控制台 - @分组管理 - 获取所有group信息
     *
     * @param authorityUser 用户条件
     * @return 过滤权限后的分组信息
     * @throws Exception
     */
    @Override
    public List<SimpleGroupBean> getAllGroupInfoForUserTable(UserAuthority authorityUser) throws Exception {
        Optional<GroupTreeNodeVO> groupTreeNodeVO;
        groupTreeNodeVO = getEnginePackageCell().getSubGroupPackageTreeByGroupId("__root_group__", authorityUser);
        if (groupTreeNodeVO.isPresent()) {
            // Same tree walk as getAllGroupInfo, but the per-package value comes from
            // getPackageForChoosingUserTable.
            return FineSpiderGroupHelper.convertToSimpleGroupBean(groupTreeNodeVO.get(),
                    authorityUser,
                    p -> getEnginePackageCell().getPackageForChoosingUserTable(p.getBusinessPackage().getId(), authorityUser)
            ).getGroups();
        }
        FineLoggerFactory.getLogger().error("get group info for userTable failed! ");
        return new ArrayList<>();
    }

    /**
     * 获取控制面板分组与包树
     *
     * @param authorityUser 当前用户信息
     * @param selectInfo 选择的相关信息（字段，表，包，分组）
     */
    @Override
    public SelectInfoResponseBean getFineAnalysisSelectInfo(UserAuthority authorityUser, SelectInfoRequestBean selectInfo) throws FineEngineException {
        // Selection values and the group list are computed independently and packed into one
        // response bean.
        SelectedGroupPackResponseBean selectValue = getSelectGroupPackage(selectInfo);
        List<SimpleGroupBean> groupsInfo = getSimpleGroupsWithCheckTableCount(authorityUser, selectInfo);
        SelectInfoResponseBean selectInfoResponseBean = new SelectInfoResponseBean();
        selectInfoResponseBean.setGroupInfos(groupsInfo);
        selectInfoResponseBean.setSelectValues(selectValue);
        return selectInfoResponseBean;
    }

    /**
     * Selected tables take precedence; fields are used only when the table collection is empty.
     * For example, with no tables and fields f1 and f2 both in table T, the set becomes {T}.
     * Fields whose table name cannot be resolved are dropped by the null filter.
     */
    private SelectedGroupPackResponseBean getSelectGroupPackage(SelectInfoRequestBean selectInfo) throws FineEngineException {
        SelectedGroupPackResponseBean selectValues = new SelectedGroupPackResponseBean();
        Collection<String> selectedTables = selectInfo.getSelectedTables();
        if (CollectionUtils.isEmpty(selectedTables)) {
            List<String> selectedFields = selectInfo.getSelectedFields();
            if (CollectionUtils.isEmpty(selectedFields)) {
                // With neither tables nor fields, the bean is returned with its group and pack
                // lists left unset.
                return selectValues;
            }
            selectedTables = selectedFields.stream().map(ServiceFieldIdUtils::getFineTableNameFromFineFieldId)
                    .filter(Objects::nonNull).collect(Collectors.toSet());
        }
        setGroupAndPack(selectValues, selectedTables);
        return selectValues;
    }

    /**
     * Each table is resolved without authority checks to its package and then to that package's
     * group; ids go into sets, so tables sharing a package or group collapse to one entry. For
     * example, tables A and B both in package P of group G give pack [P] and group [G]. Empty
     * input leaves selectValues untouched.
     */
    private void setGroupAndPack(SelectedGroupPackResponseBean selectValues, Collection<String> selectedTables) throws FineEngineException {
        if (CollectionUtils.isNotEmpty(selectedTables)) {
            Set<String> selectPacks = new HashSet<>();
            Set<String> selectGroups = new HashSet<>();
            for (String selectTable : selectedTables) {
                // The try sits inside the loop, so a table with no package or a package with no
                // group is logged and skipped while the remaining tables are still resolved.
                try {
                    Optional<FineBusinessPackage> selectPackage = getEnginePackageCell().getPackageByTableNameWithoutAuth(selectTable);
                    if (selectPackage.isPresent()) {
                        Optional<FinePackageGroup> selectGroup = getEnginePackageCell().getGroupByPackageIdWithoutAuth(selectPackage.get().getId());
                        if (selectGroup.isPresent()) {
                            selectPacks.add(selectPackage.get().getId());
                            selectGroups.add(selectGroup.get().getId());
                        } else {
                            throw new FineGroupAbsentException("group absent");
                        }
                    } else {
                        throw new FineTableAbsentException();
                    }
                } catch (FineEngineException e) {
                    FineLoggerFactory.getLogger().error("get select group or pack error", e);
                }
            }
            // The lists are copied from HashSets, so their element order is unspecified.
            selectValues.setSelectGroup(new ArrayList<>(selectGroups));
            selectValues.setSelectPack(new ArrayList<>(selectPacks));
        }
    }

    /**
     * Collects every package id in the user's tree and asks the analysis-conf cell which of them
     * offer a usable table for the current pack, table and analysis flag. Each package node's
     * count is then 1 if it is in that set and 0 otherwise. For example, with available {P1}, P1
     * gets 1 and P2 gets 0.
     */
    private List<SimpleGroupBean> getSimpleGroupsWithCheckTableCount(UserAuthority authorityUser, SelectInfoRequestBean selectInfo) throws FineEngineException {
        Optional<GroupTreeNodeVO> groupTreeNodeVO;
        groupTreeNodeVO = getEnginePackageCell().getSubGroupPackageTreeByGroupId("__root_group__", authorityUser);
        if (groupTreeNodeVO.isPresent()) {
            Set<String> packageIds = new HashSet<>();
            // getAllPackageIds fills the passed set in place as it walks the tree.
            FineSpiderGroupHelper.getAllPackageIds(groupTreeNodeVO.get(), packageIds);
            Set<String> packageIdsByWhichTableAnalysisAvailable = SpiderCellCreator
                    .getCellProvider()
                    .tableWithCommonAnalysisConfCell()
                    .getPackageIdsForTableAvailable(packageIds, new SelectPackInfo(selectInfo.getCurrentPack(), selectInfo.getCurrentTable(), selectInfo.isDataAnalysis()), authorityUser);
            return Objects.requireNonNull(FineSpiderGroupHelper.convertToSimpleGroupBean(groupTreeNodeVO.get(),
                    authorityUser,
                    p -> packageIdsByWhichTableAnalysisAvailable.contains(p.getBusinessPackage().getId()) ? 1 : 0
            )).getGroups();
        }
        FineLoggerFactory.getLogger().error("get group info failed! ");
        return new ArrayList<>();
    }

    /**
     * @param authorityUser 用户条件
     * @return 过滤权限后的分组信息
     * @throws FineEngineException
     */
    @Override
    public List<SimpleGroupBean> getAllAnalysisGroupsWithoutRoot(UserAuthority authorityUser) throws FineEngineException {
        // A user who is not an admin gets an empty list at once.
        UserInfo userInfo = authorityUser.getUser().getInfo();
        if (!userInfo.isAdmin()) {
            return new ArrayList<>();
        }
        final String userId = userInfo.getUserId();
        // Only first-level analysis groups are read; each is converted as its own subtree below.
        List<FinePackageGroup> allAnalysisGroup = getEnginePackageCell().getFirstLevelAnalysisGroups();
        // Conversion uses the super authority, so the trees are not narrowed by the calling
        // admin's own authority.
        UserAuthority superAuthority = SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority();
        List<SimpleGroupBean> analysisGroupInfo = new ArrayList<>();
        allAnalysisGroup
                .stream()
                //排除当前管理员自己的分析分组
                .filter(g -> !CompareUtils.isEqual(g.getOwnerId(), userId))
                .forEach(g -> {
                    // A failing conversion is swallowed, and putIfNotNull drops the null returned
                    // for an absent tree, so the result holds only groups that converted.
                    try {
                        CollectionUtils.putIfNotNull(analysisGroupInfo,
                                convertToSimpleGroupBeanWithoutRoot(g.getId(), superAuthority));
                    } catch (FineEngineException ignore) {
                    }
                });
        return analysisGroupInfo;
    }

    /**
     * Returns null, not an empty bean, when the tree is absent; the caller relies on putIfNotNull
     * to skip it. The table count always uses the super authority, whatever authorityUser is
     * passed.
     */
    private SimpleGroupBean convertToSimpleGroupBeanWithoutRoot(String groupId, UserAuthority authorityUser) throws FineEngineException {
        Optional<GroupTreeNodeVO> groupTreeNodeVO;
        groupTreeNodeVO = getEnginePackageCell().getSubGroupPackageTreeByGroupId(groupId, authorityUser);
        if (groupTreeNodeVO.isPresent()) {
            return FineSpiderGroupHelper.convertToSimpleGroupBeanForAnalysisGroupManage(groupTreeNodeVO.get(),
                    authorityUser,
                    p -> getEnginePackageCell().getPackageUserAvailableTableCount(p.getBusinessPackage().getId(), getAuthorityCell().getSuperAuthority())
            );
        }
        FineLoggerFactory.getLogger().error("get group info failed! ");
        return null;
    }

    /**
     * 控制面板>分组管理>加号
     *
     * @param groupPid      父分组
     * @param authorityUser 用户条件
     * @return 创建的分组信息
     * @throws FineEngineException
     */
    @Override
    public SimpleGroupBean addEmptyGroup(String groupPid, UserAuthority authorityUser) throws FineEngineException {
        // The group is created and re-read first, then converted to a bean for the response.
        FinePackageGroup finePacakgeGroup = addGroup(groupPid, authorityUser);
        return getAddedGroupBean(finePacakgeGroup);
    }

    private FinePackageGroup addGroup(String groupPid, UserAuthority authorityUser) throws FineEngineException {
        // Each new group gets a fresh UUID, a name generated for the parent, the given parent id,
        // and the caller as owner.
        final FinePackageGroup group = new FinePackageGroup.Builder()
                .setId(RandomUtils.getUUID())
                .setName(FinePackGroupNameUtils.createGroupName(groupPid, getEnginePackageCell()))
                .setPid(groupPid)
                .setOwnerId(authorityUser.getUser().getInfo().getUserId())
                .build();
        // The add is skipped when an equal group already exists; the equality is
        // FinePackageGroup's own equals.
        if (!getEnginePackageCell().getAllGroupsWithoutAuth().contains(group)) {
            getEnginePackageCell().addGroup(group, authorityUser);
        }
        // Re-reading by id returns the stored group rather than the locally built one; if it
        // cannot be found, the failure is logged and null is returned.
        Optional<FinePackageGroup> addedGroup = getEnginePackageCell().getGroupWithoutAuth(group.getId());
        if (addedGroup.isPresent()) {
            return addedGroup.get();
        }
        FineLoggerFactory.getLogger().error("add group fail!, groupId:{}", group.getId());
        return null;
    }

    private SimpleGroupBean getAddedGroupBean(FinePackageGroup finePacakgeGroup) {
        // A freshly added group is marked editable, starts with empty child lists, and copies its
        // my-analysis flag from the stored group.
        SimpleGroupBean simpleGroup = new SimpleGroupBean(finePacakgeGroup.getId(), finePacakgeGroup.getName(), finePacakgeGroup.getInitTime(), new ArrayList<>());
        simpleGroup.setEditable(true);
        simpleGroup.setMyAnalysis(finePacakgeGroup.isMyAnalysis());
        simpleGroup.setGroups(new ArrayList<>());
        return simpleGroup;
    }

    /**
     * 删除分组
     *
     * @param groupId       分组id
     * @param authorityUser 用户条件
     * @return 删除是否成功
     * @throws FineEngineException
     */
    @Override
    public boolean deleteGroupInfo(String groupId, UserAuthority authorityUser) throws FineEngineException {
        try {
            //删除分组
            final PackageGroupChangeResultDTO dto = getEnginePackageCell().removeGroup(groupId, authorityUser);
            // Notification and cleanup run only when the removal reports success; otherwise only
            // the flag is returned.
            if (dto.isSuccess()) {
                // Each table change is turned into a notify bean and sent as one batch; the raw
                // List cast bridges the element type.
                TableNotifyManager.INSTANCE.tableNotify(
                        (List) dto.getTableChangeDTOs()
                                .stream()
                                .map(BeanToVOConverter::createNotifyBean)
                                .collect(Collectors.toList()));
                //删除权限引擎格子数据
                AuthorityControlProvider authorityControlProvider = ProviderFactory.INSTANCE.getAuthrityControllProvider();
                // Authority records are removed for each affected group, package and table; a
                // table loses both its table record and its analysis-table entry.
                dto.getGroupChangeDTOs().forEach(i -> authorityControlProvider.removeGroupRecord(i.getGroupId()));
                dto.getPackageChangeDTOs().forEach(i -> authorityControlProvider.removePackageRecord(i.getPackageId()));
                dto.getTableChangeDTOs().forEach(i -> {
                    authorityControlProvider.removeTableRecord(i.getTableName());
                    authorityControlProvider.removeAnalysisTable(i.getTableName());
                });
                //删除这些包下的所有定时任务
                dto.getPackageChangeDTOs().forEach(i -> UpdateCell.schedule().scheduleJob().deleteJobByIdWithTableOrPackage(CollectionUtils.list(i.getPackageId())));
                //更新表有效性检查队列
                SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<>(dto.getTableNamesUpdated())));
            }
            return dto.isSuccess();
        } catch (Exception removeError) {
            FineLoggerFactory.getLogger().error("remove Group Failed !", removeError);
            return false;
        }
    }

    /**
     * 修改分组名
     *
     * @param groupId 分组id
     * @param newName 新分组名
     * @return 修改是否成功
     */
    @Override
    public boolean updateGroupName(String groupId, String newName, UserAuthority authorityUser) throws FineEngineException {
        // An empty name raises an exception instead of returning false.
        if (StringUtil.isEmpty(newName)) {
            throw new FineUnsupportException("unsupport empty string");
        }
        // getGroupById throws FineGroupAbsentException for an unknown id, so the rename never
        // reaches the cell in that case.
        FinePackageGroup group = getGroupById(groupId);
        // The name must be unique among siblings, the direct subgroups of this group's parent. For
        // example, with siblings "A" and "B", renaming to "B" returns false without calling
        // renameGroup; renaming a group to its own current name also returns false, since that
        // name is in the list.
        if (hasDuplicatedGroupName(group.getPid(), newName)) {
            return false;
        }
        return getEnginePackageCell().renameGroup(groupId, newName, authorityUser);

    }

    /**
     * The groupId parameter is the parent whose direct child names are searched, and the match is
     * an exact String comparison.
     */
    private boolean hasDuplicatedGroupName(String groupId, String groupName) throws FineEngineException {
        return getEnginePackageCell().getDirectSubGroupNames(groupId).contains(groupName);
    }

    private FinePackageGroup getGroupById(String id) throws FineEngineException {
        Optional<FinePackageGroup> groupWithoutAuth = getEnginePackageCell().getGroupWithoutAuth(id);
        if (groupWithoutAuth.isPresent()) {
            return groupWithoutAuth.get();
        }
        throw new FineGroupAbsentException("can not find group {}", id);
    }

    /**
     * 移动分组
     *
     * @param currentGroupId 当前选中的id
     * @param toGroupId      目标分组id
     * @return 移动是否成功
     */
    @Override
    public boolean moveGroup(String currentGroupId, String toGroupId, UserAuthority authorityUser) throws FineEngineException {
        // Passes straight to the cell, which decides success and applies the authority check.
        return getEnginePackageCell().moveGroup(currentGroupId, toGroupId, authorityUser);
    }

    /**
     * 修改包所属的分组
     *
     * @param newGroupId 目标分组id
     * @param packId     业务包id
     * @return 修改是否成功
     */
    @Override
    public boolean modifyGroup(String newGroupId, String packId, UserAuthority authorityUser) throws FineEngineException {
        // The checks run in order: the package must exist, it must currently belong to a group,
        // and the target must differ from that group; each failure throws.
        PackageCell packageCell = getEnginePackageCell();
        if (!packageCell.isPackageExist(packId)) {
            throw new FinePackageAbsentException("package not found: {}", packId);
        }
        Optional<FinePackageGroup> oldGroup = packageCell.getGroupByPackageIdWithoutAuth(packId);
        if (!oldGroup.isPresent()) {
            throw new FineGroupAbsentException("from group not found");
        }
        // For example, package P in group G moved to G throws FinePackageDuplicateException
        // instead of returning false.
        if (CompareUtils.isEqual(oldGroup.get().getId(), newGroupId)) {
            throw new FinePackageDuplicateException("move package failed for from group equals to group: {}", newGroupId);
        }
        return packageCell.movePackage(packId, oldGroup.get().getId(), newGroupId, authorityUser);
    }

    /**
     * 获取所有的group
     */
    @Override
    public List<String> getAllGroupNames() throws FineEngineException {
        // Names come from all groups with no authority filter and map one to one, so repeated
        // names stay repeated; a null or empty group list gives an empty result.
        List<FinePackageGroup> businessGroups = getEnginePackageCell().getAllGroupsWithoutAuth();
        List<String> groupNames = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(businessGroups)) {
            groupNames = businessGroups.stream().map(FinePackageGroup::getName).collect(Collectors.toList());
        }
        return groupNames;
    }

    @Override
    public List<TableChooseEditorGroupBean> getGroupInfoForEditRelation(BusinessTableBean tableBean, UserAuthority authorityUser) throws FineEngineException {
        // Each VO from the cell becomes a TableChooseEditorGroupBean; the raw List cast bridges
        // the element type.
        return (List) getEnginePackageCell()
                .getPackageGroupInfoForEditRelation(tableBean, authorityUser)
                .stream().map(VOToBeanConverter::convertTableChooseEditorGroup).collect(Collectors.toList());
    }

    /**
     * @param groupId 父组id
     * @return 所有父分组id下的子组名
     * @throws FineEngineException
     */
    @Override
    public List<String> getDirectSubGroupNamesWithoutAuth(String groupId) throws FineEngineException {
        // No authority filter is applied to these names.
        return getEnginePackageCell().getDirectSubGroupNames(groupId);
    }

    /**
     * 判断当前选择的组是否有管理权限、是否存在子组
     *
     * @param groupId       分组id
     * @param authorityUser 权限用户
     * @return 删除状态：no_auth、has_child 或 no_child
     */
    @Override
    public String checkGroupDeleteStatus(String groupId, UserAuthority authorityUser) throws FineEngineException {
        // Returns one of three fixed strings. Existence is checked first and throws; full-control
        // manage authority is checked next, so an existing group with children that the user
        // cannot fully control yields "no_auth", not "has_child".
        if (!getEnginePackageCell().isGroupExist(groupId)) {
            throw new FineGroupAbsentException("group is absent, group id : {}", groupId);
        }
        if (!authorityUser.groupPackFilter().manageable().isFullControl(GroupPackNode.group(groupId))) {
            return "no_auth";
        }
        if (getEnginePackageCell().groupHasSon(groupId)) {
            return "has_child";
        }
        return "no_child";
    }


    /**
     * 获取可移动表的组 - 从根分组下的各子分组中获取
     *
     * @param tableName     表名
     * @param authorityUser 权限用户
     * @return 可移动表的分组信息
     * @throws Exception
     */
    @Override
    public List<SimpleGroupBean> getTableMovableGroupList(String tableName, UserAuthority authorityUser) throws Exception {
        // Only direct subgroups of the root are iterated; each is converted relative to the
        // table's current package. Conversion failures are swallowed and null results skipped.
        Optional<GroupTreeNodeVO> groupTreeNodeVO;
        groupTreeNodeVO = getEnginePackageCell().getSubGroupPackageTreeByGroupId("__root_group__", authorityUser);
        if (groupTreeNodeVO.isPresent()) {
            List<SimpleGroupBean> tableMoveGroupInfo = new ArrayList<>();
            // This lookup happens before any group is converted, so a table without a package
            // makes the whole call throw instead of returning an empty list.
            FineBusinessPackage currentPackage = getCurrentPackage(tableName);
            groupTreeNodeVO.get().getSubGroups().stream().forEach(g -> {
                try {
                    CollectionUtils.putIfNotNull(
                            tableMoveGroupInfo,
                            FineSpiderGroupHelper.convertToSimpleGroupBeanForTableMove(g, currentPackage, authorityUser));
                } catch (FineEngineException ignore) {
                }
            });
            return tableMoveGroupInfo;
        }
        FineLoggerFactory.getLogger().error("get group info failed! ");
        return new ArrayList<>();
    }

    /**
     * The package is found by table name without authority checks, and FinePackageAbsentException
     * is thrown when none matches.
     */
    private FineBusinessPackage getCurrentPackage(String tableName) throws FineEngineException {
        Optional<FineBusinessPackage> packageOpt = getEnginePackageCell().getPackageByTableNameWithoutAuth(tableName);
        if (packageOpt.isPresent()) {
            return packageOpt.get();
        }
        throw new FinePackageAbsentException("find package fail, table name: {}", tableName);
    }


}
