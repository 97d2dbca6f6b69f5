/*
 * Table-level update contract. Besides the shared save, status, generate-info, setting and trigger
 * operations, it answers per-table queries: data status, loading state, whether the full or basic
 * config is in sync, edits made after an update, and an update summary. Each query takes a single
 * table id string. The combined-status query takes a list of ids and a wait-for-reload flag
 * instead.
 */
package com.solberix.update.schedule.api;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateSummaryBean;
import com.solberix.burger.api.response.configuration.table.TableDataStatusResultBean;
import com.solberix.update.schedule.api.commom.GenerateInfoService;
import com.solberix.update.schedule.api.commom.SaveService;
import com.solberix.update.schedule.api.commom.StatusService;
import com.solberix.update.schedule.api.commom.TriggerService;
import com.solberix.update.schedule.api.commom.UpdateSettingService;

import java.util.List;

public interface TableService extends SaveService, StatusService, GenerateInfoService,
        UpdateSettingService, TriggerService {

    TableDataStatusResultBean getTableDataStatus(String tableId);

    List<TableUpdateStatusResultBean> getTableUpdateCombinedStatus(List<String> tableIds, boolean waitReload);

    boolean checkTableEditAfterUpdate(String tableId);

    boolean isTableLoading(String tableId);

    boolean isTableConfigSync(String tableId);

    boolean isTableBasicConfigSync(String tableId);

    TableUpdateSummaryBean getTableUpdateSummary(String tableId);
}
