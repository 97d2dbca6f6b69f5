/*
 * Runs a relation load. It builds a join entity for the task's table from the join cache metadata,
 * hands it to the subclass's engine load and keeps the Runnable the engine returns. That Runnable
 * is the deferred step that rename runs later, so rename does something only after load has
 * succeeded.
 */
package com.solberix.update.core.load.spider.load;

import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.update.core.load.load.RelationLoad;
import com.solberix.update.core.load.propety.RelationLoadProperty;
import com.solberix.update.core.relation.JoinCacheTransformer;
import com.solberix.update.core.relation.pruning.exception.RelationInValidException;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.Future;

public abstract class AbstractRelationLoad extends RelationLoad {

    protected Runnable postAction;

    public AbstractRelationLoad(RelationLoadProperty property) {
        super(property);
    }

    @Override
    protected void init() {

    }

    @Override
    public void load() throws Exception {
        long start = System.currentTimeMillis();
        boolean isSuccess = false;
        try {
            FineLoggerFactory.getLogger()
                    .info("[RelationLoad] relation load start ,tableId:{}, entityAlias:{}, transferName:{}",
                            entryInfoId, entityAlias, transferName);

            JoinEntity joinEntity = new JoinCacheTransformer().generate(taskInfoBO.tableId(), property.getJoinCacheMeta());
            Future<Runnable> future = engineLoad(joinEntity);
            // Blocks until the engine finishes. A null Runnable is treated as an invalid relation,
            // so neither the metadata flag nor the field below is set.
            Runnable postAction = future.get();
            if (postAction == null) {
                throw new RelationInValidException();
            }
            // Marks the root relation for this table as generated in the shared join cache
            // metadata, but only after the engine result is known to be valid.
            property.getJoinCacheMeta().getRootRelationGenerateMap().put(taskInfoBO.tableId(), true);
            this.postAction = postAction;
            isSuccess = true;
        } finally {
            // Logs success or fail with the elapsed milliseconds whether or not an exception
            // escaped, and the exception still propagates.
            FineLoggerFactory.getLogger()
                    .info("[RelationLoad] relation load {} ,tableId:{}, entityAlias:{}, transferName:{}, cost:{}",
                            isSuccess ? "success" : "fail", entryInfoId, entityAlias, transferName,
                            System.currentTimeMillis() - start);
        }
    }

    protected abstract Future<Runnable> engineLoad(JoinEntity joinEntity);

    /**
     * The tableId argument is not used; only the stored post action runs, if load set one.
     */
    @Override
    public void rename(String tableId) {
        if (postAction != null) {
            postAction.run();
        }
    }
}
