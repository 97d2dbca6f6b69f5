/*
 * Carries the results of a tier split to the merge step: the result for each piece, the split
 * criteria and the original criteria. The getters that read the last element treat the last model
 * as the full result and the last criteria as the biggest query. Both throw EngineException when
 * their list is empty.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class TierSplitProcessorUnit<MODEL> {
    /**
     * TierSplitSummaryCreator reads these by the same index as hyperCriterias, so entry i is taken
     * as the result of criteria i.
     */
    public List<MODEL> models;
    public List<HyperCriteria> hyperCriterias;
    public HyperCriteria originCriteria;

    public TierSplitProcessorUnit(List<MODEL> dataModelTrees, List<HyperCriteria> hyperCriterias, HyperCriteria originCriteria) {
        this.models = dataModelTrees;
        this.hyperCriterias = hyperCriterias;
        this.originCriteria = originCriteria;
    }

    public List<MODEL> getModels() {
        return models;
    }

    public List<HyperCriteria> getHyperCriterias() {
        return hyperCriterias;
    }

    public HyperCriteria getOriginCriteria() {
        return originCriteria;
    }

    public MODEL getFullModel() {
        if (CollectionUtils.isNotEmpty(models)) {
            return models.get(models.size() - 1);
        } else {
            throw new EngineException("split tree is empty!");
        }
    }

    public HyperCriteria getBigCriteria() {
        if (CollectionUtils.isNotEmpty(hyperCriterias)) {
            return hyperCriterias.get(hyperCriterias.size() - 1);
        } else {
            throw new EngineException("split tree is empty!");
        }
    }
}
