/*
 * Defines the contract PeriodMeta uses to classify a query's time grouping projections for each
 * period calculation and to give each field the query criteria.
 */
package com.solberix.spider.etl.meta.periodvalue;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;

import java.util.List;

/**
 *@Description:周期字段
 */
public interface PeriodField {

    /**
     * 原始的查询对象
     */
    BaseCriteria getOriginalSumCriteria();

    /**
     * PeriodMeta calls this for every field in its list while constructing itself.
     */
    void setOriginalSumCriteria(BaseCriteria criteria);

    /**
     * 周期中用到的时间分组字段
     */
    List<String> getUsedTimeGroupFields();

    /**
     * 细粒度字段
     */
    String getSmallerFinenessField();

    PeriodValueDateGroupType getSmallerFinenessFieldGroupType();

    /**
     * 粗粒度字段
     */
    String getBiggerFinenessField();

    PeriodValueDateGroupType getBiggerFinenessFieldGroupType();

    /**
     * 汇总字段
     */
    String getSummaryField();

    PeriodType getPeriodValueType();

    /**
     * 剩余的分组字段
     */
    List<Projection> getOtherGroupFields();

}
