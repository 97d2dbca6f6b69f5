/*
 * Options for entity generation, a Limit and a preview flag; unset, limit is null and preview
 * false.
 */
package com.solberix.base.api.generator.entity;

import com.solberix.api.criterion.limit.Limit;

public class EntityGeneratorProperty {
    private Limit limit;
    private boolean preview;

    public Limit getLimit() {
        return limit;
    }

    /**
     * Returns this so options chain, as in new
     * EntityGeneratorProperty().setLimit(limit).setPreview(true).
     */
    public EntityGeneratorProperty setLimit(Limit limit) {
        this.limit = limit;
        return this;
    }

    public boolean isPreview() {
        return preview;
    }

    public EntityGeneratorProperty setPreview(boolean preview) {
        this.preview = preview;
        return this;
    }
}
