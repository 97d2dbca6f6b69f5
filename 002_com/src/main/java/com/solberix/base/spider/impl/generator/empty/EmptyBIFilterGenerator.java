/*
 * Shared no-op BI filter generator: its single instance is created when the class loads, and
 * create() returns a new empty condition list on each call.
 */
package com.solberix.base.spider.impl.generator.empty;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.base.spider.impl.generator.filter.AbstractBIFilterGenerator;

import java.util.ArrayList;
import java.util.List;

public class EmptyBIFilterGenerator extends AbstractBIFilterGenerator {
    private static EmptyBIFilterGenerator ourInstance = new EmptyBIFilterGenerator();

    public static EmptyBIFilterGenerator getInstance() {
        return ourInstance;
    }

    private EmptyBIFilterGenerator() {
    }

    @Override
    protected List<BICondition> create() {
        return new ArrayList<>();
    }
}
