/*
 * Static registry for the schedule, dispatch and monitor services, which other code obtains
 * through static accessors. Each field starts as the default implementation and can be swapped
 * with a register overload. The overload that runs is chosen by the argument's type.
 */
package com.solberix.update.api;

import com.solberix.update.dispatch.DispatchServiceImpl;
import com.solberix.update.monitor.MonitorServiceImpl;
import com.solberix.update.schedule.ScheduleServiceImpl;
import com.fr.third.guava.annotations.VisibleForTesting;

public class UpdateCell {
    private static ScheduleService schedule = new ScheduleServiceImpl();
    private static DispatchService dispatch = new DispatchServiceImpl();
    private static MonitorService monitor = new MonitorServiceImpl();

    /**
     * 注入设置依赖方法
     */
    public static void register(ScheduleService schedule) {
        UpdateCell.schedule = schedule;
    }

    public static void register(DispatchService dispatch) {
        UpdateCell.dispatch = dispatch;
    }

    public static void register(MonitorService monitor) {
        UpdateCell.monitor = monitor;
    }

    /**
     * 获取服务接口
     */
    public static DispatchService dispatch() {
        return dispatch;
    }

    public static ScheduleService schedule() {
        return schedule;
    }

    public static MonitorService monitor() {
        return monitor;
    }

    @VisibleForTesting
    public static void clear(){
        schedule = new ScheduleServiceImpl();
        dispatch = new DispatchServiceImpl();
        monitor = new MonitorServiceImpl();
    }
}
