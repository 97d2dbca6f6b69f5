/*
 * No-op base order generator shared through getInstance(), which builds the instance on the first
 * call and returns that same instance afterwards.
 */
package com.solberix.base.direct.impl.generator.empty;

import com.solberix.api.criterion.order.Order;
import com.solberix.base.direct.impl.generator.order.AbstractBaseOrderGenerator;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class EmptyBaseOrderGenerator extends AbstractBaseOrderGenerator {

    private static EmptyBaseOrderGenerator instance;

    public static EmptyBaseOrderGenerator getInstance() {
        if (NullUtils.isNull(instance)) {
            instance = new EmptyBaseOrderGenerator();
        }
        return instance;
    }

    private EmptyBaseOrderGenerator() {
    }


    @Override
    protected List<Order> create() {
        // A new list is made per call, so a caller adding to it does not affect other users of the
        // shared instance.
        return new ArrayList<Order>();
    }
}
