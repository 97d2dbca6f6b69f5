/*
 * Turns the sort configuration into one order operator for the ETL pipe. realProcess builds that
 * operator from the bean's sort items, resolving each item's field and type against this
 * processor's fields. It then passes the operator to the bean's source-to-result name map and
 * caches the wrapper. Work is reported only when the bean holds sort items. The refreshed bean
 * list is the preceding processor's list with this bean added.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.sort.SortBeanItem;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.foundation.constant.ConfConstant;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SortOperatorProcessor extends AbstractDefaultPipOperatorProcessor {
    private final SortBean bean;

    public SortOperatorProcessor(OperatorProcessorContext context, SortBean bean) {
        super(context);
        this.bean = bean;
        this.NAME = OperatorConstants.OPERATOR_NAME.ORDER;
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        // Looking up where a field originates is handed unchanged to the preceding processor.
        return this.preProcessor.getOriginFieldId(fieldName);
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        // The wrapper is built on the first call and reused after that, so later edits to the
        // bean's items do not reach the operator.
        if (this.etlOperatorWrapper == null) {
            Order[] orders = getConfigOrders();
            List<ETLOperator> etlOperators = new ArrayList<>();
            etlOperators.add(ETLOperators.order(this.getAlias(), orders));
            // The operator list, the preceding fields and the bean's name map go to
            // changeOperatorsByNameMap, which may alter the list before it is wrapped.
            this.changeOperatorsByNameMap(etlOperators, this.getPreFields(), this.bean.getSourceToResultFieldNameMap());
            this.etlOperatorWrapper = new ETLOperatorWrapper(etlOperators);

        }
        return this.etlOperatorWrapper;
    }

    private Order[] getConfigOrders() {
        List<SortBeanItem> sortBeanItems = this.bean.getValue();
        List<Order> orderList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(sortBeanItems)) {
            for (SortBeanItem item : sortBeanItems) {
                // createOrder returns null for an item without an id, and putIfNotNull is used so
                // such an item adds no order.
                CollectionUtils.putIfNotNull(orderList, createOrder(item));
            }
        }
        // A null or empty item list gives a zero-length array.
        return orderList.toArray(new Order[0]);
    }

    private Order createOrder(SortBeanItem beanItem) {
        String id = beanItem.getId();
        if (StringUtils.isEmpty(id)) {
            return null;
        }
        // The item id encodes the field; the decoded name is used both to look up the type among
        // this processor's fields and as the projection's alias.
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(id);
        Type fieldType = this.getField(fieldName).getType();
        FieldProjection field = BaseProjections.field(fieldName, fieldType, fieldName);
        return BaseRestrictions.orderBy(field, translateBISortType(beanItem.getSortType()));
    }

    // 1 = ascending, 2 = descending, anything else = no order
    private OrderType translateBISortType(int biSortType) {
        switch (biSortType) {
            case ConfConstant.SortType.ASC:
                return OrderType.ASC;
            case ConfConstant.SortType.DESC:
                return OrderType.DESC;
            default:
                return OrderType.NO_ORDER;
        }
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        // This bean is added after every bean the preceding chain returned, so the list follows
        // pipe order.
        List<OperatorBean> beans = this.preProcessor.getRefreshedOperatorBean();
        beans.add(this.bean);
        return beans;
    }
    @Override
    protected boolean needProcess() {
        // A null or empty item list means the sort step is skipped.
        return CollectionUtils.isNotEmpty(this.bean.getValue());
    }
}
