/*
 * Adds ORDER BY from the criteria's orders, turning each projection into a field through the
 * shared projection step and giving it a direction. Hive and Huawei Hive sort by the output alias
 * found in the select list. Other dialects sort by the full expression, including any custom-group
 * case-when, and never by position.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.dialect.DialectClass;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;

import java.util.List;

import org.jooq.Field;
import org.jooq.SelectLimitStep;
import org.jooq.SelectOrderByStep;
import org.jooq.SortField;

public class OrderTranslateStep extends AbstractTranslateStep<SelectLimitStep, SelectOrderByStep> {
    private AbstractTranslateProjectionStep projectionStep;

    public OrderTranslateStep(BaseCriteria criteria, Dialect dialect, AbstractTranslateProjectionStep projectionStep) {
        super(criteria, dialect);
        this.projectionStep = projectionStep;
    }

    @Override
    protected SelectLimitStep realTranslate(SelectOrderByStep selectOrderByStep) {
        return parseOrderBy(selectOrderByStep);
    }

    private SelectLimitStep parseOrderBy(SelectOrderByStep orderByStep) {
        List<Order> orders = criteria.getOrders();
        // With no orders the step is returned unchanged, with no ORDER BY.
        if (orders != null && !orders.isEmpty()) {
            SortField[] fields = new SortField[orders.size()];
            for (int i = 0; i < orders.size(); i++) {
                OrderType type = orders.get(i).getType();
                Projection projection = orders.get(i).getProjection();

                Field field = isUseAliasInOrder() ? projectionStep.getProjectionAlisField(projection) : projectionStep.parseProjectionToCaseWhenField(projection);
                fields[i] = setFieldOrderInfo(field, type);
            }
            return orderByStep.orderBy(fields);
        } else {
            return orderByStep;
        }

    }

    private boolean isUseAliasInOrder() {
        return DirectDialectUtils.equalsClass(this.dialect, DialectClass.HIVE)
                || DirectDialectUtils.equalsClass(this.dialect, DialectClass.HUAWEI_HIVE);
    }

    /**
     * Ascending puts nulls first and descending puts them last, so in both directions nulls sort
     * as the lowest value.
     */
    private SortField setFieldOrderInfo(Field field, OrderType orderType) {
        if (OrderType.ASC.equals(orderType)) {
            return field.asc().nullsFirst();
        } else if (OrderType.DESC.equals(orderType)) {
            return field.desc().nullsLast();
        } else {
            return (SortField) field;
        }
    }
}
