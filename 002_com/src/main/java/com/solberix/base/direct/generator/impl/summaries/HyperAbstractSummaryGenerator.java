package com.solberix.base.direct.generator.impl.summaries;

import com.solberix.base.direct.generator.HyperAbstractGenerator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;

import java.util.List;

/**
 * 新增一个generator直接继承这个类，实现create方法即可
 */
public abstract class HyperAbstractSummaryGenerator extends HyperAbstractGenerator<List<HyperSummary>> {

}
