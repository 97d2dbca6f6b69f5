/*
 * Mutable holder for the six parts of a page context. Each setter stores one reference and returns
 * the builder so adapter steps can chain. build hands the current values to PageContextImpl, with
 * null for any part never set. The builder can be built more than once, and each later build
 * reflects setter calls made since.
 */
package com.solberix.booster.context.impl;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.DimensionContainer;
import com.solberix.booster.context.DimensionScope;
import com.solberix.booster.context.PageContext;
import com.solberix.booster.context.PageLimit;
import com.solberix.booster.context.TargetContainer;

public class PageContextBuilder {
    private DimensionContainer dimensionContainer;
    private TargetContainer targetContainer;
    private DimensionScope dimensionScope;
    private PageLimit pageLimit;
    private Expander expander;
    private GroupValueIndex filterGVI;

    public PageContextBuilder setDimensionContainer(DimensionContainer dimensionContainer) {
        this.dimensionContainer = dimensionContainer;
        return this;
    }

    public PageContextBuilder setTargetContainer(TargetContainer targetContainer) {
        this.targetContainer = targetContainer;
        return this;
    }

    public PageContextBuilder setDimensionScope(DimensionScope dimensionScope) {
        this.dimensionScope = dimensionScope;
        return this;
    }

    public PageContextBuilder setPageLimit(PageLimit pageLimit) {
        this.pageLimit = pageLimit;
        return this;
    }

    public PageContextBuilder setExpander(Expander expander) {
        this.expander = expander;
        return this;
    }

    public PageContextBuilder setFilterGVI(GroupValueIndex filterGVI) {
        this.filterGVI = filterGVI;
        return this;
    }

    /**
     * Argument order must match the PageContextImpl constructor. The built context holds the same
     * part objects that were set here.
     */
    public PageContext build() {
        return new PageContextImpl(dimensionContainer, targetContainer, dimensionScope, pageLimit, expander, filterGVI);
    }
}
