/*
 * Shared group generator, created when the class loads. Its create() yields null rather than the
 * empty list the other empty generators return.
 */
package com.solberix.base.direct.impl.generator.empty;

import com.solberix.api.criterion.group.Group;
import com.solberix.base.direct.impl.generator.group.AbstractGroupGenerator;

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
