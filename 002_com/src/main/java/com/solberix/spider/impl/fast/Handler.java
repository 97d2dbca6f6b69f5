/*
 * Fluent chain of in-memory data steps: each step method records a step and returns a handler so
 * calls can be chained. compute runs the recorded steps and reports the outcome, and getDataFrame
 * returns the current frame.
 */
package com.solberix.spider.impl.fast;

import com.solberix.api.criterion.group.MemCustomGroupInfo;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.MemFieldSettingInfo;
import com.solberix.spider.impl.fast.info.MemFieldsInfo;
import com.solberix.spider.impl.fast.info.MemFilterInfo;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.info.MemLimitInfo;
import com.solberix.spider.impl.fast.info.MemPeriodInfo;
import com.solberix.spider.impl.fast.info.group.MemGroupInfo;

import java.util.List;
import java.util.function.Supplier;

public interface Handler {

    Handler filter(MemFilterInfo filterInfo);

    Handler sort(MemSortInfo sortInfo);

    Handler group(MemGroupInfo groupInfo);

    Handler addNewCols(ETLAddColumnOperator operator);

    Handler customGroup(MemCustomGroupInfo customGroupInfo);

    /**
     * The right-hand input is given as a supplier, so it can be produced when the join runs rather
     * than when the step is chained.
     */
    Handler join(MemJoinInfo joinInfo, Supplier<DataFrame> rightDataModel);

    Handler union(UnionEtlMeta unionEtlMeta, List<Supplier<DataFrame>> rightDataModels);

    Handler fieldSetting(MemFieldSettingInfo memFieldSettingInfo);

    Handler dynamicColumn(MemGroupInfo groupInfo);

    Handler period(MemPeriodInfo memPeriodInfo);

    Handler limit(MemLimitInfo limitInfo);

    Handler selectFields(MemFieldsInfo fieldsInfo);

    /**
     * Runs the recorded steps in the order they were added.
     */
    HandlerResult compute();

    DataFrame getDataFrame();
}
