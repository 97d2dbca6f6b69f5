/*
 * Carries the models produced by running the split criteria, those criteria and the original
 * criteria to a processor's operator.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class TierProcessorUnit<MODEL> {
    public List<MODEL> models;
    public List<BICriteria> biCriterias;
    public BICriteria originCriteria;


    public TierProcessorUnit(List<MODEL> dataModelTrees, List<BICriteria> biCriterias, BICriteria originCriteria) {
        this.models = dataModelTrees;
        this.biCriterias = biCriterias;
        this.originCriteria = originCriteria;
    }

    public List<MODEL> getModels() {
        return models;
    }

    public List<BICriteria> getBiCriterias() {
        return biCriterias;
    }

    public BICriteria getOriginCriteria() {
        return originCriteria;
    }

    public MODEL getFullModel() {
        if (CollectionUtils.isNotEmpty(models)) {
            // The last model is taken as the full one, and processors build their result from it.
            return models.get(models.size() - 1);
        }
        // Both getters throw EngineException on a null or empty list instead of returning null.
        throw new EngineException("split tree is empty!");
    }

    public BICriteria getBigCriteria() {
        if (CollectionUtils.isNotEmpty(biCriterias)) {
            return biCriterias.get(biCriterias.size() - 1);
        }
        throw new EngineException("split tree is empty!");
    }
}
