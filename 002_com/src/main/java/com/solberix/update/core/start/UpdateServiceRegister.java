/*
 * Static wiring for the update service. register sets up the core cache, the check-tips executor,
 * the spider load and engine providers, the task-event listeners and a generate-info manager. It
 * then clears task statuses when no other cluster node exists. start begins mission loading and
 * hands the queue manager to a background thread, where the queue starts only if the consumer
 * validator allows it. prepare does nothing.
 */
package com.solberix.update.core.start;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.spider.generate.GenerateInfoManagerDriver;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.TaskEventService;
import com.solberix.update.core.generateInfo.EmptyGenerateInfoManager;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.base.impl.spider.SpiderUpdateEngineProvider;
import com.solberix.update.core.impl.schedule.MissionLoadManager;
import com.solberix.update.core.impl.schedule.queue.PrimaryNodeManager;
import com.solberix.update.core.impl.schedule.queue.Queue;
import com.solberix.update.core.impl.schedule.queue.validator.QueueManagerConsumerValidator;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.update.core.load.spider.SpiderLoadProvider;
import com.solberix.update.core.taskevent.listener.AnalysisTableFinishEventListener;
import com.solberix.update.core.taskevent.listener.DashboardAnalysisEditTaskEventListener;
import com.solberix.update.core.taskevent.listener.DefaultTaskEventListener;
import com.solberix.update.core.taskevent.listener.DeleteTaskClearListener;
import com.solberix.update.core.taskevent.listener.DiskSpaceRefreshListener;
import com.solberix.update.core.taskevent.listener.UpdateHoneypotListener;
import com.solberix.update.core.taskevent.listener.UpdateScheduleManageListener;
import com.solberix.update.core.taskevent.notifier.UpdateCheckTipNotifier;
import com.solberix.update.dispatch.check.CheckTipsManager;
import com.fr.cluster.ClusterBridge;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.ExecutorService;

public class UpdateServiceRegister {

    public static void prepare() {
    }

    public static void register() {
        UpdateCoreService.cache().init();
        // Check-tip results reach UpdateCheckTipNotifier through this executor thread.
        CheckTipsManager.INSTANCE.setExecutor(new CheckTipsManager.CheckTipsExecutorThread(UpdateCheckTipNotifier.INSTANCE::notify));
        // Both the load provider and the engine provider are registered at index 0 of their
        // registries.
        UpdateCoreService.load().register(0, new SpiderLoadProvider());
        UpdateEngineFactory.INSTANCE.register(0, new SpiderUpdateEngineProvider());
        registerSchedulerJobContext();
        GenerateInfoManagerDriver.register(new EmptyGenerateInfoManager());
        // Runs after all registrations, so a failure inside it cannot undo the earlier steps.
        clearClusterStatus();
    }


    public static void start() {
        MissionLoadManager.getInstance().start();
        startQueueManager();
    }

    /**
     * All listeners go to the status service returned by UpdateCoreService.status(), registered
     * one after another in this order.
     */
    private static void registerSchedulerJobContext() {
        final TaskEventService statusService = UpdateCoreService.status();
        statusService.register(new UpdateScheduleManageListener());
        statusService.register(new DeleteTaskClearListener());
        statusService.register(new DefaultTaskEventListener());
        statusService.register(new DiskSpaceRefreshListener());
        statusService.register(new DashboardAnalysisEditTaskEventListener());
        statusService.register(new AnalysisTableFinishEventListener());
        statusService.register(new UpdateHoneypotListener());
    }

    private static void clearClusterStatus() {
        try {
            // Stored task statuses are wiped only when this node is alone. When other nodes exist,
            // nothing is cleared and only that finding is logged.
            if (!ClusterBridge.getMemberDetector().isExistOtherNode()) {
                FineLoggerFactory.getLogger().info("[Update Cluster] No Exist Other Node");
                TaskStatusManager.getInstance().clearAll();
            } else {
                FineLoggerFactory.getLogger().info("[Update Cluster] Exist Other Node");
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private static void startQueueManager() {
        // A single dedicated thread named QueueManager runs the validation and queue start, and
        // start returns without waiting for it.
        ExecutorService service = ExecutorServiceFactory.newFixedThreadPool(1, new DefaultThreadFactory("QueueManager"));
        service.submit(UpdateServiceRegister::queueManager);
    }

    private static void queueManager() {
        if (QueueManagerConsumerValidator.validate()) {
            // The queue is started before this node's cluster id is recorded as the primary node.
            // When validation fails, neither step happens.
            Queue.start();
            PrimaryNodeManager.setPrimaryNode(ClusterBridge.getView().getCurrentId());
        }
    }
}
