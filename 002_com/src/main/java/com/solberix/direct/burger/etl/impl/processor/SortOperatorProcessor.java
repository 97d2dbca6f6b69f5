/*
 * Builds one sort operator for a stage in a chain of processors, where each stage holds a
 * reference to the stage before it. realProcess turns each configured sort item into an Order and
 * wraps the result under this stage's alias. Each Order comes from a field lookup plus a numeric
 * sort type. The source-to-result name map is applied, and the wrapper is cached so that later
 * calls return the same instance. Field lineage and the list of refreshed beans are delegated to
 * the previous processor, with this stage's bean appended.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.sort.SortBeanItem;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SortOperatorProcessor extends AbstractDefaultPipOperatorProcessor {
    private SortBean bean;

    public SortOperatorProcessor(OperatorProcessorContext context, SortBean bean) {
        super(context);
        this.bean = bean;
        this.NAME = OperatorConstances.OPERATOR_NAME.ORDER;
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        return this.preProcessor.getOriginFieldId(fieldName);
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        // The wrapper is built once and cached, so the bean is not read again on later calls.
        if (this.etlOperatorWrapper == null) {
            Order[] orders = getConfigOrders();
            List<ETLOperator> etlOperators = new ArrayList<>();
            etlOperators.add(ETLOperators.order(getAlias(), orders));
            changeOperatorsByNameMap(etlOperators, getPreFields(), this.bean.getSourceToResultFieldNameMap());
            this.etlOperatorWrapper = new ETLOperatorWrapper(etlOperators);
        }
        return this.etlOperatorWrapper;
    }

    private Order[] getConfigOrders() {
        List<SortBeanItem> sortBeanItems = this.bean.getValue();
        List<Order> orderList = new ArrayList<Order>();
        // A missing or empty item list gives an empty array.
        if (CollectionUtils.isNotEmpty(sortBeanItems)) {
            for (SortBeanItem item : sortBeanItems) {
                // Items whose createOrder result is null, meaning those with an empty id, are
                // dropped, so the array can be shorter than the item list.
                CollectionUtils.putIfNotNull(orderList, createOrder(item));
            }
        }
        return orderList.toArray(new Order[orderList.size()]);
    }

    private Order createOrder(SortBeanItem beanItem) {
        String id = beanItem.getId();
        if (StringUtils.isEmpty(id)) {
            return null;
        }
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(id);
        Type fieldType = getField(fieldName).getType();
        FieldProjection field = BaseProjections.field(fieldName, fieldType, fieldName);
        int biSortType = beanItem.getSortType();
        return BaseRestrictions.orderBy(field, translateBISortType(biSortType));
    }

    private OrderType translateBISortType(int biSortType) {
        // Sort type 1 gives ascending and 2 gives descending; any other value, such as 0 or 3,
        // gives no order.
        switch (biSortType) {
            case 1:
                return OrderType.ASC;
            case 2:
                return OrderType.DESC;
            default:
                return OrderType.NO_ORDER;
        }
    }


    @Override
    protected boolean needProcess() {
        // Any non-empty item list counts, even when every item has an empty id and so yields no
        // Order.
        return CollectionUtils.isNotEmpty(this.bean.getValue());
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        // The list returned by the previous processor is extended in place, so beans stay in
        // pipeline order with this one last.
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        beans.add(bean);
        return beans;
    }


}
