/*
 * Chooses how to load one join entity. The processors are asked in insertion order, and the first
 * whose match accepts the entity runs process, whose Future is returned.
 */
package com.solberix.update.core.impl.task.relation;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.update.core.relation.pruning.exception.RelationInValidException;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class RelationLoadExecutor {
    private LoadContext loadContext;
    private List<TaskInfo> relationDepend;
    private List<RelationLoadProcessor> processors = new ArrayList<>();

    public RelationLoadExecutor(LoadContext loadContext, List<TaskInfo> relationDepend) {
        this.loadContext = loadContext;
        this.relationDepend = relationDepend;
        init();
    }

    /**
     * Order matters: the partial processor is tried first, and the all-relation one, which accepts
     * everything, comes last as the fallback.
     */
    private void init() {
        processors.add(new PartRelationLoadProcessor(loadContext, relationDepend));
        processors.add(new AllRelationLoadProcessor(loadContext));
    }

    public Future<Runnable> process(DSJoinEntity dsJoinEntity) {
        for (RelationLoadProcessor processor : processors) {
            if (processor.match(dsJoinEntity)) {
                return processor.process(dsJoinEntity);
            }
        }
        // Reached only when no processor in the list matches.
        throw new RelationInValidException();
    }
}
