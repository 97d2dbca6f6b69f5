/*
 * Supplies the default PlatformUserAuthorityAdapter, whose accessors each return a new anonymous
 * sub-adapter for one concern: row filters, department and role lookup, per-user authority
 * queries, table sharing, and package, group and table configuration. Filter, role, authority and
 * share lookups call platform controllers from BiSystemContext, AuthorityContext and
 * BiControllerFactory. They wrap failures in FineAuthorityExecuteException, including a missing
 * result that is first turned into a NullPointerException. Config lookups read ConfManager and
 * report absence as an empty Optional instead of throwing. The authority and share adapters keep
 * one controller for the life of the adapter instance, so a caller holding one instance reuses
 * that controller.
 */
package com.solberix.common.impl.cell.user.platform;

import com.solberix.common.api.cell.user.authority.structure.LoginUserField;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.group.GroupBO;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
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

class DirectPlatformUserAuthorityAdapter {

    /**
     * Single shared instance, handed to PlatformUserAuthorityHelper by
     * DirectPlatformUserCellProvider; it keeps no state itself, since each accessor below builds a
     * new adapter object on every call.
     */
    static PlatformUserAuthorityAdapter DEFAULT = new PlatformUserAuthorityAdapter() {

        @Override
        PlatformUserAuthorityAdapter.FilterAdapter filters() {
            return new PlatformUserAuthorityAdapter.FilterAdapter() {

                @Override
                List<PackageRowFilter> allPackageRowFilters() throws FineAuthorityExecuteException {
                    try {
                        // Passes a query created with no conditions set here, so the controller's
                        // own default query decides which filters come back.
                        return BiSystemContext.getInstance().getPackRowFilterController().find(QueryFactory.create());
                    } catch (Throwable e) {
                        // Catching Throwable means errors as well as exceptions reach the caller
                        // as FineAuthorityExecuteException.
                        throw new FineAuthorityExecuteException(e, "get all row filters error");
                    }

                }

                @Override
                List<PackageRowFilter> tableRowFilters(String fineTableId) throws FineAuthorityExecuteException {
                    try {
                        return BiSystemContext.getInstance().getPackRowFilterController().findByTableId(fineTableId);
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "get package row filters error, package id: {}", fineTableId);
                    }
                }
            };
        }

