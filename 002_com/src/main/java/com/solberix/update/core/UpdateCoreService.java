/*
 * Static entry points that hand out the update core's service objects, so callers work against the
 * api interfaces while the implementation classes are picked here. bundle(), manger(), status(),
 * configSync() and base() construct a new object on every call, so state held in one result is not
 * seen through a later call. quartzJob(), load(), relation(), timeRecord() and cache() instead
 * return whatever a static accessor or field of the implementation class yields.
 */
package com.solberix.update.core;

import com.solberix.update.core.api.BaseService;
import com.solberix.update.core.api.ConfigSyncService;
import com.solberix.update.core.api.LoadService;
import com.solberix.update.core.api.QuartzJobService;
import com.solberix.update.core.api.RelationService;
import com.solberix.update.core.api.ScheduleManagerService;
import com.solberix.update.core.api.TaskEventService;
import com.solberix.update.core.api.TimeRecordService;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.api.UpdateCacheService;
import com.solberix.update.core.cache.UpdateCacheManager;
import com.solberix.update.core.impl.BaseServiceImpl;
import com.solberix.update.core.impl.ConfigSyncServiceImpl;
import com.solberix.update.core.impl.DefaultUpdateBundle;
import com.solberix.update.core.impl.LoadServiceImpl;
import com.solberix.update.core.impl.QuartzJobServiceImpl;
import com.solberix.update.core.impl.RelationServiceImpl;
import com.solberix.update.core.impl.ScheduleManagerServiceImpl;
import com.solberix.update.core.impl.TaskEventServiceImpl;
import com.solberix.update.core.impl.TimeRecordServiceImpl;

public class UpdateCoreService {

    /**
     * ConfigSyncService uses this as its fallback bundle when a batch is empty or its first task
     * gives no bundle, and as the source of the default relation config.
     */
    public static UpdateBundle bundle() {
        return new DefaultUpdateBundle();
    }

    public static QuartzJobService quartzJob() {
        return QuartzJobServiceImpl.getInstance();
    }

    public static ScheduleManagerService manger() {
        return new ScheduleManagerServiceImpl();
    }

    public static LoadService load() {
        return LoadServiceImpl.INSTANCE;
    }

    public static RelationService relation() {
        return RelationServiceImpl.getInstance();
    }

    /**
     * Built the same way as UpdateFlowCell's default status(), so each call on either path gives a
     * separate TaskEventServiceImpl.
     */
    public static TaskEventService status() {
        return new TaskEventServiceImpl();
    }

    public static TimeRecordService timeRecord() {
        return TimeRecordServiceImpl.getService();
    }

    public static ConfigSyncService configSync() {
        return new ConfigSyncServiceImpl();
    }

    public static BaseService base() {
        return new BaseServiceImpl();
    }

    public static UpdateCacheService cache() {
        return UpdateCacheManager.INSTANCE;
    }
}
