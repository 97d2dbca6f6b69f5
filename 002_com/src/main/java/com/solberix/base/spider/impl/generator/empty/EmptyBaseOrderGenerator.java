/*
 * No-op base order generator whose create() returns a new empty Order list on each call. The
 * shared instance is made on the first getInstance call and then reused; the private constructor
 * keeps callers to that instance.
 */
package com.solberix.base.spider.impl.generator.empty;

import com.solberix.api.criterion.order.Order;
import com.solberix.base.spider.impl.generator.order.AbstractBaseOrderGenerator;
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
        return new ArrayList<>();
    }
}
