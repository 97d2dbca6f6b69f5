/*
 * Supplies the single DEFAULT PlatformUserAuthorityAdapter, whose five accessor methods each build
 * a fresh anonymous adapter that forwards to platform services: row filter lookups, department and
 * post role lookups, per-user package authority queries, table sharing queries, and configuration
 * lookups through ConfManager. Every platform call except the configuration lookups is wrapped so
 * that a failure, and also a null or empty result where one is checked, surfaces as
 * FineAuthorityExecuteException carrying the input id. SpiderPlatformUserCellProvider hands
 * DEFAULT to PlatformUserAuthorityHelper. Because each accessor call makes a new adapter object,
 * state such as the cached share controller lasts only as long as the caller keeps that object.
 */
package com.solberix.common.impl.cell.user.platform;

import com.solberix.common.api.cell.user.authority.structure.LoginUserField;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.data.Department;
import com.fr.decision.authority.data.personnel.DepRole;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.decision.webservice.utils.controller.AnalysisTableController;
import com.fr.decision.webservice.utils.controller.PackageController;
import com.fr.decision.webservice.utils.controller.data.BiPackageFilter;
import com.fr.decision.webservice.utils.controller.data.LoginField;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 为基础设施提供相关query组件的实现
 */
class SpiderPlatformUserAuthorityAdapter {
    /**
     * DEFAULT itself holds no fields, so one instance serves every user; the user id is supplied
     * through authority() or through each share query.
     */
    static PlatformUserAuthorityAdapter DEFAULT = new PlatformUserAuthorityAdapter() {
        @Override
        FilterAdapter filters() {
            return new FilterAdapter() {
                @Override
                List<PackageRowFilter> allPackageRowFilters() throws FineAuthorityExecuteException {
                    try {
                        // A freshly created query with no conditions added is passed, and catching
                        // Throwable means even an Error from the controller is turned into the
                        // checked exception.
                        return BiSystemContext.getInstance().getPackRowFilterController().find(QueryFactory.create());
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "get all row filters error");
                    }
                }

                @Override
                List<PackageRowFilter> tableRowFilters(String fineTableId) throws FineAuthorityExecuteException {
                    try {
                        // Filters are looked up by the given table id and returned as the
                        // controller supplies them, with no null filtering here.
                        return BiSystemContext.getInstance().getPackRowFilterController().findByTableId(fineTableId);
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e,
                                "get package row filters error, package id: {}", fineTableId);
                    }

                }
            };
        }

        @Override
        DepRoleAdapter depRole() {
            return new DepRoleAdapter() {
                @Override
                DepRole getDepRole(String roleId) throws FineAuthorityExecuteException {
                    try {
                        // A null parse result is turned into a NullPointerException inside the
                        // try, so it is caught below and reported through the same
                        // FineAuthorityExecuteException as a lookup failure; callers never receive
                        // null.
                        DepRole depRole = WebServiceUtils.parseUniqueDepartmentPostId(roleId);
                        if (null == depRole) {
                            throw new NullPointerException("DepRole found is null");
                        }
                        return depRole;
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "get DepRole failed, role id: {}", roleId);
                    }

                }

                @Override
                Department getDepartment(String departmentId) throws FineAuthorityExecuteException {
                    try {
                        // Same rule as getDepRole: a missing department becomes an exception,
                        // never a null return.
                        Department department = AuthorityContext.getInstance().getDepartmentController().getById(departmentId);
                        if (null == department) {
                            throw new NullPointerException("Department found is null");
                        }
                        return department;
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "get department failed, department id: {}", departmentId);
                    }
                }

                @Override
                List<Department> getUserDepartments(String userId) throws FineAuthorityExecuteException {
                    try {
                        // An empty result, as judged by CollectionUtils.isEmpty, is treated as a
                        // failure, so a user with no department yields
                        // FineAuthorityExecuteException; this catch covers Exception only, so an
                        // Error from the controller passes through unwrapped.
                        List<Department> userDepartments = AuthorityContext.getInstance().getDepartmentController().findByUser(userId, QueryFactory.create());
                        if (CollectionUtils.isEmpty(userDepartments)) {
                            throw new NullPointerException("Department found is empty");
                        }
                        return userDepartments;
                    } catch (Exception e) {
                        throw new FineAuthorityExecuteException(e, "get user's departments failed, user id: {}", userId);
                    }
                }
            };
        }

        @Override
        AuthorityQueryAdapter authority(String userId) {
            return new AuthorityQueryAdapter() {
                // The controller is obtained once, for the user id given to authority(), when this
                // adapter is created; each method below still receives its own userId argument,
                // and that argument is what gets forwarded to the controller calls.
                private PackageController packageController = BiControllerFactory.getInstance().getPackageController(userId);

                @Override
                AuthorityTreeNode queryTree(AuthorityTreeNode treeNode, AuthorityType type, String userId) throws FineAuthorityExecuteException {
                    try {
                        return packageController.getAuthorityByTreeNode(userId, type, treeNode);
                    } catch (Throwable e) {
                        // This is the one wrapper in this file that also logs the wrapped
                        // exception at error level before rethrowing, so the failure is recorded
                        // even if the caller swallows it.
                        FineAuthorityExecuteException exception = new FineAuthorityExecuteException(e, "error in query AuthorityTreeNode failed: userId {}", userId);
                        FineLoggerFactory.getLogger().error(exception, exception.getMessage());
                        throw exception;
                    }
                }

                @Override
                List<PackageRowFilter> getUserPackageRowFilters(String userId) throws FineAuthorityExecuteException {
                    try {
                        FineLoggerFactory.getLogger().debug("************************get packageFilters************************");
                        // Before filtering, every entry's inner filter is logged at debug level,
                        // with a null entry printed as "null", so the raw controller output can be
                        // inspected.
                        List<BiPackageFilter> packageFilters = packageController.getPackageFilters(userId);
                        packageFilters.forEach(biPackageFilter -> FineLoggerFactory.getLogger().debug(String.valueOf(biPackageFilter == null ? null : biPackageFilter.getFilter())));
                        // Null entries and entries whose getFilter() is null are both dropped; for
                        // example the list [a, null, b with a null filter] yields only a's filter.
                        return packageFilters.stream().filter(Objects::nonNull)
                                .map(BiPackageFilter::getFilter).filter(Objects::nonNull)
                                .collect(Collectors.toList());
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "get user package row filters error, user id: {}", userId);
                    }
                }

                @Override
                LoginUserField getLoginField() throws FineAuthorityExecuteException {
                    try {
                        // The login field registered under the fixed name "spider" is requested,
                        // and its table id and field id are copied into a LoginUserField; a null
                        // LoginField fails on the next line and is reported through the exception
                        // below.
                        LoginField loginField = packageController.getLoginField("spider");
                        return new LoginUserField(loginField.getTableId(), loginField.getFieldId());
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "fail to get login field information");
                    }
                }
            };
        }

        @Override
        ShareQueryAdapter share() {
            return new ShareQueryAdapter() {
                // Created lazily and cached for the life of this adapter instance, so the first
                // call decides which user id the controller is built for and later calls reuse it
                // whatever userId they pass.
                private AnalysisTableController analysisTableController;

                private AnalysisTableController getController(String userId) {
                    if (null == analysisTableController) {
                        analysisTableController = BiControllerFactory.getInstance().getAnalysisTableController(userId);
                    }
                    return analysisTableController;
                }

                @Override
                boolean isTableShared(String fineTableId) throws FineAuthorityExecuteException {
                    try {
                        // Passes null as the user id, so if this is the first share query on this
                        // adapter the cached controller is built without a user; it uses the
                        // overload taking only the table id.
                        return getController(null).isAnalysisTableShared(fineTableId);
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "query whether table is shared failed for table name : {}", fineTableId);
                    }
                }

                @Override
                Map<String, List<AuthorityType>> querySharedTableIds(String userId, AuthorityType... authorityTypes) throws FineAuthorityExecuteException {
                    try {
                        // The varargs authorityTypes array is forwarded unchanged; calling with no
                        // types passes an empty array.
                        return getController(userId).getSharedAnalysisTables(userId, authorityTypes);
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "query shared table ids failed for user {}", userId);
                    }
                }

                @Override
                boolean isTableSharedToUser(String userId, String fineTableId, AuthorityType authorityType) throws FineAuthorityExecuteException {
                    try {
                        return getController(userId).isAnalysisTableShared(fineTableId, userId, authorityType);
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "query whether table is shared to user failed for table name : {}, user id: {}", fineTableId, userId);
                    }
                }
            };
        }

        @Override
        ConfigAdapter config() {
            return new ConfigAdapter() {
                @Override
                Optional<PackageGroupInfo> findGroup(String groupId) {
                    // Configuration lookups are not wrapped: any exception from ConfManager
                    // propagates as is, and results come back as the Optionals ConfManager
                    // supplies.
                    return ConfManager.group(groupId).getPackageGroup();
                }

                @Override
                Collection<PackageGroupInfo> findRootGroups() {
                    // Scans all configured groups, drops those without package group info, and
                    // keeps the ones AuthorityConfigHelper.isGroupRoot accepts for their parent
                    // id; collecting into a Set collapses groups that are equal under equals.
                    return ConfManager.groups().getAllGroupBO().stream()
                            .map(GroupBO::getPackageGroup)
                            .filter(Optional::isPresent).map(Optional::get)
                            .filter(i -> AuthorityConfigHelper.isGroupRoot(i.getPid()))
                            .collect(Collectors.toSet());
                }

                @Override
                Optional<PackageInfo> findPackage(String packageId) {
                    return ConfManager.pack(packageId).getPackageInfo();
                }

                @Override
                Optional<PackageGroupInfo> fineGroupByPackageId(String packageId) {
                    // Empty when the package has no group BO or that group BO has no package
                    // group; flatMap chains the two optional steps.
                    return ConfManager.pack(packageId).getGroupBO().flatMap(GroupBO::getPackageGroup);
                }

                @Override
                Optional<EntryBasicInfo> findEntryInfoById(String entryInfoId) {
                    // The table config must exist before the name is looked up; otherwise empty is
                    // returned without consulting the name mapping. For example, configured id t1
                    // named Sales yields EntryBasicInfo(t1, Sales).
                    return ConfManager.table(entryInfoId).isConfigExist() ? ConfManager.tables()
                            .getTableNameByTableId(entryInfoId)
                            .map(name -> new EntryBasicInfo(entryInfoId, name)) : Optional.empty();
                }

                @Override
                Optional<EntryBasicInfo> findEntryInfoByName(String entryInfoName) {
                    // Empty if no table has this name, if its config does not exist, or if no id
                    // maps back from the name; otherwise the found id is paired with the given
                    // name.
                    return ConfManager.tableOfName(entryInfoName)
                            .map(TableBO::isConfigExist).flatMap(i -> i ? ConfManager.tables()
                                    .getTableIdByTableName(entryInfoName)
                                    .map(id -> new EntryBasicInfo(id, entryInfoName)) : Optional.empty());
                }

                @Override
                Optional<PackageInfo> findPackageByEntry(EntryBasicInfo entryInfo) {
                    // Resolves through the entry's id only, ignoring its name; empty when the
                    // table has no package BO or that package has no PackageInfo.
                    return ConfManager.table(entryInfo.getId()).getPackageBO()
                            .flatMap(PackageBO::getPackageInfo);
                }

                @Override
                Optional<FieldInfo> findFieldInfoByName(String tableName) {
                    // The argument is resolved as a table name; empty when no table has that name
                    // or FieldInfoHelper.getFieldInfo returns empty for it.
                    return ConfManager.tableOfName(tableName).flatMap(FieldInfoHelper::getFieldInfo);
                }
            };
        }
    };
}
