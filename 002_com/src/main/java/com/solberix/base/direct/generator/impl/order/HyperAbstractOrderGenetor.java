package com.solberix.base.direct.generator.impl.order;

import com.solberix.base.direct.generator.HyperAbstractGenerator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;

import java.util.List;

/**
 * 生成ORDER信息时，请增加abstract class的继承，
 * 需要给定create 方法实现。以此保证generate的实现是统一的
 * 新增Order  请继承该类
 */
public abstract class HyperAbstractOrderGenetor extends HyperAbstractGenerator<List<HyperOrder>> {

}
