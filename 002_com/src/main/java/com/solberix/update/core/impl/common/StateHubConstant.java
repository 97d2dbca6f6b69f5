/*
 * Groups string names into two nested classes of constants: names that key state-hub services and
 * stored maps, and names used for locks. The outer abstract class holds nothing else.
 */
package com.solberix.update.core.impl.common;

public abstract class StateHubConstant {

    /**
     * Each value names a state-hub entry, and the scheduler entries hold the mappings their
     * comments describe, such as plan id to trigger id and its reverse. Renaming a value changes
     * which stored entry callers share, since the string itself is the key.
     */
    public final static class STATE_HUB_SERVICE_NAMESPACE {
        /**
         * 任务执行状态查看器
         */
        public static final String TASK_STATUS = "TaskStatusManager";

        /**
         * 调度管理状态
         */
        public static final String MISSION_LOAD_MANAGER = "MissionLoadManager";

        /**
         * 定时调度
         */
        public static final String CUSTOM_JOB_MANAGER = "CustomJobManager";

        /**
         * 普通任务调度
         */
        public static final String QUEUE_MANAGER = "TaskQueueManager";

        /**
         * 高优先级任务调度
         */
        public static final String FAST_QUEUE_MANAGER = "FastQueueManager";

        /**
         * 同组任务监控
         */
        public static final String GROUP_LOAD_MONITOR = "GroupLoadMonitor";

        /**
         * WebSocketClientId
         */
        public static final String WEBSOCKET_CLIENT_ID = "WebSocketClientID";

        /**
         * DSDashboard编辑页面所需建立WebsocketClient前必须先存储info
         */
        public static final String DSDASHBOARD_EDIT_CLIENT_INFO = "DSDashboardEditClientInfo";

        /**
         * Table 与 websocket 链接的对应关系
         */
        public static final String ANALYSIS_TABLE_WEBSOCKET = "AnalysisTableWebsocket";

        /**
         * 调度管理各种map *********************************
         */
        /**
         * taskInfo信息 merge任务调度
         */
        public static final String SCHEDULER_MERGE = "scheduler_merge";
        /**
         * TriggerId对应PlanId
         */
        public static final String SCHEDULE_MANAGER_PLAN = "schedule_manager_plan";

        /**
         * key:PlanId,V:TriggerId
         */
        public static final String SCHEDULE_PLAN_ID_TO_TRIGGER = "schedule_plan_id_to_trigger";

        /**
         * key:TriggerId,V:PlanId
         */
        public static final String SCHEDULE_TRIGGER_TO_PLAN_ID_TO = "schedule_trigger_to_plan_id";

        /**
         * schedule_manager_sub_task
         *
         */
        public static final String SCHEDULE_MANAGER_SUB_TASK = "schedule_manager_sub_task";

        /**
         * 保存表的sub数
         */
        public static final String SCHEDULE_MANAGER_LOAD_GENERATE = "schedule_manager_load_generate";
        /**
         * 保存表对应的merge任务信息
         */
        public static final String SCHEDULE_MANAGER_MERGE_TASK = "schedule_manager_merge_task";
        /**
         * analysis表的总子任务数
         */
        public static final String SCHEDULE_ACTUAL_FINISH_TASK_COUNT = "schedule_actual_finish_task_count";
        /**
         * 基础表对应的子表Id
         */
        public static final String SCHEDULE_BASE_TABLE_SON_ID = "schedule_base_table_son_id";
        /**
         * Primary node
         */
        public static final String UPDATE_PRIMARY_NODE = "update_primary_node";
    }

    /**
     * FAST_QUEUE, COMMON_QUEUE and SCHEDULER_MERGE have the same strings as FAST_QUEUE_MANAGER,
     * QUEUE_MANAGER and SCHEDULER_MERGE in the service namespace, so each lock shares its name
     * with a service entry.
     */
    public final static class LOCK_NAMESPACE {
        public static final String STATS_HUB_GROUP_MANAGER_STORE = "StatsHubGroupManagerStore";
        public static final String FAST_QUEUE = "FastQueueManager";
        public static final String COMMON_QUEUE = "TaskQueueManager";
        public static final String SCHEDULER_MERGE = "scheduler_merge";
        /**
         * This lock name is in lower camel case and matches no service namespace value.
         */
        public static final String STATS_HUB_CUSTOM_JOB_STORE = "customJobStore";
    }
}
