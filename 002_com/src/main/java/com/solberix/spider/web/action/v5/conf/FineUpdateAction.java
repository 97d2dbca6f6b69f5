/*
 * Exposes HTTP endpoints under v5/conf for data update work. They cover package and table update
 * settings and triggering updates for a package, a table, all tables or a schedule task. They also
 * serve status, space and storage path queries and task monitoring. Most handlers read path
 * variables or a JSON body, resolve the caller through the user info service when the operation
 * needs an identity, call the table update service from the SpiderConfAction base, and return its
 * result either wrapped in FineRespond or as a bare bean. The class has no fields, so no state is
 * kept between requests, and the handlers do no validation of their own.
 */
package com.solberix.spider.web.action.v5.conf;

import com.solberix.burger.api.bean.configuration.update.SpaceResultBean;
import com.solberix.burger.api.bean.configuration.update.StorePathInfoBean;
import com.solberix.burger.api.bean.configuration.update.TableRecordResultBean;
import com.solberix.burger.api.bean.configuration.update.UpdatePreviewTableBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorDetailBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskDataBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateTaskConditionBean;
import com.solberix.burger.api.bean.configuration.update.schedule.UpdateScheduleTaskBean;
import com.solberix.burger.api.bean.configuration.update.setting.GlobalUpdateSetting;
import com.solberix.burger.api.bean.configuration.update.setting.SpaceDetailResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableLastTimeResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TablePreviewResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateSummaryBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateStatusResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.burger.api.request.configuration.update.UpdateSettingRequestBean;
import com.solberix.burger.api.request.configuration.update.UpdateTablePreviewRequestBean;
import com.solberix.burger.api.response.configuration.update.GlobalNeedUpdateResponseBean;
import com.solberix.burger.api.response.configuration.update.PathCheckResultBean;
import com.solberix.burger.api.response.configuration.update.TableEditInfoResponseBean;
import com.solberix.burger.api.response.configuration.update.UpdateLogResponseBean;
import com.solberix.burger.impl.service.helper.FineDashBoardTableUtils;
import com.solberix.burger.impl.service.helper.table.FineBusinessTablesUtils;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Registered at v5/conf, so each handler path is appended to that prefix: /packs/{packId}/updates
 * is served at v5/conf/packs/{packId}/updates. Services are reached through the inherited static
 * accessors rather than injected fields.
 */
@Controller
@RequestMapping("v5/conf")
public class FineUpdateAction extends SpiderConfAction {


