/*
 * Starts data updates requested through the API: a single table, a whole package, or a global
 * update, and it also commits an analysis edit status. trigger checks, in order, a call-rate
 * filter keyed by package id and table name, then package access for the user. It then either
 * starts a package update or finds the table by transfer name and starts it if it is not already
 * running or queued. A call time is recorded only after an update has been started. An absent task
 * id becomes an empty string in the result.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.burger.api.bean.configuration.update.monitor.UpdateTriggerResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateStatusResultBean;
import com.solberix.burger.api.request.configuration.table.AnalysisEditStatusBean;
import com.solberix.burger.api.request.configuration.update.UpdateTriggerRequestBean;
import com.solberix.burger.api.service.FineTableUpdateService;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.update.api.UpdateCell;
import com.solberix.utils.StringUtils;

import java.util.List;

public class FineUpdateUtils {
    public static FineRespond trigger(UpdateTriggerRequestBean updateInfo, UserAuthority authorityUser, FineTableUpdateService updateService) throws Exception {

        String packageId = updateInfo.getPackageId();
        String tableTransferName = updateInfo.getTableName();


        // Both responses are built up front, but only one is returned, carrying either an error
        // message or the task id as data.
        FineRespond fail = FineRespond.fail();
        FineRespond success = FineRespond.success();

        //限制api调用频率
        if (!UpdateAPIFrequencyFilter.INSTANCE.canInvoke(packageId, tableTransferName)) {
            fail.setDetailErrorMsg("Update all too often!");
            return fail;
        }
        //验证是否有包权限
        FineBusinessPackage businessPackage = SpiderCellCreator.getCellProvider().packageCell().getPackageByPackageId(packageId, authorityUser).orElse(null);
        if (null == businessPackage) {
            fail.setDetailErrorMsg("Package absent or has no auth!");
            return fail;
        }

        // An empty table name means the whole package is updated, with the API user from the
        // update schedule passed to the service.
        if (StringUtils.isEmpty(tableTransferName)) {
            //更新包
            String taskInstanceId = updateService.triggerPackUpdate(businessPackage.getId(), authorityUser, UpdateCell.schedule().user().getAPIUser()).orElse("");
            // Recorded under this package id and the empty table name.
            UpdateAPIFrequencyFilter.INSTANCE.recordUpdateTime(packageId, tableTransferName, System.currentTimeMillis());
            success.setData(new UpdateTriggerResultBean(taskInstanceId));
            return success;
        }
        List<FineBusinessTable> allBusinessTables = SpiderCellCreator.getCellProvider().tableCell().getAllTablesByPackId(businessPackage.getId(), authorityUser);
        for (FineBusinessTable table : allBusinessTables) {
            // The first table whose transfer name equals the request wins. A table with a null
            // transfer name would throw here.
            if (table.getTransferName().equals(tableTransferName)) {
                TableUpdateInfoBean tableUpdateInfo = new TableUpdateInfoBean();
                // Incremental requests set update type 2, while full loads keep the bean's default
                // type.
                if (!updateInfo.isFullLoad()) {
                    tableUpdateInfo.setUpdateType(2);
                }
                UpdateStatusResultBean tableUpdating = isTableUpdating(table.getName(), updateService);
                // A table that already has a task or is waiting is refused, so a second update is
                // not started for it.
                if (tableUpdating.isHasTask() || tableUpdating.isWaiting()) {
                    fail.setDetailErrorMsg("Table is updating or waiting!");
                    return fail;
                }
                String taskInstanceId = triggerTable(table.getName(), updateService, tableUpdateInfo, authorityUser);
                UpdateAPIFrequencyFilter.INSTANCE.recordUpdateTime(packageId, tableTransferName, System.currentTimeMillis());
                success.setData(new UpdateTriggerResultBean(taskInstanceId));
                return success;
            }
        }
        // Reached only when no table in the package has the requested transfer name.
        fail.setDetailErrorMsg("Table is absent!");
        return fail;
    }

    private static String triggerTable(String tableName, FineTableUpdateService updateService, TableUpdateInfoBean tableUpdateInfo, UserAuthority authorityUser) throws Exception {
        // An empty Optional from the service becomes an empty task id.
        return updateService.triggerTableUpdate(tableName, tableUpdateInfo, authorityUser, true).orElse("");
    }

    private static UpdateStatusResultBean isTableUpdating(String tableName, FineTableUpdateService updateService) throws Exception {
        return updateService.getTableUpdateState(tableName);
    }

    public static void closeAnalysisEdit(AnalysisEditStatusBean analysisEditStatus, FineTableUpdateService updateService) throws FineEngineException {
        updateService.commitAnalysisEditStatus(analysisEditStatus);
    }

    /**
     * Applies no rate filter or package check. It always answers success, with an empty task id
     * when the service returns none.
     */
    public static FineRespond triggerAll(UserAuthority authorityUser, FineTableUpdateService tableUpdateService) throws FineEngineException{
        String taskInstanceId = tableUpdateService.triggerGlobalUpdate(authorityUser, true).orElse("");
        return FineRespond.success(new UpdateTriggerResultBean(taskInstanceId));
    }

}
