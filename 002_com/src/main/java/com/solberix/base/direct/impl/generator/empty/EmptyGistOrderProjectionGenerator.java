/*
 * Shared generator that reports no gist-order projections. Its instance is built on first use and
 * reused from then on.
 */
package com.solberix.base.direct.impl.generator.empty;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.direct.impl.generator.order.AbstractGistOrderProjectionGenerator;

import java.util.ArrayList;
import java.util.List;

public class EmptyGistOrderProjectionGenerator extends AbstractGistOrderProjectionGenerator {

    private static EmptyGistOrderProjectionGenerator instance;

    private EmptyGistOrderProjectionGenerator() {
    }

    public static EmptyGistOrderProjectionGenerator getInstance() {
        if (null == instance) {
            // The class lock plus the second null check stop two threads that both passed the
            // first check from constructing separate instances.
            synchronized (EmptyGistOrderProjectionGenerator.class) {
                if (null == instance) {
                    instance = new EmptyGistOrderProjectionGenerator();
                }
            }
        }
        return instance;
    }

    @Override
    public List<Projection> getProjections() {
        return new ArrayList<Projection>();
    }
}
