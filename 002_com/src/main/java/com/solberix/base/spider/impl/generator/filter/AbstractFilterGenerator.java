package com.solberix.base.spider.impl.generator.filter;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.spider.impl.generator.AbstractGenerator;

import java.util.List;

/**生成Condition列表的Filter构造器类的基类
 *
 **/
public abstract class AbstractFilterGenerator extends AbstractGenerator<List<Condition>> {

}
