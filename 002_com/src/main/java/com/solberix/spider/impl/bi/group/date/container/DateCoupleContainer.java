/*
 * Declares the one lookup the couple registries share: given a primary date group and the set of
 * groups present, return a matching DateCouple.
 */
package com.solberix.spider.impl.bi.group.date.container;

import com.solberix.spider.impl.bi.group.date.couple.DateCouple;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;

import java.util.Set;

/**
 * 定义合法的日期组的结构（常用）
 **/
public interface DateCoupleContainer {

    DateCouple matchDateCouple(SummaryDateGroup primaryDateGroup, Set<SummaryDateGroup> dateGroupTypeSet);
}
