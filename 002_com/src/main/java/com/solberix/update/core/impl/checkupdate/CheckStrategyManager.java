/*
 * Finds the task info for a table by asking an ordered list of check strategies. The first
 * strategy whose match accepts the table id produces the result. A null result means no strategy
 * found a reason to update.
 */
package com.solberix.update.core.impl.checkupdate;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckStrategyManager {
    private static CheckStrategyManager instance;

    private CheckStrategyManager(){

    }

    public static CheckStrategyManager getInstance(){
        if (instance == null){
            synchronized (CheckStrategyManager.class){
                if (instance == null){
                    instance = new CheckStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据同步策略创建表同步策略，通过表同步策略返回的TableTaskInfo或者RelationTaskInfo判断是否该表是否需要更新
     */
    public List<CheckStrategy> creator(GlobalTaskInfo globalTaskInfo){
        List<CheckStrategy> checkStrategies = new ArrayList<>();
        // Order matters: the table check runs before the relation check, so a table that both
        // checks would accept gets table task info.
        checkStrategies.add(new TableCheckStrategy(globalTaskInfo));
        checkStrategies.add(new RelationCheckStrategy(globalTaskInfo));
        return checkStrategies;
    }

    public TaskInfoBO findTaskInfo(String tableId, GlobalTaskInfo globalTaskInfo){
        // A fresh list of strategies is built on each call, bound to the given global task info.
        List<CheckStrategy> checkStrategies = creator(globalTaskInfo);
        for(CheckStrategy checkStrategy : checkStrategies){
            if (checkStrategy.match(tableId)){
                return checkStrategy.process(tableId);
            }
        }
        return null;
    }
}
