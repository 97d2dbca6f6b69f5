/*
 * Groups the scheduling services behind one interface: global settings, packages, per-table
 * updates, scheduled jobs, notifications and user permissions.
 */
package com.solberix.update.api;

import com.solberix.update.core.UpdateFlowCellImpl;
import com.solberix.update.core.api.UpdateFlowCell;
import com.solberix.update.schedule.api.GlobalService;
import com.solberix.update.schedule.api.NotifyService;
import com.solberix.update.schedule.api.PackageService;
import com.solberix.update.schedule.api.ScheduleJobService;
import com.solberix.update.schedule.api.TableService;
import com.solberix.update.schedule.api.UserService;

public interface ScheduleService {
    /**
     * 更新全局设定
     */
    GlobalService global();

    /**
     * 分包管理
     */
    PackageService pack();

    /**
     * 单表更新设置
     */
    TableService table();

    /**
     * 计划任务
     */
    ScheduleJobService scheduleJob();

    /**
     * 提醒设置
     */
    NotifyService notifyService();

    /**
     * 管理权限设置
     */
    UserService user();

    /**
     * By default, returns a new UpdateFlowCellImpl on each call rather than a shared instance.
     */
    default UpdateFlowCell flow(){
        return new UpdateFlowCellImpl();
    }
}
