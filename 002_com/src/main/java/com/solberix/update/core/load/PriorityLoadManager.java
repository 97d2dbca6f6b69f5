/*
 * Turns every task info in the input meta into a priority element and then, through the supplied
 * creator, into a priority load, appending a rename load as the last entry. When the client config
 * flag IGNORE_BASE_UPDATE is set, elements whose load is a base table load are dropped and their
 * tasks reported to every status listener as successful. The flag is read once, when the manager
 * is created.
 */
package com.solberix.update.core.load;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.element.PriorityElement;
import com.solberix.update.core.load.element.PriorityElementFactory;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.BaseTablePriorityLoad;
import com.solberix.update.core.load.priority.RenamePriorityLoad;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 优先级加载管理器
 */
public class PriorityLoadManager {
    private LoadInputMeta loadInputMeta;
    private LoadOutputMeta loadOutputMeta;
    private Function<PriorityElement, AbstractPriorityLoad> loadCreator;
    /**
     * Read from ClientConfig at construction; changing the setting later does not affect this
     * instance.
     */
    private boolean ignoreBaseTableUpdate = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.IGNORE_BASE_UPDATE);

    public PriorityLoadManager(LoadInputMeta loadInputMeta, LoadOutputMeta loadOutputMeta, Function<PriorityElement, AbstractPriorityLoad> loadCreator) {
        this.loadInputMeta = loadInputMeta;
        this.loadOutputMeta = loadOutputMeta;
        this.loadCreator = loadCreator;
    }

    /**
     * 创建关联任务
     */
    public List<AbstractPriorityLoad> createPriorityLoad() {
        long start = System.currentTimeMillis();
        List<PriorityElement> effectiveElement = getEffectiveElement();
        //此处加日志,看ignoreBaseTableUpdate是否开启
        FineLoggerFactory.getLogger().info("[Group Load] ignoreBaseTableUpdate is {}", ignoreBaseTableUpdate);
        if (ignoreBaseTableUpdate) {
            List<TaskInfoBO> noNeedUpdateTasks = new ArrayList<>();
            // The creator builds a load for each element just to test its type; those instances
            // are discarded, and kept elements are built again below. Dropped tasks collect in
            // noNeedUpdateTasks as a side effect of the filter.
            effectiveElement = effectiveElement.stream().filter(element -> isNeedUpdatePriorityLoad(loadCreator.apply(element), noNeedUpdateTasks))
                    .collect(Collectors.toList());
            //通知监听器
            long now = System.currentTimeMillis();
            for (TaskEventListener listener : UpdateCoreService.status().allListener()) {
                listener.success(noNeedUpdateTasks, now);
            }
        }
        FineLoggerFactory.getLogger().info("[Group Load] PriorityElement: {}", UpdatePrintUtils.createForPriorityElement(effectiveElement));
        List<AbstractPriorityLoad> priorityLoadList = effectiveElement.stream()
                .map(element -> loadCreator.apply(element)).collect(Collectors.toList());
        // The rename load goes last, after all element loads, and is added even when no element
        // remains.
        priorityLoadList.add(new RenamePriorityLoad(loadInputMeta, loadOutputMeta));
        FineLoggerFactory.getLogger().info("[Group Load] RelationTask Size: {}", UpdatePrintUtils.createForRelationSize(priorityLoadList));
        FineLoggerFactory.getLogger().info("[Group Load] Create PriorityLoad Cost: {}ms", System.currentTimeMillis() - start);
        return priorityLoadList;
    }

    private boolean isNeedUpdatePriorityLoad(AbstractPriorityLoad load, List<TaskInfoBO> noNeedUpdateTasks) {
        // A BaseTablePriorityLoad, or any subclass of it, is dropped and its task recorded; every
        // other load is kept.
        if (load instanceof BaseTablePriorityLoad) {
            noNeedUpdateTasks.add(load.getPriorityElement().getTaskInfo());
            FineLoggerFactory.getLogger().info("[Group Load] {} is ignore ", UpdatePrintUtils.createLog(load.getPriorityElement().getTaskInfo()));
            return false;
        }
        return true;
    }

    private List<PriorityElement> getEffectiveElement() {
        // One element per task info, in the order the input meta returns them;
        // PriorityElementFactory picks the element kind.
        return loadInputMeta.getAllTaskInfo()
                .stream()
                .map(PriorityElementFactory::getPriorityElementHandler)
                .collect(Collectors.toList());
    }
}
