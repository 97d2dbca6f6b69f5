/*
 * Load property for relation loads, which adds a dependency task list and the join cache meta to
 * the base fields. JoinCachePriorityLoad builds it with the task infos of its prior loads and
 * hands it to the core load service. It dispatches to the relation overload of a
 * LoadPropertyVisitor.
 */
package com.solberix.update.core.load.propety;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.load.grammar.TableReadCheckTempService;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;

import java.util.List;
import java.util.Set;

public class RelationLoadProperty extends AbstractLoadProperty{

    /**
     * When built by JoinCachePriorityLoad this is the prior loads' task infos, and it may be empty
     * when there are none.
     */
    private List<TaskInfo> relationDepend;
    /**
     * Stored as passed and returned unchanged by getJoinCacheMeta.
     */
    private JoinCacheMeta joinCacheMeta;

    public RelationLoadProperty(TaskInfoBO taskInfo, LoadContext loadContext, TableReadCheckTempService checkService, List<TaskInfo> relationDepend, JoinCacheMeta joinCacheMeta,Set<TriggerInfo> mergeAllTrigger) {
        super(taskInfo, loadContext,checkService, mergeAllTrigger);
        this.relationDepend=relationDepend;
        this.joinCacheMeta = joinCacheMeta;
    }
    @Override
    public <T> T accept(LoadPropertyVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public List<TaskInfo> getRelationDepend() {
        return relationDepend;
    }

    public JoinCacheMeta getJoinCacheMeta() {
        return joinCacheMeta;
    }
}
