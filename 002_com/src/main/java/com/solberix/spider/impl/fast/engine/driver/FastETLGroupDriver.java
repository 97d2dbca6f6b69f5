/*
 * Applies a group operator to the handler chain. The group info is built once from the operator.
 * When the operator's group beans call for custom grouping, the chain becomes dynamicColumn, then
 * customGroup, then group on a copy whose group and summary fields were adapted to the dynamic
 * columns. Otherwise a single group call is made with the unadapted info.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.engine.driver.uitls.FastETLGroupDriverUtils;
import com.solberix.spider.impl.fast.info.group.GroupField;
import com.solberix.spider.impl.fast.info.group.MemGroupInfo;
import com.solberix.spider.impl.fast.info.group.SummaryField;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

import java.util.List;
import java.util.stream.Collectors;

public class FastETLGroupDriver extends AbstractFastETLDriver {

    public FastETLGroupDriver() {
        super(ETLOperatorMatcherFactory.group());
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        ETLGroupOperator etlGroupOperator = (ETLGroupOperator) etlOperator;
        return buildHandler(handler, etlGroupOperator);
    }

    private Handler buildHandler(Handler handler, ETLGroupOperator etlGroupOperator) {
        MemGroupInfo memGroupInfo = FastETLGroupDriverUtils.buildMemGroupInfo(etlGroupOperator);
        if (hasCustomGroup(etlGroupOperator)) {
            // dynamicColumn receives memGroupInfo as built, while the final group step receives
            // the adapted copy; customGroup uses its own info, built separately from the same
            // operator.
            return handler.dynamicColumn(memGroupInfo).customGroup(FastETLGroupDriverUtils.buildMemCustomGroupInfo(etlGroupOperator)).
                    group(adapterDynamicColumn(memGroupInfo));
        } else {
            return handler.group(memGroupInfo);
        }
    }

    /**
     * Builds a new MemGroupInfo by mapping every group field and every summary field through its
     * own adapterDynamicColumn, keeping list order; the lists are new rather than edited in place.
     */
    private MemGroupInfo adapterDynamicColumn(MemGroupInfo memGroupInfo) {
        List<GroupField> adapterGroupFields = memGroupInfo.getGroupFields().stream()
                .map(GroupField::adapterDynamicColumn)
                .collect(Collectors.toList());
        List<SummaryField> adapterSummaryFields = memGroupInfo.getSummaryFields().stream()
                .map(SummaryField::adapterDynamicColumn)
                .collect(Collectors.toList());
        return new MemGroupInfo(adapterGroupFields, adapterSummaryFields);
    }

    /**
     * The choice between the two chains depends only on the operator's group beans.
     */
    private boolean hasCustomGroup(ETLGroupOperator etlGroupOperator) {
        return FastETLGroupDriverUtils.needDealCustomGroup(etlGroupOperator.getGroupBeans());
    }



}
