/*
 * No-op gist order projection generator whose getProjections returns a new empty list on each
 * call.
 */
package com.solberix.base.spider.impl.generator.empty;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.spider.impl.generator.order.AbstractGistOrderProjectionGenerator;

import java.util.ArrayList;
import java.util.List;

public class EmptyGistOrderProjectionGenerator extends AbstractGistOrderProjectionGenerator {
    private static EmptyGistOrderProjectionGenerator instance;

    private EmptyGistOrderProjectionGenerator() {
    }

    /**
     * The instance is checked once without a lock and again while holding the class lock, so the
     * lock is taken only until the instance exists.
     */
    public static EmptyGistOrderProjectionGenerator getInstance() {
        if (instance == null) {
            synchronized (EmptyGistOrderProjectionGenerator.class) {
                if (instance == null) {
                    instance = new EmptyGistOrderProjectionGenerator();
                }
            }
        }
        return instance;
    }

    @Override
    public List<Projection> getProjections() {
        return new ArrayList<>();
    }
}
