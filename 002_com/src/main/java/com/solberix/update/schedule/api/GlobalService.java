/*
 * Contract for whole-system updates. It takes saving, setting lookup, triggering and status from
 * the shared interfaces, and adds a check for pending table updates and an unconditional trigger
 * of every table.
 */
package com.solberix.update.schedule.api;

import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.update.schedule.api.commom.SaveService;
import com.solberix.update.schedule.api.commom.StatusService;
import com.solberix.update.schedule.api.commom.TriggerService;
import com.solberix.update.schedule.api.commom.UpdateSettingService;

public interface GlobalService extends SaveService, UpdateSettingService, TriggerService, StatusService {
    /**
     * 检查是否有表需要更新
     *
     * @return
     */
    boolean isCheckUpdate();

    /**
     * 忽略单表的状态更新全部
     */
    void triggerAll(UserInfo userInfo);
}
