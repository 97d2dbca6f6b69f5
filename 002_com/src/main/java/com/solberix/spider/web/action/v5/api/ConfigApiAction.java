/*
 * A Spring controller for remote management of business tables, packages and groups, plus
 * endpoints that trigger updates, list groups and package tables, serve the configuration page and
 * page through table preview data. The table, pack and group endpoints identify the caller from a
 * fine_auth_token JWT through getUserFromTokenString. The /conf and preview endpoints instead
 * resolve the user from the servlet request. Rights are checked with
 * UserAuthority.isGroupPackManageable or PrivilegeUtils.isTableEditable, and a refused call
 * returns false or null instead of throwing. Table beans arrive as JSON in a query parameter and
 * are read with mapper(). Any SQL in them is decrypted, and they are saved through
 * SaveBusinessTableVisitor with the inherited table update service.
 */
package com.solberix.spider.web.action.v5.api;

import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.SqlTableBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskBean;
import com.solberix.burger.api.request.configuration.table.TableConfigPreviewRequestBean;
import com.solberix.burger.api.request.configuration.update.UpdateTriggerRequestBean;
import com.solberix.burger.api.response.configuration.pack.CheckedTablePackage;
import com.solberix.burger.api.response.configuration.table.TablePagePreviewInfoResponseBean;
import com.solberix.burger.impl.service.helper.FineUpdateUtils;
import com.solberix.burger.impl.service.helper.PrivilegeUtils;
import com.solberix.burger.impl.service.helper.table.FineTableChangeType;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.burger.impl.service.helper.table.SaveBusinessTableVisitor;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.foundation.api.web.component.AssembleComponentFactory;
import com.solberix.web.action.v5.utils.ResponseBuilder;
import com.fr.decision.config.AppearanceConfig;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.security.JwtUtils;
import com.fr.startup.web.JSONPResponseBody;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.RequestParam;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
public class ConfigApiAction extends SpiderApiAction {
    /**
     * The query parameter name that carries the JSON table bean for both add and update.
     */
    private final String PARAM_BEAN = "bean";

    @JSONPResponseBody
    @RequestMapping(value = "/table/add", method = RequestMethod.GET)
    public boolean addTable(@RequestParam("fine_auth_token") String fineAuthToken,
                            @RequestParam(PARAM_BEAN) String bean) throws Exception {
        // A token that cannot be parsed, or that names an unknown user, ends the request with
        // whatever exception the lookup throws; false is not returned.
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        BusinessTableBean tableBean = mapper().readValue(bean, BusinessTableBean.class);
        // The permission check uses the package id taken from the incoming bean, so the caller
        // must be able to manage the package the new table claims to belong to.
        String packageId = tableBean.getPack();
        //表的种类是sql的时候，需要解密
        updateDecryptSql(tableBean);
        // A new table records the caller's user name as its creator. updateTable instead keeps the
        // stored creator's user id.
        if (authorityUser.isGroupPackManageable(GroupPackNode.pack(packageId))) {
            tableBean.setCreateBy(authorityUser.getUser().getInfo().getUserName());
            // The ADD change type tells the visitor to create the table through the table update
            // service. Once this returns, the method always reports true.
            tableBean.accept(new SaveBusinessTableVisitor(FineTableChangeType.ADD, authorityUser,
                getTableUpdateService()));
            return true;
        }
        return false;
    }

    private void updateDecryptSql(BusinessTableBean tableBean) {
        // Only SqlTableBean instances have their SQL replaced with the decrypted text from the SQL
        // crypt provider. Other bean types pass through unchanged.
        if (tableBean instanceof SqlTableBean) {
            SqlTableBean sqlTableBean = (SqlTableBean) tableBean;
            sqlTableBean.setSql(ProviderFactory.INSTANCE.getSqlCryptProvider().getDecryptSql(sqlTableBean.getSql()));
        }
    }

