/*
 * Adds ORDER BY after HAVING. The shared projection step turns each order's projection into a
 * field: for two dialect classes a reference to its select alias, otherwise the full and possibly
 * CASE WHEN expression. Each field then gets its direction. Sort fields keep the list order of the
 * criteria's orders, and with no orders the step is returned unchanged.
 */
package com.fr.engine.translate.step;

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

/**
 * 解析order by
 *
 */
public class OrderTranslateStep extends AbstractTranslateStep<SelectLimitStep, SelectOrderByStep> {


    private AbstractTranslateProjectionStep projectionStep;

    public OrderTranslateStep(BaseCriteria criteria, Dialect dialect,
                              AbstractTranslateProjectionStep projectionStep) {
        super(criteria, dialect);
        this.projectionStep = projectionStep;
    }

    @Override
    protected SelectLimitStep realTranslate(SelectOrderByStep selectOrderByStep) {
        return parseOrderBy(selectOrderByStep);
    }

    private SelectLimitStep parseOrderBy(SelectOrderByStep selectOrderByStep) {
        final List<Order> orders = criteria.getOrders();

        if (orders != null && !orders.isEmpty()) {
            SortField[] sortFields = new SortField[orders.size()];
            for (int i = 0; i < orders.size(); i++) {
                OrderType orderType = orders.get(i).getType();
                Projection orderProjection = orders.get(i).getProjection();
                Field field;

                if (isUseAliasInOrder()) {
                    // For these dialects the sort refers to the alias the projection was given in
                    // SELECT instead of repeating the expression.
                    field = projectionStep.getProjectionAlisField(orderProjection);
                } else {
                    // Non-grouping mode, so the field is built against the entity alias exactly as
                    // in SELECT, custom-group CASE WHEN included.
                    field = projectionStep.parseProjectionToCaseWhenField(orderProjection);
                }

                SortField sortField = setFieldOrderInfo(field, orderType);
                sortFields[i] = sortField;
            }
            return selectOrderByStep.orderBy(sortFields);
        } else {
            return selectOrderByStep;
        }
    }

    private boolean isUseAliasInOrder() {
        return DirectDialectUtils.equalsClass(dialect, DialectClass.HIVE)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.HUAWEI_HIVE);
    }

    private SortField setFieldOrderInfo(Field field, OrderType orderType) {
        // ASC and DESC map to asc() and desc(); any other order type, null included, falls through
        // to a cast of the field itself to SortField.
        if (OrderType.ASC.equals(orderType)) {
            return field.asc();
        } else if (OrderType.DESC.equals(orderType)) {
            return field.desc();
        }
        return (SortField) field;
    }
}
