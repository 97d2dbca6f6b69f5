package com.solberix.base.direct.generator.impl.condition.dimension;

import com.solberix.base.direct.generator.HyperAbstractGenerator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;

import java.util.List;

/**
 * 维度条件的生成器
 */
public abstract class HyperAbstractDimensionConditionGenerator extends HyperAbstractGenerator<List<DimensionCondition>> {

}
