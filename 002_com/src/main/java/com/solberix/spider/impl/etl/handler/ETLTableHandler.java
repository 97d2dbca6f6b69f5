/*
 * Base for handlers that need a second input and must turn a right-side criteria into a DiveSink.
 * getRightTableSink picks the source by the criteria's entity. A Spider or Spider-limit entity is
 * read as an entity source filtered by that criteria. An analysis entity with the ETL engine type
 * is rebuilt as a nested job from its own expanded operator list. Anything else is streamed
 * through a RowStream.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.api.SpiderLimitEntity;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;
import com.solberix.spider.etl.manager.SpiderETLManager;
import com.solberix.spider.impl.etl.ETLProcessBuilderHelperImpl;
import com.solberix.spider.impl.etl.NormalEtlExpandHelper;
import com.solberix.spider.impl.etl.RowStreamCreator;

import java.util.List;

public abstract class ETLTableHandler implements ETLHandler {
    /**
     * Checks the entity's runtime type only; a null entity fails both instanceof tests and gives
     * false.
     */
    boolean isDistributed(BaseCriteria baseCriteria) {
        return baseCriteria.getEntity() instanceof SpiderEntity || baseCriteria.getEntity() instanceof SpiderLimitEntity;
    }

    /**
     * Both tests are needed: the cast is reached only after the instanceof check succeeds.
     */
    boolean isETLAnalysis(BaseCriteria baseCriteria) {
        return baseCriteria.getEntity() instanceof AbstractAnalysisEntity && ((AbstractAnalysisEntity) baseCriteria.getEntity()).getEtlEngineType() == SpiderETLEngineType.ETL;
    }

    /**
     * Requires an AbstractAnalysisEntity, otherwise the cast throws; getRightTableSink calls it
     * only after isETLAnalysis. The entity's operators are expanded before a separate job is built
     * from them, and that job's sink is returned.
     */
    DiveSink getAnalysisEntitySink(boolean isPreview, BaseCriteria rightCriteria) {
        AbstractAnalysisEntity rightEntity = (AbstractAnalysisEntity) rightCriteria.getEntity();
        List<ETLOperator> expandedEtlOperatorList = new NormalEtlExpandHelper().expandETLOperatorList(rightEntity.getEtlOperators());
        return ETLProcessBuilderHelperImpl.createSinkInJob(expandedEtlOperatorList, isPreview, false).etlProcessBuilder().sinkIn();
    }

    DiveSink getRightTableSink(boolean isPreview, BaseCriteria rightCriteria, ETLOperator operator) {
        // Preview mode is carried over from the caller, so the right side runs in the same mode as
        // the main job.
        EtlSourceBuilder etlSourceBuilder = isPreview ? SpiderETLManager.etl().preview(20000) : SpiderETLManager.etl().normal();

        DiveSink diveSink;
        // Checks run in this order, so the distributed branch wins if an entity matches more than
        // one.
        if (isDistributed(rightCriteria)) {
            diveSink = etlSourceBuilder.entitySource(rightCriteria.getEntity())
                    .criteriaBy(operator.getName(), rightCriteria, false)
                    .sinkIn();
        } else if (isETLAnalysis(rightCriteria)) {
            diveSink = getAnalysisEntitySink(isPreview, rightCriteria);
        } else {
            RowStream rightRowStream = new RowStreamCreator().create(rightCriteria);
            diveSink = etlSourceBuilder.streamSource(rightRowStream).sinkIn();
        }
        return diveSink;
    }
}
