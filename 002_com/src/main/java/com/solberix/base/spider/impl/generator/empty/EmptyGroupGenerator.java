/*
 * No-op group generator with one instance created at class load. Unlike the other empty
 * generators, its create() returns null rather than an empty list.
 */
package com.solberix.base.spider.impl.generator.empty;

import com.solberix.api.criterion.group.Group;
import com.solberix.base.spider.impl.generator.group.AbstractGroupGenerator;

import java.util.List;

public class EmptyGroupGenerator extends AbstractGroupGenerator {
    private static EmptyGroupGenerator ourInstance = new EmptyGroupGenerator();

    public static EmptyGroupGenerator getInstance() {
        return ourInstance;
    }

    private EmptyGroupGenerator() {
    }


    @Override
    protected List<Group> create() {
        return null;
    }
}