    /**
     * 获取包的调度设置
     *
     * @param pack    包id
     * @param request 请求
     * @return 动态更新设置
     * @throws Exception 异常
     */
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}/updates", method = RequestMethod.GET)
    public TableUpdateInfoBean getPackUpdateSetting(@FinePathVariable("packId") String pack, HttpServletRequest request) throws Exception {
        // The service bean is returned as the response body directly, not wrapped in FineRespond,
        // so the client sees the bean's own JSON shape; the request parameter is not read.
        return getTableUpdateService().getPackUpdateSetting(pack);
    }

    /**
     * 包的定时任务设置
     *
     * @param packId packId
     * @param info   info
     * @return FineRespond
     * @throws Exception err
     */
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}/update/settings", method = RequestMethod.POST)
    public FineRespond savePackageUpdate(@FinePathVariable("packId") String packId,
                                         @RequestBody UpdateSettingRequestBean info,
                                         HttpServletRequest request) throws Exception {
        // Only the updateInfo part of the body reaches the service. Success is reported whenever
        // the call returns, and a failure surfaces as the thrown exception rather than as
        // FineRespond.fail.
        getTableUpdateService().modifyPackSetting(packId, info.getUpdateInfo());
        return FineRespond.success();
    }

    /**
     * 触发包的定时任务
     *
     * @param packId  packet id
     * @param request request
     * @return FineRespond
     * @throws Exception exception
     */
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}/update", method = RequestMethod.POST)
    public FineRespond triggerPackageUpdate(@FinePathVariable("packId") String packId,
                                            HttpServletRequest request) throws Exception {
        // The caller's authority is resolved first because the service takes both the authority
        // and the user info. The user info is read from that same authority object, so both
        // arguments describe one caller.
        UserAuthority userAuthority = getFineUserInfoService().getUserAuthority(request);
        getTableUpdateService().triggerPackUpdate(packId, userAuthority, userAuthority.getUser().getInfo());
        return FineRespond.success();
    }

    /**
     * 获取包的更新状态
     *
     * @param packId packet id
     * @return 包的更新状态
     * @throws Exception exception
     */
    @ResponseBody
    @RequestMapping("/packs/{packId}/update/status")
    public UpdateStatusResultBean getPackUpdateStatus(@FinePathVariable("packId") String packId,
                                                      HttpServletRequest request) throws Exception {
        // This mapping sets no HTTP method, so Spring routes any method on this path here; the
        // status bean is returned unwrapped.
        return getTableUpdateService().getPackUpdateStatus(packId);
    }

    /**
     * 获取包内所有表的更新状态
     *
     * @param packId  packet id
     * @param request request
     * @throws Exception exception
     */
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}/updates/status/detail", method = RequestMethod.GET)
    public FineRespond getPackageTablesUpdateDetail(@FinePathVariable("packId") String packId,
                                                    HttpServletRequest request) throws Exception {
        // The table names come from FineBusinessTablesUtils, which is given the package id and the
        // caller's authority, and only those names are passed on for status lookup.
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        List<String> tables = FineBusinessTablesUtils.getFineBusinessTablesWithAuth(packId, authorityUser);
        // The flag passed here is true, while checkTableUpdateConf passes false for a single
        // table. The resulting list is sent as the response data as it is.
        List<TableUpdateStatusResultBean> tableUpdateCombinedStatus = getTableUpdateService().getTableUpdateCombinedStatus(tables, true);
        return FineRespond.success(tableUpdateCombinedStatus);
    }

    /**
     * 会话内设置表的数据更新周期和最后更新时间等设置
     *
     * @param tableNamem tableName
     * @param setting    setting
     * @return FineRespond
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/update/settings", method = RequestMethod.PUT)
    public FineRespond setTableUpdateSetting(@FinePathVariable("tableName") String tableNamem,
                                             @RequestBody TableRecordResultBean setting) throws Exception {
        // The body bean is the only thing handed to the service, and success is returned once the
        // call completes without throwing.
        getTableUpdateService().setTableUpdateSetting(setting);
        return FineRespond.success();
    }

    /**
     * 获取表的更新设置
     *
     * @param tableName 表id
     * @return FineRespond
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/update/settings", method = RequestMethod.GET)
    public FineRespond getTableUpdateSetting(@FinePathVariable("tableName") String tableName) throws Exception {
        // The whole record is loaded, but only its settings part is sent back to the client.
        TableRecordResultBean settings = getTableUpdateService().getTablesRecord(tableName);
        return FineRespond.success(settings.getSettings());
    }

    /**
     * 获取表的更新情况
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/updates", method = RequestMethod.GET)
    public UpdateLogResponseBean getTableUpdateLogs(@FinePathVariable("tableName") String tableName) throws Exception {
        // The last-update-time entries are wrapped by UpdateLogResponseBean.create into the log
        // response shape instead of being returned as a raw list.
        List<TableLastTimeResultBean> updateInfo = getTableUpdateService().getTableLastUpdateTime(tableName);
        return UpdateLogResponseBean.create(updateInfo);
    }

    /**
     * 获取表的预览表单
     *
     * @param tableName   表名
     * @param requestBean 预览请求
     * @return TablePreviewResultBean
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/update/preview", method = RequestMethod.POST)
    public TablePreviewResultBean getTableUpdatePreview(@FinePathVariable("tableName") String tableName, @RequestBody UpdateTablePreviewRequestBean requestBean) throws Exception {
        // The table name from the path is combined with the connection name and query from the
        // body into one UpdatePreviewTableBean, and the preview result is returned unwrapped.
        return getTableUpdateService().getTableUpdatePreview(UpdatePreviewTableBean.create(tableName, requestBean.getConnectionName(), requestBean.getQuery()));
    }

    /**
     * 触发表的更新
     *
     * @param info    info
     * @param request request
     * @return FineRespond
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/update", method = RequestMethod.POST)
    public FineRespond updateTable(@RequestBody TableUpdateInfoBean info, HttpServletRequest request) throws Exception {
        // The table to update is read from the body bean via info.getTableName(), and the caller's
        // authority is resolved before the trigger.
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // The last argument is false, the same flag that triggerUpdateAll passes to
        // triggerGlobalUpdate.
        getTableUpdateService().triggerTableUpdate(info.getTableName(), info, authorityUser, false);
        return FineRespond.success();
    }

    /**
     * 载入表定义的时候的执行情况
     *
     * @param tableName 表名
     * @return UpdateStatusResultBean
     */
    @ResponseBody
    @RequestMapping("/tables/{tableName}/update/status")
    public UpdateStatusResultBean getUpdateTableStatus(@FinePathVariable("tableName") String tableName) throws Exception {
        // Like getPackUpdateStatus, this mapping has no method restriction, and the state bean is
        // returned unwrapped.
        return getTableUpdateService().getTableUpdateState(tableName);
    }

    /**
     * 判断基础表是否可编辑
     */
    @ResponseBody
    @RequestMapping(value = "/check/{tableName}", method = RequestMethod.GET)
    public FineRespond isBaseTableAvailable(@FinePathVariable("tableName") String tableName) throws Exception {
        // Editability is decided by FineDashBoardTableUtils rather than the update service, and
        // the boolean is sent as the response data.
        boolean configSync = FineDashBoardTableUtils.isBasicTableEditable(tableName);
        return FineRespond.success(configSync);
    }

    /**
     * 查询单张表占用空间大小
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/space", method = RequestMethod.GET)
    public FineRespond getSingleTableSpace(@FinePathVariable("tableName") String tableName) throws Exception {
        // Space usage for this one table is returned as a SpaceResultBean inside a success
        // response.
        SpaceResultBean spaceInfo = getTableUpdateService().getTableSpaceInfo(tableName);
        return FineRespond.success(spaceInfo);
    }

    /**
     * 判断该表定义是否在更新后被编辑过
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/change", method = RequestMethod.GET)
    public FineRespond isTableEditAfterUpdate(@FinePathVariable("tableName") String tableName) throws Exception {
        // The boolean is wrapped in TableEditInfoResponseBean, so the client receives an object
        // rather than a bare true or false.
        boolean checkTableEditAfterUpdate = getTableUpdateService().checkTableEditAfterUpdate(tableName);
        TableEditInfoResponseBean tableEditInfo = TableEditInfoResponseBean.create(checkTableEditAfterUpdate);
        return FineRespond.success(tableEditInfo);
    }


    /**
     * 检查表的更新设置
     *
     * @param tableName 表名
     * @return FineRespond
     */
    @ResponseBody
    @RequestMapping(value = "/check/table/{tablename}/generate", method = RequestMethod.GET)
    public FineRespond checkTableUpdateConf(@FinePathVariable("tablename") String tableName) throws Exception {
        // The single name is put into a one-element list to reuse the batch status call. False is
        // passed as the flag, where the package detail endpoint passes true.
        List<TableUpdateStatusResultBean> status = getTableUpdateService().getTableUpdateCombinedStatus(CollectionUtils.list(tableName), false);
        // Only the first entry is sent back, since only one name was asked for. If no status comes
        // back, the reply is a success with no data, so clients must accept an empty payload.
        if (CollectionUtils.isNotEmpty(status)) {
            return FineRespond.success(status.get(0));
        }
        return FineRespond.success();
    }

    /**
     * 获取表的设置简要
     *
     * @param tableName 表名
     * @return FineRespond
     */
    @ResponseBody
    @RequestMapping(value = "/check/table/{tablename}/summary", method = RequestMethod.GET)
    public FineRespond checkTableUpdateSummary(@FinePathVariable("tablename") String tableName) throws Exception {
        // The summary bean from the service is returned as data, with no further processing here.
        TableUpdateSummaryBean tableUpdateSummaryBean = getTableUpdateService().getTableUpdateSummary(tableName);
        return FineRespond.success(tableUpdateSummaryBean);
    }

    /**
     * 查看所有的表的生成执行状态
     */
    @ResponseBody
    @RequestMapping(value = "/update/generate/status")
    public UpdateStatusResultBean getGlobalStatus() throws Exception {
        // No method is set on this mapping, so any HTTP method reaches it; the global status bean
        // is returned unwrapped.
        return getTableUpdateService().getGlobalUpdateStatus();
    }

    /**
     * 更新所有表的数据
     *
     * @param request request
     * @return FineRespond
     */
    @ResponseBody
    @RequestMapping(value = "/update/generate", method = RequestMethod.GET)
    public FineRespond triggerUpdateAll(HttpServletRequest request) throws Exception {
        // The caller's authority is the only input taken from the request for the global trigger.
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // False is passed as the second argument, matching the flag that updateTable uses.
        getTableUpdateService().triggerGlobalUpdate(authorityUser, false);
        return FineRespond.success();
    }

    /**
     * 判断是否集群
     *
     * @return true/false
     */
    @ResponseBody
    @RequestMapping(value = "/update/cluster", method = RequestMethod.GET)
    public boolean isCluster() throws Exception {
        // A bare boolean is the response body here, not a FineRespond.
        return getTableUpdateService().isCluster();
    }

    /**
     * 获取全局更新设置占用情况
     *
     * @return SpaceDetailResultBean
     */
    @ResponseBody
    @RequestMapping(value = "/update/space", method = RequestMethod.GET)
    public FineRespond getUpdateSpace() throws Exception {
        // GET on /update/space returns this detailed SpaceDetailResultBean. The POST mapping on
        // the same path returns a SpaceResultBean instead, so the HTTP method selects which
        // handler runs.
        SpaceDetailResultBean updateSpaceInfo = getTableUpdateService().getUpdateSpaceInfo();
        return FineRespond.success(updateSpaceInfo);
    }


    /**
     * 获取全局的更新定时任务设置
     *
     * @return GlobalUpdateSetting
     */
    @ResponseBody
    @RequestMapping(value = "/update/global/updates", method = RequestMethod.GET)
    public GlobalUpdateSetting getGlobalUpdateSettings() throws Exception {
        // The global setting bean is returned directly, and it has the same type that
        // saveGlobalUpdateSettings accepts.
        return getTableUpdateService().getGlobalUpdateSetting();
    }

    /**
     * 全局的定时更新设置
     *
     * @param info 全局设置
     * @return boolean
     */
    @ResponseBody
    @RequestMapping(value = "/update/global/update/settings", method = RequestMethod.POST)
    public boolean saveGlobalUpdateSettings(@RequestBody GlobalUpdateSetting info) throws Exception {
        // The reply is a bare true once the save returns; a failing save throws instead of
        // producing false.
        getTableUpdateService().saveGlobalUpdateSetting(info);
        return true;
    }

    /**
     * 获取全局更新设置磁盘占用
     */
    @ResponseBody
    @RequestMapping(value = "/update/space", method = RequestMethod.POST)
    public FineRespond getGlobalUpdateSpace() {
        // This handler is served by POST on the same path as getUpdateSpace and calls
        // getUpdateSpace rather than getUpdateSpaceInfo.
        SpaceResultBean updateSpace = getTableUpdateService().getUpdateSpace();
        return FineRespond.success(updateSpace);
    }

    /**
     * 判断是否需要全部更新
     */
    @ResponseBody
    @RequestMapping(value = "/update/status", method = RequestMethod.GET)
    public GlobalNeedUpdateResponseBean shouldUpdate() {
        // The service's answer is wrapped by GlobalNeedUpdateResponseBean.create rather than
        // returned as a bare value.
        return GlobalNeedUpdateResponseBean.create(getTableUpdateService().shouldUpdate());
    }

    /**
     * 获取全部更新的PATH
     *
     * @return StorePathInfoBean
     */
    @ResponseBody
    @RequestMapping(value = "/engine/store/path", method = RequestMethod.GET)
    public StorePathInfoBean getUpdatePath(HttpServletRequest request) throws Exception {
        // Unlike the trigger endpoints, the user here comes from construct(request).getInfo()
        // instead of getUserAuthority, and the service receives only that user info.
        UserInfo userInfo = getFineUserInfoService().construct(request).getInfo();
        String updatePath = getTableUpdateService().getUpdatePath(userInfo);
        return StorePathInfoBean.create(updatePath);
    }

    /**
     * 修改更新的路径
     *
     * @param pathInfoBean 路径bean
     * @param request      请求
     * @return FineRespond
     */
    @ResponseBody
    @RequestMapping(value = "/engine/store/path", method = RequestMethod.POST)
    public FineRespond modifyUpdatePath(@RequestBody StorePathInfoBean pathInfoBean, HttpServletRequest request) throws Exception {
        UserInfo userInfo = getFineUserInfoService().construct(request).getInfo();
        // The same user lookup as getUpdatePath is used, and the service reports through its
        // boolean whether the new path was accepted.
        boolean result = getTableUpdateService().updatePath(pathInfoBean.getPath(), userInfo);
        // True maps to FineRespond.success and false to FineRespond.fail, so a rejected path is
        // reported without an exception.
        return result ? FineRespond.success() : FineRespond.fail();
    }

    /**
     * 路径检查
     *
     * @param pathInfoBean 路径
     * @param request      请求
     * @return 检查结果
     * @throws Exception 异常
     */
    @ResponseBody
    @RequestMapping(value = "/engine/path/check", method = RequestMethod.POST)
    public FineRespond pathCheck(@RequestBody StorePathInfoBean pathInfoBean, HttpServletRequest request) throws Exception {
        UserInfo userInfo = getFineUserInfoService().construct(request).getInfo();
        // The check result bean goes back inside a success response whatever it contains, so the
        // client must read the bean to learn the outcome.
        PathCheckResultBean checkResult = getTableUpdateService().checkUpdatePath(pathInfoBean.getPath(), userInfo);
        return FineRespond.success(checkResult);
    }

    /**
     * 任务监控模块 查询任务
     *
     * @param updateTaskConditionBean 条件
     * @return 结果
     */
    @ResponseBody
    @RequestMapping(value = "/update/monitor/task/query", method = RequestMethod.POST)
    public FineRespond monitorTaskQuery(@RequestBody UpdateTaskConditionBean updateTaskConditionBean) throws Exception {
        // The whole condition bean from the body is passed to the service, and the matching task
        // data is returned as the payload.
        UpdateMonitorTaskDataBean data = getTableUpdateService().getMonitorTasks(updateTaskConditionBean);
        return FineRespond.success(data);
    }

    /**
     * 任务监控模块 查询所有任务责任人
     *
     * @return 结果
     */
    @ResponseBody
    @RequestMapping(value = "/update/monitor/task/role", method = RequestMethod.GET)
    public FineRespond monitorTaskAllRoles() throws Exception {
        // The names come back as a Set, so each role name appears once in the response.
        Set<String> roleNames = getTableUpdateService().getAllRoleName();
        return FineRespond.success(roleNames);
    }

    /**
     * 任务监控模块 获取任务详情
     *
     * @return 结果
     */
    @ResponseBody
    @RequestMapping(value = "/update/monitor/detail", method = RequestMethod.POST)
    public FineRespond monitorTaskDetailQuery(@RequestBody UpdateMonitorTaskBean monitorTaskBean) throws Exception {
        // The task bean from the body identifies which task's details are fetched.
        UpdateMonitorDetailBean detailTaskInfoBean = getTableUpdateService().getMonitorTaskDetail(monitorTaskBean);
        return FineRespond.success(detailTaskInfoBean);
    }

    /**
     * Cancels a running task by id and returns the service's boolean as data. A cancel that did
     * not happen still arrives as a success response carrying false.
     */
    @ResponseBody
    @RequestMapping(value = "/update/monitor/cancel/{id}", method = RequestMethod.GET)
    public FineRespond taskCancel(@FinePathVariable("id") String id) throws Exception {
        boolean isCancel = getTableUpdateService().cancelRunningTask(id);
        return FineRespond.success(isCancel);
    }

    /**
     * Lists the schedule tasks exactly as getAllScheduleTask returns them.
     */
    @ResponseBody
    @RequestMapping(value = "/update/schedule/task", method = RequestMethod.GET)
    public FineRespond scheduleTaskQuery() throws Exception {
        List<UpdateScheduleTaskBean> taskBeanList = getTableUpdateService().getAllScheduleTask();
        return FineRespond.success(taskBeanList);
    }

    /**
     * Pauses the schedule task with this id; success means only that the service call did not
     * throw.
     */
    @ResponseBody
    @RequestMapping(value = "/update/schedule/{id}/pause", method = RequestMethod.GET)
    public FineRespond scheduleTaskPause(@FinePathVariable("id") String id) throws Exception {
        getTableUpdateService().setScheduleTaskPause(id);
        return FineRespond.success();
    }

    /**
     * Counterpart of the pause endpoint: resumes the schedule task with this id and replies with
     * success once the call returns.
     */
    @ResponseBody
    @RequestMapping(value = "/update/schedule/{id}/resume", method = RequestMethod.GET)
    public FineRespond scheduleTaskResume(@FinePathVariable("id") String id) throws Exception {
        getTableUpdateService().setScheduleTaskResume(id);
        return FineRespond.success();
    }

    /**
     * Runs a schedule task on demand. It is the only schedule action that resolves the caller's
     * authority, which the service receives along with the id.
     */
    @ResponseBody
    @RequestMapping(value = "/update/schedule/{id}/trigger", method = RequestMethod.GET)
    public FineRespond scheduleTaskTrigger(@FinePathVariable("id") String id, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        getTableUpdateService().triggerScheduleTask(id, authorityUser);
        return FineRespond.success();
    }

    /**
     * Deletes the schedule task with this id and replies with success once the service call
     * returns.
     */
    @ResponseBody
    @RequestMapping(value = "/update/schedule/{id}/delete", method = RequestMethod.GET)
    public FineRespond scheduleTaskDelete(@FinePathVariable("id") String id) throws Exception {
        getTableUpdateService().deleteScheduleTask(id);
        return FineRespond.success();
    }

    /**
     * Changes a schedule task's timing to the UpdateTimeItem from the body. The id comes from the
     * path.
     */
    @ResponseBody
    @RequestMapping(value = "/update/schedule/{id}/modify", method = RequestMethod.POST)
    public FineRespond scheduleTaskModify(@FinePathVariable("id") String id, @RequestBody UpdateTimeItem updateTimeItem) throws Exception {
        getTableUpdateService().modifyScheduleTask(id, updateTimeItem);
        return FineRespond.success();
    }
}
