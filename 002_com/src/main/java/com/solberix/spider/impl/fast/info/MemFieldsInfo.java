/*
 * Holds a list of projections as given; the getter returns that same list instance, so callers
 * share it and can change it.
 */
package com.solberix.spider.impl.fast.info;

import com.solberix.api.criterion.projection.Projection;

import java.util.List;

public class MemFieldsInfo {
    private List<Projection> projections;

    public MemFieldsInfo(List<Projection> projections) {
        this.projections = projections;
    }

    public List<Projection> getProjections() {
        return projections;
    }
}
