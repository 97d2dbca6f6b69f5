/*
 * Shared no-op filter generator: its single instance is created when the class loads, and create()
 * returns a new empty condition list on each call.
 */
package com.solberix.base.spider.impl.generator.empty;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.spider.impl.generator.filter.AbstractFilterGenerator;

import java.util.ArrayList;
import java.util.List;

public class EmptyFilterGenerator extends AbstractFilterGenerator {
    private static EmptyFilterGenerator ourInstance = new EmptyFilterGenerator();

    public static EmptyFilterGenerator getInstance() {
        return ourInstance;
    }

    private EmptyFilterGenerator() {
    }


    @Override
    protected List<Condition> create() {
        return new ArrayList<>();
    }

}
