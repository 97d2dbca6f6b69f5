/*
 * Turns a wrapped schedule task info into the child task infos that a run executes. Subclasses
 * choose which table ids to cover in createChildTaskInfos and usually pass them to
 * updateChildTaskInfos. That method builds one TableTaskInfo per id from the table's stored
 * schedule entry, or from defaults when the table has none. Each child copies the trigger info of
 * the wrapped task.
 */
package com.solberix.update.core.impl.task.wrap.taskinfo;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.utils.UpdateServiceUtils;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractTableInfoWrap<T extends TaskInfo> {

    /**
     * Parent task whose trigger info is copied into every child built here.
     */
    protected T taskInfo;

    public AbstractTableInfoWrap(T taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * The default yields no children; subclasses override it to choose their tables.
     */
    public List<TaskInfoBO> createChildTaskInfos() {
        return Collections.emptyList();
    }

    /**
     * Keeps the input order and size: duplicate ids give duplicate children, and an empty list
     * gives an empty result.
     */
    public List<TaskInfoBO> updateChildTaskInfos(List<String> selectChildTableIds){
        List<TaskInfoBO> result = new ArrayList<>();
        for (String tableId: selectChildTableIds){
            result.add(updateChildTaskInfo(tableId));
        }
        return result;
    }

    public TaskInfoBO updateChildTaskInfo(String tableId) {
        List<CustomSchedulerJobEntity> entities = UpdateCoreService.bundle().schedule().get(tableId);
        if(CollectionUtils.isEmpty(entities)){
            TableTaskInfo tableTaskInfo =  TableTaskInfo.create(tableId,
                    1,
                    "db",
                    taskInfo.getTriggerInfo());
            return UpdateCoreService.bundle().bo().taskInfo(tableTaskInfo);
        }
        // Only the first stored schedule entry is used; any further entries for the same table are
        // ignored.
        CustomSchedulerJobEntity entity = entities.get(0);
        TableTaskInfo tableTaskInfo = TableTaskInfo.create(tableId,
                updateType(tableId, entity.getInfo().getUpdateType()),
                entity.getCustomJob().getTaskInfo().getDb(),
                taskInfo.getTriggerInfo());
        return UpdateCoreService.bundle().bo().taskInfo(tableTaskInfo);
    }

    /**
     * 更新类型, 已有表为现有的更新类型, 对于空表采取全量的更新类型
     *
     * @param tableId 表ID
     * @param originType 更新类型
     * @return 若表已存在, 采取原有更新类型; 若表不存在, 采取全量更新
     */
    private int updateType(String tableId, int originType) {
        //如果现有表数据库中已经存在, 采用原有的插入类型(可能为增量), 对于不存在的表, 采用全量更新策略
        boolean existInDB = UpdateServiceUtils.isExistInDB(tableId);
        if (existInDB) {
            return originType;
        } else {
            return 1;
        }
    }
}
