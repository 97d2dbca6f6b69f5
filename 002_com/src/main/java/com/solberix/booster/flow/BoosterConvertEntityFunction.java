/*
 * Rewrites criteria whose entity is a join. The criteria are first updated by the join projection
 * handler, then rebuilt with the join entity replaced by its DSJoinEntity form, keeping every
 * other part of the updated criteria.
 */
package com.solberix.booster.flow;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.criteriahandler.CriteriaHandleManager;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.spider.direct.procedure.join.SpiderJoinProjectionUpdateHandler;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;

import java.util.function.Function;

public class BoosterConvertEntityFunction implements Function<BICriteria, BICriteria> {
    @Override
    public BICriteria apply(BICriteria biCriteria) {
        Entity entity = biCriteria.getBaseCriteria().getEntity();
        if (entity instanceof JoinEntity) {
            BICriteria convertBICriteria = CriteriaHandleManager.INSTANCE.update(biCriteria, new SpiderJoinProjectionUpdateHandler(entity));
            DSJoinEntity dsJoinEntity = DSEntityFacade.transformJoinEntity((JoinEntity) entity);
            return new BICriteriaBuilder(convertBICriteria)
                    .setBaseCriteria(new BaseCriteriaBuilder(convertBICriteria.getBaseCriteria()).setEntity(dsJoinEntity).build())
                    .build();
        }
        // Non-join entities pass through unchanged, as the same criteria instance.
        return biCriteria;
    }
}
