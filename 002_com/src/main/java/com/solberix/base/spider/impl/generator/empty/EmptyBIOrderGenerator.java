/*
 * No-op BI order generator whose create() returns a new empty order list on each call. The shared
 * instance is made on the first getInstance call and then reused; the private constructor keeps
 * callers to that instance.
 */
package com.solberix.base.spider.impl.generator.empty;

import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.base.spider.impl.generator.order.AbstractBIOrderGenerator;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class EmptyBIOrderGenerator extends  AbstractBIOrderGenerator{
    private static EmptyBIOrderGenerator instance;


    public static EmptyBIOrderGenerator getInstance() {
        if (NullUtils.isNull(instance)) {
            instance = new EmptyBIOrderGenerator();
        }
        return instance;
    }

    private EmptyBIOrderGenerator() {
    }

    @Override
    protected List<BIOrder> create() {
        return new ArrayList<>();
    }

}
