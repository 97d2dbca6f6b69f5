/*
 * Creates, removes, renames and looks up business packages and their groups, moves tables between
 * packages, and runs package and table searches for a user's authority. The service keeps no
 * fields of its own: each use reaches the package cell through getPackageManager, and most lookups
 * use the cell's WithoutAuth methods before the authority checks done here. Removal and renaming
 * first require that none of the package's tables is locked by anyone. Lookups for a table's
 * package send other users' my-analysis tables to the caller's share-to-me package, and visible
 * packages are checked for visibility. Search methods call the pack-table search cell, then turn
 * its optional value object into a result bean through a helper built from the caller's authority.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.burger.api.bean.configuration.pack.SimplePackageTableBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.request.configuration.pack.PackageSearchRequestBean;
import com.solberix.burger.api.response.configuration.pack.CheckedTablePackage;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.api.service.FineTableLockService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.impl.service.helper.BeanToVOConverter;
import com.solberix.burger.impl.service.helper.BusinessTableToBusinessTablePerViewBeanVisitor;
import com.solberix.burger.impl.service.helper.FinePackageUtils;
import com.solberix.burger.impl.service.helper.group.FineGroupInitHelper;
import com.solberix.burger.impl.service.helper.group.FinePackGroupNameUtils;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.burger.impl.service.pack.CheckedTablePackageCreator;
import com.solberix.burger.impl.service.pack.EditableHelper;
import com.solberix.burger.impl.service.search.SearchResultHelper;
import com.solberix.burger.impl.service.search.SearchResultHelperForAnalysisManage;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SearchCells;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.search.PackTableSearchCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.api.notify.TableNotifyManager;
import com.solberix.common.api.provider.AuthorityControlProvider;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.pack.PackageGroupChangeResultDTO;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.common.api.vo.table.valid.ValidTableQueueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineEngineServiceException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.exception.conf.group.FineGroupAbsentException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.exception.conf.pack.FinePackageDuplicateException;
import com.solberix.common.exception.conf.pack.FinePackageNoAuthException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.exception.conf.table.FineTableLockedException;
import com.solberix.common.exception.conf.table.FineTableNoAuthException;
import com.solberix.update.api.UpdateCell;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.RandomUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.jetbrains.annotations.NotNull;

@Service
public class FinePackageServiceImp implements FinePackageService {

    /**
     * Looks the package cell up from the cell provider on every call instead of caching it, so
     * each public method reads whatever provider is current.
     */
    private PackageCell getPackageManager() throws FineUnknownEngineException {

        return SpiderCellCreator.getCellProvider().packageCell();
    }
    /**
     * Runs FineGroupInitHelper.initNoGroup against the package cell once after construction; any
     * exception is only logged, so the service still starts even if that step fails.
     */
    @PostConstruct
    private void init() {
        try {
            FineGroupInitHelper.initNoGroup(getPackageManager());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * Existence is tested by scanning getAllGroups, which returns an empty list when the cell
     * fails, so a cell error here surfaces as FineGroupAbsentException rather than as the
     * underlying exception.
     */
    @Override
    public FineBusinessPackage addNewPackage(String groupId, UserAuthority authorityUser) throws FineEngineException {
        if(isGroupExist(groupId)) {
            return addPackage(groupId, authorityUser);
        } else {
            throw new FineGroupAbsentException("Group : " + groupId + " is absent!");
        }
    }

    /**
     * Builds the package with a fresh UUID, a name generated for the group, the caller's user id
     * as owner, the current time, version 0 and the my-analysis flag off.
     */
    private FineBusinessPackage addPackage(String groupId, UserAuthority authorityUser) throws FineEngineException {
        String packageId = RandomUtils.getUUID();
        String packageName = FinePackGroupNameUtils.createPackName(groupId, getPackageManager());
        FineBusinessPackage newPack = new FineBusinessPackage
                .Builder()
                .setId(packageId)
                .setPackageName(packageName)
                .setOwner(authorityUser.getUser().getInfo().getUserId())
                .setInitTime(System.currentTimeMillis())
                .setVersion(0L)
                .setMyAnalysis(false)
                .build();
        // Only the id is checked for duplicates here, not the generated name.
        if (getPackageManager().isPackageExist(newPack.getId())) {
            throw new FinePackageDuplicateException("package : " + packageId + ", " + packageName + " is exist!");
        }
        getPackageManager().addPackage(newPack, groupId, authorityUser);
        // Returns the package as read back from the cell rather than the builder object; if the
        // add did not store it, getPackageById throws FinePackageAbsentException.
        return getPackageById(packageId);
    }

    /**
     * Missing packages and share-to-me packages are both rejected with FinePackageAbsentException,
     * and a package with any locked table is rejected with FineTableLockedException. Only when the
     * cell reports success do the follow-up steps run: table remove notifications, dropping
     * package and table authority records, deleting scheduled update jobs for each removed
     * package, and queuing the updated table names for validity checking. On failure none of these
     * run and false is returned.
     */
    @Override
    public boolean removePackage(String packageId, UserAuthority authorityUser) throws FineEngineException {
        if (getPackageManager().isPackageExist(packageId) && !getPackageManager().isShareToMePackage(packageId)) {
            checkPackageTableIsEdit(packageId);
        } else {
            throw new FinePackageAbsentException();
        }

        // The returned DTO carries the package and table change lists that drive every step below,
        // so those steps act on what the cell reports as removed.
        PackageGroupChangeResultDTO dto = getPackageManager().removePackage(packageId, authorityUser);
        if (dto.isSuccess()) {
            //调用table的remove事件
            TableNotifyManager.INSTANCE.tableNotify(dto.getTableChangeDTOs().stream().map(BeanToVOConverter::createNotifyBean).collect(Collectors.toList()));
            //内存中删除与业务包相关的权限id
            AuthorityControlProvider authrityControllProvider = ProviderFactory.INSTANCE.getAuthrityControllProvider();
            // Authority records are cleared per package id listed in the DTO, not just for
            // packageId.
            dto.getPackageChangeDTOs().forEach(i -> authrityControllProvider.removePackageRecord(i.getPackageId()));
            //内存中删除与业务表相关的权限id
            dto.getTableChangeDTOs().forEach(i -> {
                // Each removed table is cleared from both the ordinary table record and the
                // analysis-table record.
                authrityControllProvider.removeTableRecord(i.getTableName());
                authrityControllProvider.removeAnalysisTable(i.getTableName());
            });
            //本地定时更新任务删除
            dto.getPackageChangeDTOs().forEach(i -> UpdateCell.schedule().scheduleJob().deleteJobByIdWithTableOrPackage(CollectionUtils.list(i.getPackageId())));
            // 通知表校验线程
            SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<String>(dto.getTableNamesUpdated())));
        }
        // The result is whatever the cell reported; no exception is thrown for an unsuccessful
        // removal.
        return dto.isSuccess();
    }

    /**
     * Walks the package's tables in order and throws FineTableLockedException carrying the lock
     * holder for the first locked one; a null or empty table list passes. The package is re-read
     * through getPackageById, so a package removed in the meantime fails with
     * FinePackageAbsentException.
     */
    private void checkPackageTableIsEdit(String packageId) throws FineEngineException {
        FineTableLockService tableLockService = getServiceBean(FineTableLockService.class);
        FineBusinessPackage pack = getPackageById(packageId);
        List<String> tables = pack.getTables();
        if (CollectionUtils.isNotEmpty(tables)) {
            for (String table : tables) {
                Optional<String> lockBy = tableLockService.getLockBy(table);
                if (lockBy.isPresent()) {
                    throw new FineTableLockedException(lockBy.get());
                }
            }
        }
    }

    /**
     * Rejects any name that StringUtils.isEmpty reports as empty, before any package lookup is
     * made.
     */
    private void checkNameEmpty(String newName) throws FineUnsupportException {
        if (StringUtils.isEmpty(newName)) {
            throw new FineUnsupportException("unsupport empty string");
        }
    }

    /**
     * The name is validated before existence, so an empty name fails with FineUnsupportException
     * even for a missing package. Unlike removal, share-to-me packages are not excluded here. The
     * method returns true or throws; it never returns false.
     */
    @Override
    public boolean updatePackageName(String packageId, String newName, UserAuthority authorityUser) throws FineEngineException {
        checkNameEmpty(newName);
        if(getPackageManager().isPackageExist(packageId)) {
            checkPackageTableIsEdit(packageId);
            getPackageManager().renamePackage(packageId, newName, authorityUser);
            return true;
        }
        throw new FinePackageAbsentException();
    }

    /**
     * Only a successful move from an analysis package into a non-analysis package updates the
     * authority provider. For example, moving a table from analysis package A to business package
     * B calls moveAnalysisTable, while moves from business to analysis or between two analysis
     * packages leave the provider untouched.
     */
    @Override
    public boolean moveTableToPackage(String tableName, String nowPackageId, String newPackageId, UserAuthority authorityUser) throws FineEngineException {
        boolean success = getPackageManager().moveTable(tableName, nowPackageId, newPackageId, authorityUser);
        //只考虑moveTable（从分析主题域到业务主题域）的情况
        if (success && getPackageManager().isAnalysisPackage(nowPackageId) && !getPackageManager().isAnalysisPackage(newPackageId)) {
            ProviderFactory.INSTANCE.getAuthrityControllProvider().moveAnalysisTable(tableName);
        }
        return success;
    }

    /**
     * Returns every group with no authority filtering, copied into a new list so the caller never
     * receives null; on any exception the error is logged and an empty list is returned.
     */
    @Override
    public List<FinePackageGroup> getAllGroups() {
        List<FinePackageGroup> result = new ArrayList<>();
        try {
            List<FinePackageGroup> groups = getPackageManager().getAllGroupsWithoutAuth();
            result.addAll(groups);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * The message uses a {} placeholder filled with the id argument, as the other absent
     * exceptions in this class do.
     */
    @Override
    public FinePackageGroup getGroupById(String id) throws FineEngineException {
        Optional<FinePackageGroup> groupWithoutAuth = getPackageManager().getGroupWithoutAuth(id);
        if(groupWithoutAuth.isPresent()){
            return groupWithoutAuth.get();
        }
        throw new FineGroupAbsentException("can not find group {}", id);

    }

    /**
     * A package with no group is reported as FinePackageAbsentException, not as a missing group.
     */
    @Override
    public FinePackageGroup getGroupByPackageId(String packId) throws FineEngineException {
        return getPackageManager().getGroupByPackageIdWithoutAuth(packId).orElseThrow(FinePackageAbsentException::new);

    }

    /**
     * Reads the package without authority checks, so callers that expose the result must apply
     * their own visibility rules.
     */
    @Override
    public FineBusinessPackage getPackageById(String packageId) throws FineEngineException {
        Optional<FineBusinessPackage> packageIdWithoutAuth = getPackageManager().getPackageByPackageIdWithoutAuth(packageId);
        if(packageIdWithoutAuth.isPresent()){

            return packageIdWithoutAuth.get();
        }
        throw new FinePackageAbsentException("package {} absent", packageId);
    }

    /**
     * Delegates straight to the cell with no authority check and no test that the group exists.
     */
    @Override
    public List<String> getPackageNamesByGroupId(String groupId) throws FineEngineException {
        return getPackageManager().getDirectSubPackageNames(groupId);
    }

    /**
     * Resolves the table first, then lets FineTableService.checkTableStatus reject it using the
     * lock service before anything moves. The current package is found without authority, and the
     * move uses the resolved table's name rather than the argument.
     */
    @Override
    public boolean modifyTablePackage(String tableName, String newPackId, UserAuthority authorityUser) throws FineEngineException {
        FineBusinessTable table = FineTableUtils.getTableByName(tableName);
        getServiceBean(FineTableService.class).checkTableStatus(table.getName(), getServiceBean(FineTableLockService.class));
        FineBusinessPackage nowPack = getRealPackageByTableName(tableName);
        return moveTableToPackage(table.getName(), nowPack.getId(), newPackId, authorityUser);
    }

    /**
     * Finds the table's owning package ignoring authority, then applies the share-to-me redirect
     * and the visibility check for the caller.
     */
    @Override
    public SimplePackageBean getPackageByTableName(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return getPackageByTableNameConsiderShareToMePackage(tableName, getRealPackageByTableName(tableName), authorityUser);
    }

    /**
     * The authority may be swapped for super authority before the package's tables are collected,
     * so an admin can see another user's my-analysis package in full.
     */
    @Override
    public CheckedTablePackage getPackageTables(String packageId, UserAuthority authorityUser, boolean needFields) throws FineEngineException {
        UserAuthority realAuthorityUser = getUserAuthority(packageId, authorityUser);
        return new CheckedTablePackageCreator(packageId , realAuthorityUser, needFields).create();
    }

    /**
     * Returns super authority only for an admin viewing someone else's my-analysis package;
     * otherwise the given authority comes back unchanged. For example, admin A opening a
     * my-analysis package owned by B gets super authority; A opening their own, a non-admin
     * opening B's, or any id with no package (orElse(false)) keeps the original authority.
     */
    private UserAuthority getUserAuthority(String packageId, UserAuthority authorityUser) throws FineEngineException {
        UserInfoOptional userInfoOptional = authorityUser.getUser().getOptional();
        if (userInfoOptional.isPresent()) {
            UserInfo userInfo = userInfoOptional.getNullable();
            //如果是超级管理员，并且该业务包是其他用户的我的分析，使用超级管理员权限
            if (userInfo.isAdmin()) {
                String userId = userInfo.getUserId();
                Optional<FineBusinessPackage> packageOptional = SpiderCellCreator.getCellProvider().packageCell().getPackageByPackageIdWithoutAuth(packageId);
                boolean isOtherUsersAnalysisPackage = packageOptional.flatMap(businessPackage -> Optional.of(businessPackage.isMyAnalysis() && !CompareUtils.isEqual(userId, businessPackage.getOwner()))).orElse(false);
                if (isOtherUsersAnalysisPackage) {
                    //直接变成超级管理员
                    return authorityUser.getHelper().getSuperAuthority();
                }
            }
        }
        return authorityUser;
    }

    /**
     * Loads the table with the caller's authority (absent gives FineTableAbsentException),
     * resolves its owning package without authority, then checks the table is usable. Any
     * exception while converting the table to a bean is logged and rethrown as
     * FineEngineServiceException. The bean's editable flag and SQL-editable state are set before
     * the package bean is attached through the share-to-me logic, which may still throw a no-auth
     * exception.
     */
    @Override
    public SimplePackageTableBean getPackageAndTableByTableName(String tableName, UserAuthority authorityUser) throws FineEngineException {
        SimplePackageTableBean simplePackageTableBean = new SimplePackageTableBean();
        Optional<FineBusinessTable> singleTable = SpiderCellCreator.getCellProvider().tableCell().getSingleTable(tableName, authorityUser);
        if (!singleTable.isPresent()) {
            throw new FineTableAbsentException("table is absent! tableName: {}", tableName);
        }
        FineBusinessTable fineBusinessTable = singleTable.get();
        FineBusinessPackage businessPackage = getRealPackageByTableName(tableName);
        checkTableUsable(fineBusinessTable, businessPackage, authorityUser);
        BusinessTableBean tableBean;
        try {
            tableBean = fineBusinessTable.accept(new BusinessTableToBusinessTablePerViewBeanVisitor(getPackageManager(), authorityUser));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "tableName: {} unable to parse to bean", tableName);
            throw new FineEngineServiceException("tableName: {} unable to parse to bean", tableName);

        }

        //过滤编辑权限
        tableBean.setEditable(UserAuthorityExtendHelper.isTableEditable(tableName, authorityUser,
                CompareUtils.isEqual(tableBean.getType(), 4),
                authorityUser.isGroupPackManageable(GroupPackNode.pack(businessPackage.getId())),
                fineBusinessTable.getCreateByWithId()));
        // EditableHelper applies the caller's SQL-editing rule to the bean after the general
        // editable flag has been set.
        new EditableHelper(authorityUser).setSqlEditable(tableBean);

        simplePackageTableBean.setTable(tableBean);
        simplePackageTableBean.setPack(getPackageByTableNameConsiderShareToMePackage(tableName, businessPackage, authorityUser));
        return simplePackageTableBean;
    }

    /**
     * Analysis tables are judged on the table alone through isTableUsable. Any other table must be
     * among the usable children of its package node in the caller's table filter: if package P has
     * usable children t1 and t2, asking for t3 throws FineTableNoAuthException.
     */
    private void checkTableUsable(FineBusinessTable table, FineBusinessPackage businessPackage, UserAuthority authorityUser) throws FineEngineException{
        String tableName = table.getName();
        //分析主题域表直接看单表在不在
        if (table instanceof FineAnalysisTable) {
            if (!UserAuthorityExtendHelper.isTableUsable(tableName, authorityUser)) {
                throw new FineTableNoAuthException("tableName: " + tableName);
            }
        } else {
            Set<String> allowedTables = authorityUser.tableFilter().usable().getAvailableChildren(GroupPackNode.pack(businessPackage.getId())).stream().map(TableNode::getId).collect(Collectors.toSet());
            if (!allowedTables.contains(tableName)) {
                throw new FineTableNoAuthException("tableName: " + tableName);
            }
        }
    }

    /**
     * When the table belongs to another user's my-analysis package, the table must be shared to
     * the caller, and the returned bean describes the caller's share-to-me package instead, with
     * this table added. A missing share-to-me id or package gives FinePackageAbsentException. Any
     * other package only needs to be visible to the caller. The editable flag reflects
     * manageability of whichever package is finally returned.
     */
    private SimplePackageBean getPackageByTableNameConsiderShareToMePackage(String tableName, FineBusinessPackage businessPackage,
                                                                            UserAuthority authorityUser) throws FineEngineException {
        UserInfo userInfo = authorityUser.getUser().getInfo();
        //判断是不是其他人的分析表
        if (businessPackage.isMyAnalysis() && !CompareUtils.isEqual(businessPackage.getOwner(), userInfo.getUserId())) {
            if (!UserAuthorityExtendHelper.isTableSharedToUser(tableName, authorityUser)) {
                throw new FineTableNoAuthException("tableName: " + tableName);
            }
            // The share-to-me package is looked up with the caller's authority here, unlike the
            // WithoutAuth lookups used elsewhere.
            Optional<String> packageId = getPackageManager().getShareToMeAnalysisPackageId(userInfo);
            if (packageId.isPresent()) {
                Optional<FineBusinessPackage> packageByPackageId = getPackageManager().getPackageByPackageId(
                        packageId.get(), authorityUser);
                if( !packageByPackageId.isPresent()){
                    throw new FinePackageAbsentException("shareToMe not exist! userName: " + userInfo.getUserName());
                }
                businessPackage = packageByPackageId.get();
                // The table is added to the package object in hand so the bean built below lists
                // it under the share-to-me package.
                businessPackage.addTable(tableName);
            } else {
                throw new FinePackageAbsentException("shareToMe not exist! userName: " + userInfo.getUserName());
            }

        } else{
            if (!authorityUser.isGroupPackVisible(GroupPackNode.pack(businessPackage.getId()))) {
                throw new FinePackageNoAuthException("packageName: " + businessPackage.getName());
            }
        }
        SimplePackageBean simplePackageBean = FinePackageUtils.createSimplePackageBean(businessPackage);
        simplePackageBean.setEditable(authorityUser.isGroupPackManageable(GroupPackNode.pack(businessPackage.getId())));

        return simplePackageBean;
    }

    /**
     * Finds the package holding the table without any authority check; a table with no package
     * throws FinePackageAbsentException.
     */
    private FineBusinessPackage getRealPackageByTableName(String tableName) throws FineEngineException {

        Optional<FineBusinessPackage> packageWithTableName = getPackageManager().getPackageByTableNameWithoutAuth(tableName);
        if(!packageWithTableName.isPresent()){
            throw new FinePackageAbsentException("tableName {} has no package", tableName);
        }
        return packageWithTableName.get();
    }

    /**
     * Linear scan over all groups, comparing ids with CompareUtils.isEqual; a cell failure makes
     * every group look absent because getAllGroups then returns an empty list.
     */
    private boolean isGroupExist(String groupId) {
        List<FinePackageGroup> groups = getAllGroups();
        for(FinePackageGroup group : groups) {
            if(CompareUtils.isEqual(group.getId(), groupId)) {
                return true;
            }
        }
        return false;
    }
    /**
     * An empty search result yields an empty bean rather than an exception.
     */
    @Override
    public PackageTableSearchResultBean getAllSearchResult(UserAuthority authorityUser, String keyword, int pageIndex) throws FineEngineException {

        Optional<PackageTableSearchResultVO> packageTableSearchResultVO = getPackTableSearchCell().searchAllSearchResult(authorityUser, keyword, pageIndex);
        return getPackageTableSearchResultBean(packageTableSearchResultVO, authorityUser);

    }

    @NotNull
    private PackTableSearchCell getPackTableSearchCell() {
        return SearchCells.getProvider().packTableSearchCell();
    }

    /**
     * Non-admins get an empty bean without any search being run; admins' results are converted
     * with the analysis-manage helper instead of the default one.
     */
    @Override
    public PackageTableSearchResultBean getOthersAnalysisSearchResult(UserAuthority authorityUser, String keyword, int pageIndex)
            throws FineEngineException {
        UserInfo userInfo = authorityUser.getUser().getInfo();
        if (!userInfo.isAdmin()) {
            return new PackageTableSearchResultBean();
        }

        Optional<PackageTableSearchResultVO> packageTableSearchResultVO = getPackTableSearchCell()
                .searchOthersAnalysisSearchResult(authorityUser, keyword, pageIndex);
        return getPackageTableSearchResultBeanForAnalysisManage(packageTableSearchResultVO, authorityUser);
    }

    /**
     * Runs the analysis search for the selected table, converts it with the default helper, then
     * overwrites each found and matched package's table count with an availability flag.
     */
    @Override
    public PackageTableSearchResultBean getAnalysisSearchResult(UserAuthority authorityUser, PackageSearchRequestBean searchInfo)
            throws FineEngineException {
        String selectTable = searchInfo.getCurrentTable();
        int pageIndex = searchInfo.getPageIndex();
        String keyword = searchInfo.getKeyword();

        Optional<PackageTableSearchResultVO> packageTableSearchResultVO = getPackTableSearchCell()
                .searchAnalysisSearchResult(selectTable, authorityUser, keyword, pageIndex, searchInfo.isDataAnalysis());

        return updateAnalysisTableCount(getPackageTableSearchResultBean(packageTableSearchResultVO, authorityUser), authorityUser,
                selectTable, searchInfo.isDataAnalysis());
    }

    /**
     * An absent search value object gives an empty bean; otherwise the default SearchResultHelper
     * converts it for the caller.
     */
    private PackageTableSearchResultBean getPackageTableSearchResultBean(Optional<PackageTableSearchResultVO> packageTableSearchResultVO,
                                                                         UserAuthority authorityUser) {
        PackageTableSearchResultBean result = new PackageTableSearchResultBean();
        if (packageTableSearchResultVO.isPresent()) {
            result = getSearchResult(packageTableSearchResultVO.get(), new SearchResultHelper(authorityUser));
        }
        return result;
    }

    /**
     * Same as the default conversion but with SearchResultHelperForAnalysisManage, which
     * getSearchResult accepts as a SearchResultHelper.
     */
    private PackageTableSearchResultBean getPackageTableSearchResultBeanForAnalysisManage(
            Optional<PackageTableSearchResultVO> packageTableSearchResultVO, UserAuthority authorityUser) {
        PackageTableSearchResultBean result = new PackageTableSearchResultBean();
        if (packageTableSearchResultVO.isPresent()) {
            result = getSearchResult(packageTableSearchResultVO.get(), new SearchResultHelperForAnalysisManage(authorityUser));
        }
        return result;
    }

    /**
     * Both package lists and both table results go through the same helper, and the two group-path
     * maps are read from that helper after the four conversions have run.
     */
    private PackageTableSearchResultBean getSearchResult(PackageTableSearchResultVO packageTableSearchResultVO,
                                                         SearchResultHelper searchResultHelper) {
        PackageTableSearchResultBean packageTableSearchResultBean = new PackageTableSearchResultBean();
        packageTableSearchResultBean.setFindPackages(searchResultHelper.convert2SimplePackage(packageTableSearchResultVO.getFindPackages()));
        packageTableSearchResultBean.setMatchPackages(searchResultHelper.convert2SimplePackage(packageTableSearchResultVO.getMatchPackages()));
        packageTableSearchResultBean.setMatchTableResult(searchResultHelper.getTableResultBean(packageTableSearchResultVO.getMatchTableResult()));
        packageTableSearchResultBean.setFindTableResult(searchResultHelper.getTableResultBean(packageTableSearchResultVO.getFindTableResult()));
        packageTableSearchResultBean.setTableResultSize(packageTableSearchResultVO.getTableResultSize());
        packageTableSearchResultBean.setTableNameGroupPathMap(searchResultHelper.getTableNameGroupPathMap());
        packageTableSearchResultBean.setPackIdGroupPathMap(searchResultHelper.getPackIdGroupPathMap());
        return packageTableSearchResultBean;
    }

    /**
     * Table counts are written onto the package beans taken from searchResult, and the new lists
     * are set on the clone, so the clone is the bean to use afterwards.
     */
    private PackageTableSearchResultBean updateAnalysisTableCount(PackageTableSearchResultBean searchResult, UserAuthority authorityUser,
                                                                  String selectTable, boolean dataAnalysis) {
        PackageTableSearchResultBean newResult = searchResult.clone();
        newResult.setMatchPackages(resetAnalysisTableCount(searchResult.getMatchPackages(), authorityUser, selectTable, dataAnalysis));
        newResult.setFindPackages(resetAnalysisTableCount(searchResult.getFindPackages(), authorityUser, selectTable, dataAnalysis));
        return newResult;
    }

    /**
     * Sets tableCount to 1 when the package has a table available for analysis with the selected
     * table and 0 otherwise, so a package holding seven tables shows 1 or 0, not 7. The setter
     * inside peek runs because collect consumes the stream.
     */
    private List<SimplePackageBean> resetAnalysisTableCount(List<SimplePackageBean> simplePackages, UserAuthority authorityUser,
                                                            String selectTable, boolean dataAnalysis) {
        return simplePackages.stream().peek(p -> p.setTableCount(isPackageTableAnalysisAvailable(new SelectPackInfo(p.getId(), selectTable, dataAnalysis), authorityUser) ? 1 : 0)).collect(Collectors.toList());
    }

    /**
     * Reads the owning package without authority; a table with no package throws
     * FinePackageAbsentException.
     */
    @Override
    public String getPackageIdByTableName(String tableName) throws FineEngineException {
        Optional<FineBusinessPackage> businessPackage = getPackageManager().getPackageByTableNameWithoutAuth(tableName);
        if (businessPackage.isPresent()) {
            return businessPackage.get().getId();
        }
        throw new FinePackageAbsentException("table {} can not found package", tableName);
    }

    /**
     * A FineEngineException from the cell is logged and counted as unavailable (false); other
     * runtime exceptions are not caught here.
     */
    @Override
    public boolean isPackageTableAnalysisAvailable(SelectPackInfo selectPackInfo, UserAuthority authorityUser) {
        try {
            return SpiderCellCreator.getCellProvider().tableWithCommonAnalysisConfCell().isPackageTableAvailable(selectPackInfo,
                    authorityUser);
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e, "error getting engine in PackageWithMyAnalysisServiceImpl.isPackageTableAvailable");
            return false;
        }
    }
}