        @Override
        PlatformUserAuthorityAdapter.DepRoleAdapter depRole() {
            return new PlatformUserAuthorityAdapter.DepRoleAdapter() {
                @Override
                DepRole getDepRole(String roleId) throws FineAuthorityExecuteException {
                    try {
                        // A null lookup becomes a NullPointerException inside the try, so it is
                        // wrapped with the role id like any other failure and callers never
                        // receive null.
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
                        List<Department> userDepartments = AuthorityContext.getInstance().getDepartmentController().findByUser(userId, QueryFactory.create());
                        // A null or empty department list counts as failure: a user with no
                        // departments gets an exception, not an empty list.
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
        PlatformUserAuthorityAdapter.AuthorityQueryAdapter authority(final String userId) {
            return new PlatformUserAuthorityAdapter.AuthorityQueryAdapter() {
                // Built once per adapter from the userId given to authority(); every method below
                // reuses it, even when called with a different userId argument.
                private PackageController packageController = BiControllerFactory.getInstance().getPackageController(userId);

                @Override
                AuthorityTreeNode queryTree(AuthorityTreeNode treeNode, AuthorityType type, String userId) throws FineAuthorityExecuteException {
                    try {
                        return packageController.getAuthorityByTreeNode(userId, type, treeNode);
                    } catch (Throwable e) {
                        FineAuthorityExecuteException exception = new FineAuthorityExecuteException(e, "error in query AuthorityTreeNode failed: userId {}", userId);
                        // Logged before rethrowing, unlike the other methods, so the failure is
                        // recorded even if the caller discards the exception.
                        FineLoggerFactory.getLogger().error(exception, exception.getMessage());
                        throw exception;
                    }
                }

                @Override
                List<PackageRowFilter> getUserPackageRowFilters(String userId) throws FineAuthorityExecuteException {
                    try {
                        FineLoggerFactory.getLogger().debug("************************get packageFilters************************");
                        List<BiPackageFilter> packageFilters = packageController.getPackageFilters(userId);
                        // Each filter is debug-logged; a null entry is printed as the text null
                        // instead of failing.
                        packageFilters.forEach(biPackageFilter -> FineLoggerFactory.getLogger().debug(String.valueOf(null == biPackageFilter ? null : biPackageFilter.getFilter())));

                        // Drops null entries and null filters, e.g. [A with f1, null, B with no
                        // filter] becomes [f1]; a null list from the controller would already fail
                        // on forEach above and be wrapped.
                        return packageFilters.stream().filter(Objects::nonNull).map(BiPackageFilter::getFilter).filter(Objects::nonNull).collect(Collectors.toList());
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "get user package row filters error, user id: {}", userId);
                    }
                }

                @Override
                LoginUserField getLoginField() throws FineAuthorityExecuteException {
                    try {
                        // The literal "direct" is passed as the login field key; a null result
                        // fails on the next line and is wrapped.
                        final LoginField loginField = packageController.getLoginField("direct");
                        return new LoginUserField(loginField.getTableId(), loginField.getFieldId());
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "fail to get login field information");
                    }
                }
            };
        }

        @Override
        PlatformUserAuthorityAdapter.ShareQueryAdapter share() {
            return new PlatformUserAuthorityAdapter.ShareQueryAdapter() {
                // Created lazily by getController, then cached for the adapter's lifetime.
                private AnalysisTableController analysisTableController;

                // Only the userId of the first call builds the controller; later calls with other
                // users receive that same instance.
                private AnalysisTableController getController(String userId) {
                    if (null == analysisTableController) {
                        analysisTableController = BiControllerFactory.getInstance().getAnalysisTableController(userId);
                    }
                    return analysisTableController;
                }

                @Override
                boolean isTableShared(String fineTableId) throws FineAuthorityExecuteException {
                    try {
                        // Passes null as the user, so if this is the first call on the adapter,
                        // the cached controller is built without a user.
                        return getController(null).isAnalysisTableShared(fineTableId);
                    } catch (Throwable e) {
                        throw new FineAuthorityExecuteException(e, "query whether table is shared failed for table name : {}", fineTableId);
                    }
                }

                @Override
                Map<String, List<AuthorityType>> querySharedTableIds(String userId, AuthorityType... authorityTypes) throws FineAuthorityExecuteException {
                    try {
                        // The varargs authority types are forwarded as an array and the
                        // controller's map is returned as is.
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
        PlatformUserAuthorityAdapter.ConfigAdapter config() {
            return new PlatformUserAuthorityAdapter.ConfigAdapter() {
                @Override
                Optional<PackageGroupInfo> findGroup(String groupId) {
                    // Lookups in this adapter never throw FineAuthorityExecuteException; absence
                    // is reported as an empty Optional from ConfManager.
                    return ConfManager.group(groupId).getPackageGroup();
                }

                @Override
                Collection<PackageGroupInfo> findRootGroups() {
                    // Skips groups lacking a package group, keeps those whose parent id
                    // AuthorityConfigHelper treats as root, and collects into a Set, so equal
                    // groups collapse and order is not kept.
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
                    // Empty when the package has no group or that group has no package group.
                    return ConfManager.pack(packageId).getGroupBO().flatMap(GroupBO::getPackageGroup);
                }


                @Override
                Optional<EntryBasicInfo> findEntryInfoById(String entryInfoId) {
                    // The table must both exist in configuration and have a resolvable name; the
                    // given id becomes the entry id and the name its alias.
                    return ConfManager.table(entryInfoId).isConfigExist() ?
                            ConfManager.tables().getTableNameByTableId(entryInfoId)
                                    .map(name -> new EntryBasicInfo(entryInfoId, name)) : Optional.empty();
                }

                @Override
                Optional<EntryBasicInfo> findEntryInfoByName(String entryInfoName) {
                    // Resolves in three steps, the table by name, its config-exists flag, then its
                    // id; empty if the name is unknown, the config is absent, or no id maps to the
                    // name.
                    return ConfManager.tableOfName(entryInfoName).map(TableBO::isConfigExist).flatMap(i -> i ?
                            ConfManager.tables().getTableIdByTableName(entryInfoName)
                                    .map(id -> new EntryBasicInfo(id, entryInfoName)) : Optional.empty());
                }

                @Override
                Optional<PackageInfo> findPackageByEntry(EntryBasicInfo entryInfo) {
                    // Only the entry id is used; the alias plays no part in the lookup.
                    return ConfManager.table(entryInfo.getId()).getPackageBO().flatMap(PackageBO::getPackageInfo);
                }

                @Override
                Optional<FieldInfo> findFieldInfoByName(String tableName) {
                    // Empty when no table has this name or FieldInfoHelper yields no field info
                    // for it.
                    return ConfManager.tableOfName(tableName).flatMap(FieldInfoHelper::getFieldInfo);
                }
            };
        }
    };


}
