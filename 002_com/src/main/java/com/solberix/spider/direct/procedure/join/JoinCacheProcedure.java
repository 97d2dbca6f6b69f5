/*
 * Intercepts criteria whose entity is a join and decides how that join is queried. The join is
 * converted to a direct join entity and judged by a model handler: small models pass through
 * unchanged, while big ones get their projections rewritten to source-table field names and a
 * relation cache checked or generated under locks. The outcome of generation is recorded as
 * generate info, and the returned criteria carry the converted join entity in place of the
 * original one.
 */
package com.solberix.spider.direct.procedure.join;

import com.solberix.api.criteriahandler.CriteriaHandleManager;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.compute.join.hashed.JoinModelHandler;
import com.solberix.spider.compute.join.relation.RelationGenerator;
import com.solberix.spider.direct.procedure.InterceptProcedure;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.generate.GenerateInfoManagerDriver;
import com.solberix.spider.generate.entity.GenerateInfo;
import com.solberix.spider.generate.entity.GenerateInfoKey;
import com.solberix.spider.generate.entity.GenerateInfoType;
import com.solberix.spider.generate.entity.GenerateState;
import com.solberix.spider.lock.LockFacade;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class JoinCacheProcedure implements InterceptProcedure<BaseCriteria, BaseCriteria> {

    @Override
    public boolean shouldIntercept(BaseCriteria baseCriteria) {
        return baseCriteria.getEntity() instanceof JoinEntity;
    }

    @Override
    public BaseCriteria process(BaseCriteria criteria) {
        FineLoggerFactory.getLogger().info("[JOIN] handle JoinEntity!");

        JoinEntity srcEntity = (JoinEntity) criteria.getEntity();
        DSJoinEntity tgtEntity = JoinEntityManager.INSTANCE.transformDirectJoinEntity(srcEntity);
        JoinModelHandler handler = new JoinModelHandler(tgtEntity);
        // For a small model the original criteria are returned as they are, with the original join
        // entity and unconverted projections.
        if (!handler.isBigModel()) {
            FineLoggerFactory.getLogger().info("[JOIN] small join datamodel, query directly");
            return criteria;
        } else {
            FineLoggerFactory.getLogger().info("[JOIN] big join datamodel, generate cache...");

            // Projections are rewritten against the original join entity, not the converted one,
            // mapping join-level field names onto their source tables' aliases; if cache
            // generation below throws, this rewritten criteria is discarded.
            BaseCriteria updatedCriteria = CriteriaHandleManager.INSTANCE.update(criteria, new SpiderJoinProjectionUpdateHandler(criteria.getEntity()));

            long time = System.currentTimeMillis();

            // Filled by the relation generator with the locks it takes; the finally block releases
            // every lock in it whether generation succeeds or throws.
            Map<String, LockFacade> lockMap = new HashMap<>();
            GenerateInfoKey relationKey = new GenerateInfoKey(DSEntityFacade.getRelationName(tgtEntity), GenerateInfoType.RELATION);
            // The generate info is looked up by relation name and RELATION type before the try, so
            // both the success and the failure paths update and store the same record.
            GenerateInfo generateInfo = GenerateInfoManagerDriver.getInstance().getGenerateInfo(relationKey);
            try {
                // Big join models are served only through a relation cache; with this setting off,
                // the exception below is caught by the same handler and recorded as a failure.
                if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.JOIN_USE_RELATION)) {
                    RelationGenerator generator = new RelationGenerator(tgtEntity, lockMap);
                    generator.checkCacheAndGenerate();
                    // The record is marked finished with its end time and written back, so the
                    // stored state reflects the generation just completed.
                    generateInfo.setState(GenerateState.FINISH).setEndTime(System.currentTimeMillis());
                    GenerateInfoManagerDriver.getInstance().putGenerateInfo(generateInfo);
                    FineLoggerFactory.getLogger().info("[JOIN] generate cache cost: {}ms", (System.currentTimeMillis() - time));
                } else {
                    throw new DSUnsupportedException("Only relation join is supported in big datamodel.");
                }
            } catch (Throwable throwable) {
                // Any failure, including the unsupported-setting case, is stored with its end time
                // and exception before being rethrown, so both the caller and the generate info
                // see it.
                generateInfo.setState(GenerateState.FAIL).setEndTime(System.currentTimeMillis()).putGenerateException(throwable);
                GenerateInfoManagerDriver.getInstance().putGenerateInfo(generateInfo);
                throw throwable;
            } finally {
                for (LockFacade lockFacade : lockMap.values()) {
                    lockFacade.unlock();
                }
            }
            // A copy of the rewritten criteria with the entity swapped for the converted direct
            // join entity, so later routing works on that entity.
            return new BaseCriteriaBuilder(updatedCriteria).setEntity(tgtEntity).build();
        }
    }
}