    @JSONPResponseBody
    @RequestMapping(value = "/table/{tableName}/trigger", method = RequestMethod.GET)
    public boolean triggerTable(@RequestParam("fine_auth_token") String fineAuthToken,
                                @FinePathVariable("tableName") String tableName, @RequestParam("realtime") boolean realtime) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        // Existence is checked before the lookup, and the lookup result is still checked for null
        // before the edit-permission test.
        if (getTableService().isTableExist(tableName)) {
            FineBusinessTable table = getTableService().getBusinessTableByName(tableName);
            if (null != table && PrivilegeUtils.isTableEditable(table, authorityUser)) {
                // The engine type is set on the loaded table object before its status is
                // triggered, so the trigger sees the changed value.
                table.setEngineType(2);
                FineTableUtils.triggerTableStatus(table, authorityUser);
                return true;
            }
        }
        return false;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/table/update", method = RequestMethod.GET)
    public boolean updateTable(@RequestParam("fine_auth_token") String fineAuthToken,
                               @RequestParam(PARAM_BEAN) String bean) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        BusinessTableBean tableBean = mapper().readValue(bean, BusinessTableBean.class);
        //表的种类是sql的时候，需要解密
        updateDecryptSql(tableBean);
        //尝试根据bean的name获取到原本的table
        if (getTableService().isTableExist(tableBean.getName())) {
            // The stored table is found by the name inside the incoming bean. Edit rights are
            // checked against that stored table, not against the bean's contents.
            FineBusinessTable table = getTableService().getBusinessTableByName(tableBean.getName());
            if (null != table && PrivilegeUtils.isTableEditable(table, authorityUser)) {
                // The creator is carried over from the stored table: createByWithId is resolved to
                // a user, and that user's id becomes the bean's createBy, so an edit does not make
                // the editor the owner.
                tableBean.setCreateBy(getFineUserInfoService().construct(table.getCreateByWithId()).getInfo()
                                          .getUserId());
                // The EDIT change type makes the visitor replace the existing table definition
                // through the same update service that add uses.
                tableBean.accept(new SaveBusinessTableVisitor(FineTableChangeType.EDIT, authorityUser,
                    getTableUpdateService()));
                return true;
            }
        }
        return false;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/table/{tableName}/delete", method = RequestMethod.GET)
    public boolean deleteTable(@RequestParam("fine_auth_token") String fineAuthToken,
                               @FinePathVariable("tableName") String tableName) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        // No existence check is made here. An unknown name gives a null table and the method
        // returns false.
        FineBusinessTable table = getTableService().getBusinessTableByName(tableName);
        if (null != table && PrivilegeUtils.isTableEditable(table, authorityUser)) {
            // The result is the service's own removal outcome, so true means the table was
            // removed, not only that permission was granted.
            return getTableService().removeBusinessTable(tableName, authorityUser);
        }
        return false;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/table/{tableName}/get", method = RequestMethod.GET)
    public FineBusinessTable getTable(@RequestParam("fine_auth_token") String fineAuthToken,
                                      @FinePathVariable("tableName") String tableName) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        FineBusinessTable table = getTableService().getBusinessTableByName(tableName);
        // Reading a table requires edit rights, the same check as delete. A caller without them
        // gets null, the same as for a missing table.
        if (null != table && PrivilegeUtils.isTableEditable(table, authorityUser)) {
            return getTableService().getBusinessTableByName(tableName);
        }
        return null;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/pack/{groupId}/add", method = RequestMethod.GET)
    public FineBusinessPackage addPackage(@RequestParam("fine_auth_token") String fineAuthToken,
                                          @FinePathVariable("groupId") String groupId) throws Exception {
        // The path id goes through parseNoGroupId before the permission check and the creation, so
        // both use the same normalized id.
        groupId = parseNoGroupId(groupId);
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        if (authorityUser.isGroupPackManageable(GroupPackNode.group(groupId))) {
            // The new package is created under the normalized group, and the service's result is
            // returned. null means the caller may not manage that group.
            return getPackageService().addNewPackage(groupId, authorityUser);
        }
        return null;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/pack/{packId}/delete", method = RequestMethod.GET)
    public boolean deletePackage(@RequestParam("fine_auth_token") String fineAuthToken,
                                 @FinePathVariable("packId") String packId) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        if (authorityUser.isGroupPackManageable(GroupPackNode.pack(packId))) {
            // The caller needs manage rights on the package itself. The result is the service's
            // removal outcome.
            return getPackageService().removePackage(packId, authorityUser);
        }
        return false;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/pack/{packId}/rename", method = RequestMethod.GET)
    public boolean renamePackage(@RequestParam("fine_auth_token") String fineAuthToken,
                                 @FinePathVariable("packId") String packId, @RequestParam("newName") String packageName) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        if (authorityUser.isGroupPackManageable(GroupPackNode.pack(packId))) {
            // The new name comes from the newName query parameter, and the service decides whether
            // the rename succeeded.
            return getPackageService().updatePackageName(packId, packageName, authorityUser);
        }
        return false;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/pack/{packId}/get", method = RequestMethod.GET)
    public FineBusinessPackage getPackage(@RequestParam("fine_auth_token") String fineAuthToken,
                                          @FinePathVariable("packId") String packId) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        // Reading a package needs the same manage right as changing it. Otherwise null is
        // returned.
        if (authorityUser.isGroupPackManageable(GroupPackNode.pack(packId))) {
            return getPackageService().getPackageById(packId);
        }
        return null;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/group/add", method = RequestMethod.GET)
    public SimpleGroupBean addGroup(@RequestParam("fine_auth_token") String fineAuthToken) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        // The new empty group is always placed under the fixed parent id "__root_group__". The
        // caller's authority goes to the service and is not checked here, unlike the other group
        // endpoints.
        return getGroupService().addEmptyGroup("__root_group__", authorityUser);
    }

