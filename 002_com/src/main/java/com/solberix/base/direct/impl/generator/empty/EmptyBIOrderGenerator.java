/*
 * No-op BI order generator shared through getInstance(), which builds the instance on the first
 * call and returns that same instance afterwards.
 */
package com.solberix.base.direct.impl.generator.empty;

import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.base.direct.impl.generator.order.AbstractBIOrderGenerator;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class EmptyBIOrderGenerator extends AbstractBIOrderGenerator {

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
        // A new list is made per call, so a caller adding to it does not affect other users of the
        // shared instance.
        return new ArrayList<BIOrder>();
    }
}
