package com.solberix.base.direct.generator;

import com.solberix.base.direct.impl.generator.AbstractGenerator;

/**
 * 查询器的生成器
 * R代表查询器生成结果数据的类型
 */
public abstract class HyperAbstractGenerator<R> extends AbstractGenerator<R> {


}
