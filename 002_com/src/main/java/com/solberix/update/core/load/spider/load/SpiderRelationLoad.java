/*
 * Builds one relation in the spider engine. The JoinEntity is converted to a direct join entity
 * and its join impact is logged. It is then handed to a RelationLoadExecutor created from the
 * inherited loadContext and the property's relation dependencies.
 */
package com.solberix.update.core.load.spider.load;

import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.spider.compute.join.common.impact.JoinImpactAnalyzer;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.update.core.impl.task.relation.RelationLoadExecutor;
import com.solberix.update.core.load.propety.RelationLoadProperty;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.concurrent.Future;

public class SpiderRelationLoad extends AbstractRelationLoad {
    public SpiderRelationLoad(RelationLoadProperty property) {
        super(property);
    }

    @Override
    protected Future<Runnable> engineLoad(JoinEntity joinEntity) {
        DSJoinEntity dsJoinEntity = JoinEntityManager.INSTANCE.transformDirectJoinEntity(joinEntity);
        FineLoggerFactory.getLogger().info("begin build joinEntity");
        JoinImpactAnalyzer joinImpactAnalyzer = new JoinImpactAnalyzer();
        //记录联接影响信息
        joinImpactAnalyzer.logJoinImpact(Collections.singletonList(dsJoinEntity));
        // The executor's Future is returned without waiting here, so the caller decides when to
        // wait for the join build.
        RelationLoadExecutor executor = new RelationLoadExecutor(loadContext, property.getRelationDepend());
        return executor.process(dsJoinEntity);
    }
}