    @JSONPResponseBody
    @RequestMapping(value = "/group/{groupId}/delete", method = RequestMethod.GET)
    public boolean deleteGroup(@RequestParam("fine_auth_token") String fineAuthToken,
                               @FinePathVariable("groupId") String groupId) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        if (authorityUser.isGroupPackManageable(GroupPackNode.group(groupId))) {
            // deleteGroupInfo returns nothing, so true only means the caller had manage rights and
            // the call did not throw.
            getGroupService().deleteGroupInfo(groupId, authorityUser);
            return true;
        }
        return false;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/group/{groupId}/rename", method = RequestMethod.GET)
    public boolean renameGroup(@RequestParam("fine_auth_token") String fineAuthToken,
                               @FinePathVariable("groupId") String groupId, @RequestParam("groupName") String groupName) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        if (authorityUser.isGroupPackManageable(GroupPackNode.group(groupId))) {
            // As with delete, true reports only the permission check and a call that did not
            // throw, not a confirmed rename.
            getGroupService().updateGroupName(groupId, groupName, authorityUser);
            return true;
        }
        return false;
    }

    @JSONPResponseBody
    @RequestMapping(value = "/group/{groupId}/get", method = RequestMethod.GET)
    public FinePackageGroup getGroup(@RequestParam("fine_auth_token") String fineAuthToken,
                                     @FinePathVariable("groupId") String groupId) throws Exception {
        UserAuthority authorityUser = getUserFromTokenString(fineAuthToken);
        if (authorityUser.isGroupPackManageable(GroupPackNode.group(groupId))) {
            // Groups are read through the package service. A caller who cannot manage the group
            // gets null.
            return getPackageService().getGroupById(groupId);
        }
        return null;
    }

    /**
     * The JWT subject is taken as the user name, then resolved to a User and then to that user's
     * authority. Every fine_auth_token endpoint relies on this, and any exception from parsing or
     * lookup leaves the endpoint unhandled.
     */
    private UserAuthority getUserFromTokenString(String token) throws FineEngineException {
        String userName = JwtUtils.parseJWT(token).getSubject();
        User user = getFineUserInfoService().constructByUserName(userName);
        return getFineUserInfoService().getUserAuthority(user);

    }

    @JSONPResponseBody
    @RequestMapping(value = "/conf/update/generate", method = RequestMethod.GET)
    public FineRespond triggerUpdateAll(HttpServletRequest req) throws Exception {
        // Authority here comes from the request's login state, not from a token parameter. The
        // update helper applies its own checks and builds the response.
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(req);
        return FineUpdateUtils.triggerAll(authorityUser, getTableUpdateService());
    }

    @JSONPResponseBody
    @RequestMapping(value = "/conf/update/pack/table", method = RequestMethod.GET)
    public FineRespond triggerPackageOrTableUpdate(@RequestParam("info") String info,
                                                   HttpServletRequest req) throws Exception {
        // The update target is read as JSON from the info query parameter, so malformed JSON fails
        // before any user lookup.
        UpdateTriggerRequestBean updateInfo = mapper().readValue(info, UpdateTriggerRequestBean.class);
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(req);
        return FineUpdateUtils.trigger(updateInfo, authorityUser, getTableUpdateService());
    }

    @JSONPResponseBody
    @RequestMapping(value = "/conf/update/instance/{taskInstanceId}", method = RequestMethod.GET)
    public FineRespond getUpdatePlan(@FinePathVariable("taskInstanceId") String taskInstanceId,
                                     HttpServletRequest req) throws Exception {
        // The authority result is discarded. The call remains only for whatever checking
        // getUserAuthority does on the request before the monitor task is returned.
        getFineUserInfoService().getUserAuthority(req);
        UpdateMonitorTaskBean bean = getTableUpdateService().getMonitorTaskWithInstanceId(taskInstanceId);
        return FineRespond.success(bean);
    }

    @JSONPResponseBody
    @RequestMapping(value = "/conf/groups", method = RequestMethod.GET)
    public FineRespond getAllGroupInfo(HttpServletRequest req) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(req);
        // The group list is built by the service for this caller's authority, so different users
        // may get different lists.
        List<SimpleGroupBean> ret = getGroupService().getAllGroupInfo(authorityUser);
        return FineRespond.success(ret);
    }

    @JSONPResponseBody
    @RequestMapping(value = "/conf/packs/{packId}", method = RequestMethod.GET)
    public FineRespond getPackageTables(@FinePathVariable("packId") String packId,
                                        HttpServletRequest req) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(req);
        // The package's tables are filtered for this caller by the package service, and the result
        // is wrapped in a success response.
        CheckedTablePackage checkedTablePackage = getPackageService().getPackageTables(packId, authorityUser, true);
        return FineRespond.success(checkedTablePackage);
    }

    @ResponseBody
    @LoginStatusChecker(tokenResource = {TokenResource.COOKIE})
    @RequestMapping(value = "/conf/page", method = RequestMethod.GET, produces = "text/html")
    public String getConfPage(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Map<String, Object> pageInfoMap = ResponseBuilder
                                              .createPageInfoMap(mapper(), req,
                                                  AssembleComponentFactory.getBusinessConfigureForPageComponent());
        // The platform title is added after the component map is built, so it replaces any "title"
        // entry already placed there.
        pageInfoMap.put("title", AppearanceConfig.getInstance().getPlatformTitle());
        // The HTML template is filled in from pageInfoMap and returned as the text/html response
        // body.
        return WebServiceUtils.parseWebPageResourceSafe("/com/solberix/web/html/conf.html", pageInfoMap);
    }

    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/fields/page", method = RequestMethod.POST)
    public FineRespond getPreviewData(@RequestBody TableConfigPreviewRequestBean requestBean,
                                      @FinePathVariable("tableName") String tableName,
                                      HttpServletRequest request) throws Exception {
        // The preview is built from the table name, keyword, page index and limit in the request
        // body, and the caller's authority is passed along for the service to apply.
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        TablePagePreviewInfoResponseBean responseBean = getTableService()
                                                            .getTablePagePreviewInfoResponseBean(requestBean.getTableName(),
                                                                requestBean.getKeyword(), requestBean.getPageIndex(),
                                                                requestBean.getLimit(), authorityUser);
        return FineRespond.success(responseBean);
    }
}
