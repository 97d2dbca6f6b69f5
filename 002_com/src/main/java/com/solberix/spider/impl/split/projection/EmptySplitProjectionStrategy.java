/*
 * Leaves a projection whole: split yields a list holding only that projection, and getOrigin
 * returns it unchanged.
 */
package com.solberix.spider.impl.split.projection;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.ListBuilder;

import java.util.List;

/**
 * 不用拆分
 */
public class EmptySplitProjectionStrategy implements SplitProjectionStrategy {
    private Projection projection;

    public EmptySplitProjectionStrategy(Projection projection) {
        this.projection = projection;
    }

    @Override
    public List<Projection> split() {
        return new ListBuilder().add(projection).build();
    }

    @Override
    public Projection getOrigin() {
        return projection;
    }
}
